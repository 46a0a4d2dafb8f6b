package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

/**
 * Hears each change of a TPFormattedTextField's value, in raw (server) and display text.
 */
public interface ValueChangedListener {

	/**
	 * The previous value comes in both forms too, so a listener can compare without keeping state.
	 */
	void valueChanged(TPFormattedTextField source, String unformattedNewValue, String formattedNewValue,
			String unformattedOldValue, String formattedOldValue);
}
