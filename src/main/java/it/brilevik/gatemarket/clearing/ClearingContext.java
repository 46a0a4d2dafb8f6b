package it.brilevik.gatemarket.clearing;

import it.brilevik.gatemarket.gui.util.EdtRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * What the clearing tools share: today's business date, the date format of their requests and the
 * hand-over of GUI work to the event thread.
 */
public class ClearingContext {

	/** Today's business date, at midnight. */
	public static Date today = midnight();

	/**
	 * @return the date as the requests carry it, yyyyMMdd
	 */
	public static String format(Date date) {
		// A new format on each call, because SimpleDateFormat keeps internal state and must not be
		// shared between threads.
		return new SimpleDateFormat("yyyyMMdd").format(date);
	}

	/**
	 * Runs the task on the event thread, in order with the other GUI work.
	 */
	public static void execute(Runnable task) {
		EdtRunner.execute(task);
	}

	/**
	 * Midnight of the current day in the default time zone. The static field takes this value
	 * once, when the class loads, and does not move to the next day on its own.
	 */
	private static Date midnight() {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}
}
