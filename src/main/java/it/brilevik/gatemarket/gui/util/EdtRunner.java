package it.brilevik.gatemarket.gui.util;

import javax.swing.SwingUtilities;

/**
 * Runs GUI work at once when on the event thread, else queues it there through TaskQueue.
 */
public class EdtRunner {

	public static void execute(Runnable task) {
		// On the event thread it runs before tasks already queued.
		if (SwingUtilities.isEventDispatchThread())
			task.run();
		else
			TaskQueue.enqueue(task);
	}
}
