package it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents;

import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;

import java.util.Map;

/**
 * A data component's rows found by key.
 */
public class DataStore {

	private final PositionsTableModel rows;

	DataStore(PositionsTableModel rows) {
		this.rows = rows;
	}

	/**
	 * @return the row with the key, or null when there is none
	 */
	public Map getRecord(String key) {
		// Reads the table model directly, so call it on the event thread, where the rows change.
		return rows.getRow(key);
	}
}
