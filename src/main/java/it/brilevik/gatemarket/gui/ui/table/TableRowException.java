package it.brilevik.gatemarket.gui.ui.table;

/**
 * Thrown when a row cannot be added, found or changed in a PositionsTableModel.
 */
public class TableRowException extends Exception {

	/**
	 * Checked, so callers must handle a missing or duplicate row.
	 */
	public TableRowException(String message) {
		super(message);
	}
}
