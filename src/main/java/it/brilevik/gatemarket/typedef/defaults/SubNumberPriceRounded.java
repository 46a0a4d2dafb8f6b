package it.brilevik.gatemarket.typedef.defaults;

import java.math.RoundingMode;

/**
 * Price numbers: rounded half up.
 */
public class SubNumberPriceRounded {

	public RoundingMode getRoundingMode() {
		// HALF_UP: 2.345 at two places becomes 2.35.
		return RoundingMode.HALF_UP;
	}
}
