package unnamed;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The client's texts, from the one English bundle unnamed/messages.properties. The first argument
 * (language, Locale, tool id, bundle or context) does not change the text.
 */
public class Messages {

	/**
	 * Loaded once, at class initialisation. A missing bundle makes that initialisation fail.
	 */
	private static final ResourceBundle BUNDLE = ResourceBundle.getBundle("unnamed.messages");

	public static String getString(Object context, String key) {
		return getString(key);
	}

	/**
	 * @return the text, or the key between '!' when the bundle lacks it
	 */
	public static String getString(String key) {
		try {
			return BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// Example: a missing key "CLOSE" shows as "!CLOSE!".
			return '!' + key + '!';
		}
	}
}
