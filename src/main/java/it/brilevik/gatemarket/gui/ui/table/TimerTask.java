package it.brilevik.gatemarket.gui.ui.table;

/**
 * A task that can be scheduled and cancelled.
 */
public abstract class TimerTask implements Runnable {

	/**
	 * Guards state, scheduledTime and period.
	 */
	final Object lock = new Object();

	/**
	 * The state of this task, chosen from the constants below.
	 */
	int state = VIRGIN;

	/**
	 * This task has not yet been scheduled.
	 */
	static final int VIRGIN = 0;

	/**
	 * This task is scheduled for execution.
	 */
	static final int SCHEDULED = 1;

	/**
	 * This task has already been executed.
	 */
	static final int EXECUTED = 2;

	/**
	 * This task has been cancelled.
	 */
	static final int CANCELLED = 3;

	/**
	 * Time for which this task is scheduled to run.
	 */
	long scheduledTime;

	/**
	 * Period of the task, used when computing the scheduled execution time.
	 */
	long period = 0;

	/**
	 * Creates a new timer task.
	 */
	protected TimerTask() {
	}

	/**
	 * The task to run should be specified in the implementation of the {@code
	 * run()} method.
	 */
	public abstract void run();

	/**
	 * Cancels the timer task.
	 * 
	 * @return {@code true} if the task was scheduled, {@code false} otherwise.
	 */
	public boolean cancel() {
		synchronized (lock) {
			// True only when the task was SCHEDULED. State becomes CANCELLED from any state,
			// including EXECUTED.
			boolean result = (state == SCHEDULED);
			state = CANCELLED;
			return result;
		}
	}

	/**
	 * Returns the time for which this task is scheduled to run, adjusted by
	 * its period.
	 * 
	 * @return long the scheduled execution time.
	 */
	public long scheduledExecutionTime() {
		synchronized (lock) {
			// Both branches subtract the size of the period: time 1000 with period 200 or -200
			// gives 800.
			return period < 0 ? scheduledTime + period : scheduledTime - period;
		}
	}
}
