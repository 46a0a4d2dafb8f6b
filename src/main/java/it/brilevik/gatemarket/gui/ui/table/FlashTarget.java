package it.brilevik.gatemarket.gui.ui.table;

/**
 * Holds the flash cells a FlashingTask paints, by row item and column key.
 */
public interface FlashTarget {

	Object getCellSource();

	/**
	 * Drops the cell's flash colours, so it paints normally again.
	 */
	void resetCell(Object item, String key);

	void setFlashCell(Object item, String key, FlashCell cell);
}
