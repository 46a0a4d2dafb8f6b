package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Shows a date (a Date, or a String in the server's yyyyMMdd form) as dd/MM/yyyy; other text is
 * shown as it is.
 */
public class DateCellFormat extends Format {

	private final String serverPattern;
	private final String viewPattern;

	public DateCellFormat() {
		this("yyyyMMdd", "dd/MM/yyyy");
	}

	protected DateCellFormat(String serverPattern, String viewPattern) {
		this.serverPattern = serverPattern;
		this.viewPattern = viewPattern;
	}

	public StringBuffer format(Object value, StringBuffer to, FieldPosition pos) {
		// A new SimpleDateFormat on each call, since instances of that class keep state while
		// parsing. A string that does not begin with the server pattern parses to null and is then
		// shown as it is. Parsing stops at the pattern's end, so any extra characters are ignored.
		Date date = value instanceof Date ? (Date) value : new SimpleDateFormat(serverPattern).parse(value.toString(), new ParsePosition(0));
		return to.append(date == null ? value.toString() : new SimpleDateFormat(viewPattern).format(date));
	}

	public Object parseObject(String source, ParsePosition pos) {
		// Parses the view form back into a Date, not into the server's string.
		return new SimpleDateFormat(viewPattern).parse(source, pos);
	}
}
