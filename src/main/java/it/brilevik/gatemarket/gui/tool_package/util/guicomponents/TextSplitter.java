package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.util.regex.Pattern;

/**
 * Splits text at a plain separator string.
 */
public class TextSplitter {

	public static String[] split(String text, String separator) {
		// Quoting makes the separator literal, e.g. split("a||b|", "|") gives ["a", "", "b"];
		// trailing empty parts are dropped.
		return text.split(Pattern.quote(separator));
	}
}
