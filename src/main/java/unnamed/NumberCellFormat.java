package unnamed;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;

/**
 * Number format for table cells; a numeric String (as the server sends numbers) is formatted
 * as a number, any other text is shown as it is.
 */
public class NumberCellFormat extends Format {

	/**
	 * Without the rounding constructors it formats with DecimalFormat's defaults.
	 */
	final DecimalFormat decimal = new DecimalFormat();

	public NumberCellFormat() {
	}

	/**
	 * Rounds as the number type says, with the given fraction digits.
	 */
	public NumberCellFormat(SubNumberPriceRounded type, int minFractionDigits, int maxFractionDigits) {
		decimal.setRoundingMode(type.getRoundingMode());
		decimal.setMinimumFractionDigits(minFractionDigits);
		decimal.setMaximumFractionDigits(maxFractionDigits);
	}

	/**
	 * As above, with the integer digits too.
	 */
	public NumberCellFormat(SubNumberPriceRounded type, int minFractionDigits, int maxFractionDigits, int minIntegerDigits, int maxIntegerDigits) {
		this(type, minFractionDigits, maxFractionDigits);
		decimal.setMinimumIntegerDigits(minIntegerDigits);
		decimal.setMaximumIntegerDigits(maxIntegerDigits);
	}

	public void setGrouping(boolean grouping) {
		decimal.setGroupingUsed(grouping);
	}

	public StringBuffer format(Object value, StringBuffer to, FieldPosition pos) {
		// Non-String values go straight to DecimalFormat, which rejects anything that is not a
		// Number.
		if (!(value instanceof String))
			return decimal.format(value, to, pos);
		try {
			// BigDecimal keeps the sent digits exactly, with no rounding through double. Example:
			// " 12.50 " is parsed as 12.50.
			return decimal.format(new BigDecimal(((String) value).trim()), to, pos);
		} catch (NumberFormatException e) {
			// Text that is not a number, such as "N/A", is appended unchanged.
			return to.append(value);
		}
	}

	/**
	 * Parsing is DecimalFormat's, so the result is a Number, not the String a cell may hold.
	 */
	public Object parseObject(String source, ParsePosition pos) {
		return decimal.parseObject(source, pos);
	}
}
