package it.brilevik.gatemarket.gui.ui.matchingcombobox;

/**
 * Thrown when an item can't be put into a MatchingMap.
 */
public class MatchingException extends Exception {

	/**
	 * The message is passed on unchanged, so callers can show it as is.
	 */
	public MatchingException(String message) {
		super(message);
	}
}
