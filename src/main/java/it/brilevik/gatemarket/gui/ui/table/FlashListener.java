package it.brilevik.gatemarket.gui.ui.table;

/**
 * Told by a FlashingTask when its cell must be repainted and when the task has ended.
 */
public interface FlashListener {

	void refreshCell(Object item, String key);

	/**
	 * The task is passed so the listener drops it only if it is still the one registered.
	 */
	void onTaskCancelled(Object item, String key, FlashingTask task);
}
