package it.brilevik.gatemarket.gui.util;

import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * Date helpers.
 */
public class DateUtils {

	/**
	 * @return the number of calendar days from d1 to d2 (negative when d1 is later)
	 */
	public static int compareDates(Date d1, Date d2) {
		ZoneId zone = ZoneId.systemDefault();
		// Counts calendar days in the default zone, e.g. 23:00 to 01:00 the next day is 1.
		return (int) ChronoUnit.DAYS.between(d1.toInstant().atZone(zone).toLocalDate(), d2.toInstant().atZone(zone).toLocalDate());
	}
}
