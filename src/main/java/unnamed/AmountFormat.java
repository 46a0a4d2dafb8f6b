/*
 * Pins the inherited decimal formatter to exactly two fraction digits.
 */
package unnamed;

/**
 * Amounts: grouped, two decimals.
 */
public class AmountFormat extends NumberCellFormat {

	public AmountFormat() {
		decimal.setMinimumFractionDigits(2);
		decimal.setMaximumFractionDigits(2);
	}
}
