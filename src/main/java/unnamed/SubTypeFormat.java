package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Shows a series sub-type code trimmed; the codes have no known labels, so they are shown as
 * the server sends them.
 */
public class SubTypeFormat extends Format {

	/**
	 * A null value throws NullPointerException. Only leading and trailing whitespace is dropped.
	 */
	public StringBuffer format(Object value, StringBuffer to, FieldPosition pos) {
		return to.append(value.toString().trim());
	}

	/**
	 * Takes the whole source unchanged, without trimming, and marks all of it as consumed.
	 */
	public Object parseObject(String source, ParsePosition pos) {
		pos.setIndex(source.length());
		return source;
	}
}
