package it.brilevik.gatemarket.gui.util;

/**
 * Hands GUI work to the event thread, in order with TaskQueue.
 */
public class GuiExecutor {

	public static void execute(Runnable task) {
		// Always queued, even on the event thread, so it runs after the caller returns.
		TaskQueue.enqueue(task);
	}
}
