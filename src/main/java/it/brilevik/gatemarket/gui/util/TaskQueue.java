package it.brilevik.gatemarket.gui.util;

import javax.swing.SwingUtilities;

/**
 * Runs GUI tasks on the event thread in the order they are enqueued, in the same queue as
 * SwingUtilities.invokeLater.
 */
public class TaskQueue {

	public static void enqueue(Runnable task) {
		// Never runs inline, even on the event thread.
		SwingUtilities.invokeLater(task);
	}
}
