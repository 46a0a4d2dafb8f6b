package unnamed;

import java.util.Locale;

import javax.swing.text.NumberFormatter;

/**
 * Creates the formatters of the number fields, in the default format locale.
 */
public class FormatFactory {

	private static final FormatFactory INSTANCE = new FormatFactory();

	public static FormatFactory getInstance() {
		return INSTANCE;
	}

	/** A formatter whose format is a ViewingNumberFormat showing min to max fraction digits. */
	public NumberFormatter createFormatter(int minFractionDigits, int maxFractionDigits) {
		// The default format locale is read on each call, so a change to it applies to formatters
		// created afterwards.
		return new NumberFormatter(new ViewingNumberFormat(Locale.getDefault(Locale.Category.FORMAT), minFractionDigits, maxFractionDigits));
	}
}
