package it.brilevik.gatemarket.typedef.defaults;

import java.math.RoundingMode;

/**
 * Quantity numbers: rounded half even, showing only the fraction digits they need.
 */
public class SubNumberQuantityRoundedAdaptive extends SubNumberPriceRounded {

	public RoundingMode getRoundingMode() {
		// HALF_EVEN: at two places 2.345 becomes 2.34 and 2.355 becomes 2.36.
		return RoundingMode.HALF_EVEN;
	}
}
