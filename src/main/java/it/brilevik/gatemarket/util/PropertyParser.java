package it.brilevik.gatemarket.util;

import java.util.Properties;

/**
 * Parses "key=value" fields joined by a separator, e.g. "A=1;B=2;". A field without '=' is a key
 * with an empty value; empty fields are skipped.
 */
public class PropertyParser {

	public static Properties parse(String s, char separator) {
		Properties p = new Properties();
		if (s == null)
			return p;
		int start = 0;
		// The test uses <= so the field after the last separator is read. For "A=1;B=2;" the last
		// pass reads the empty field at the end and skips it.
		while (start <= s.length()) {
			int end = s.indexOf(separator, start);
			if (end < 0)
				end = s.length();
			String field = s.substring(start, end);
			if (field.length() > 0) {
				// Only the first '=' splits, so "A=x=y" maps A to "x=y". A repeated key keeps its
				// last value.
				int eq = field.indexOf('=');
				if (eq < 0)
					p.setProperty(field, "");
				else
					p.setProperty(field.substring(0, eq), field.substring(eq + 1));
			}
			start = end + 1;
		}
		return p;
	}
}
