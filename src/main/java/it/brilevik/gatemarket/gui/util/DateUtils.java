package it.brilevik.gatemarket.gui.util;

import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * Date helpers.
 */
public class DateUtils {

	/**
	 * @return the number of calendar days from d2 to d1 (negative when d1 is earlier)
	 */
	public static int compareDates(Date d1, Date d2) {
		ZoneId zone = ZoneId.systemDefault();
		return (int) ChronoUnit.DAYS.between(d2.toInstant().atZone(zone).toLocalDate(), d1.toInstant().atZone(zone).toLocalDate());
	}
}
