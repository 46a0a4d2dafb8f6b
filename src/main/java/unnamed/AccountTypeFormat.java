package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Shows the account type code P as House and C as Client; other codes as they are.
 */
public class AccountTypeFormat extends Format {

	public StringBuffer format(Object value, StringBuffer to, FieldPosition pos) {
		// Codes other than P and C are shown as text, with null shown as "null".
		return to.append("P".equals(value) ? "House" : "C".equals(value) ? "Client" : String.valueOf(value));
	}

	public Object parseObject(String source, ParsePosition pos) {
		String text = source.substring(pos.getIndex());
		pos.setIndex(source.length());
		// Reads from pos to the end and always consumes everything, so parsing never fails. This
		// is the inverse of format for House and Client.
		return "House".equals(text) ? "P" : "Client".equals(text) ? "C" : text;
	}
}
