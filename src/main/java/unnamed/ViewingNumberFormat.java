package unnamed;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Locale;

/**
 * The number format a field shows its value in: the locale's decimal and grouping separators,
 * grouping on. Raw text handed to format is read by inputLocaleParser, the server format
 * ('.' as decimal separator, no grouping); text it can't read is returned as is.
 */
public class ViewingNumberFormat extends DecimalFormat {

	/** Reads and writes the raw (server) text. */
	public DecimalFormat inputLocaleParser;

	private final int fixedFractionDigits;

	/**
	 * Shows between minFractionDigits and maxFractionDigits fraction digits in the locale's
	 * symbols.
	 */
	public ViewingNumberFormat(Locale locale, int minFractionDigits, int maxFractionDigits) {
		// The pattern turns grouping on in threes; the fraction digits it implies are replaced by
		// the setters below.
		super("#,##0.#", DecimalFormatSymbols.getInstance(locale));
		// Kept so setFormatFlag can put the minimum back after dropping it to 0.
		fixedFractionDigits = minFractionDigits;
		setMaximumFractionDigits(maxFractionDigits);
		// Set after the maximum: if minFractionDigits exceeds maxFractionDigits, the maximum is
		// raised to it.
		setMinimumFractionDigits(minFractionDigits);
		// Parses give BigDecimal, so no digits are lost to double rounding.
		setParseBigDecimal(true);
		// ROOT symbols and no grouping: "1234.5" reads, "1,234.5" stops at the comma.
		inputLocaleParser = new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.ROOT));
		inputLocaleParser.setMaximumFractionDigits(maxFractionDigits);
		inputLocaleParser.setParseBigDecimal(true);
	}

	/**
	 * With the flag on the fraction is padded to the minimum fraction digits (1,234.50); off, as
	 * in an edit field, only the digits the value has are shown (1,234.5).
	 */
	public void setFormatFlag(boolean b) {
		setMinimumFractionDigits(b ? fixedFractionDigits : 0);
	}

	public char getDecimalSeparator() {
		return getDecimalFormatSymbols().getDecimalSeparator();
	}

	public char getGroupingSeparator() {
		return getDecimalFormatSymbols().getGroupingSeparator();
	}

	/** Shows raw (server) text in this format; text that is no number is returned unchanged. */
	public String format(String raw) {
		ParsePosition p = new ParsePosition(0);
		Object n = inputLocaleParser.parseObject(raw, p);
		// A partial read such as "12abc" stops short of the end and keeps the raw text.
		return n == null || p.getIndex() != raw.length() ? raw : format(n);
	}

	/** Parses the whole text in this format, or throws. */
	@Override
	public Object parseObject(String source) throws ParseException {
		ParsePosition p = new ParsePosition(0);
		Object n = parseObject(source, p);
		// Unlike the inherited single-argument parse, a readable prefix with trailing text is
		// rejected.
		if (n == null || p.getIndex() != source.length())
			throw new ParseException(source, p.getErrorIndex() < 0 ? p.getIndex() : p.getErrorIndex());
		return n;
	}
}
