package it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents;

import it.brilevik.gatemarket.clearing.ClearingContext;
import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableRowException;

import java.util.Map;

/**
 * The rows of one subscription, kept current by its notifications: a table model whose rows are
 * keyed by the HiddenKey column (the row's key fields joined by backslashes, with a trailing
 * one), and the same rows found by key in its data store. Rows change on the event thread.
 */
public class DataComponent {

	private final String[] keyFields;
	private final PositionsTableModel tableModel = new PositionsTableModel("HiddenKey");
	private final DataStore dataStore = new DataStore(tableModel);

	DataComponent(String[] keyFields) {
		this.keyFields = keyFields;
	}

	public DataStore getDataStore() {
		return dataStore;
	}

	public PositionsTableModel getTableModel() {
		return tableModel;
	}

	/**
	 * Puts a row the subscription sent: the row with its key is updated in place, else it is
	 * added.
	 */
	public void putRow(final Map row) {
		// With key fields MarketId and ISINCode, the row MarketId=X, ISINCode=Y gives "X\Y\". A
		// missing field appends "null".
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < keyFields.length; i++)
			key.append(row.get(keyFields[i])).append('\\');
		// The key is written into the caller's map, and that map is then used on the event thread,
		// so callers must pass a map they no longer change.
		row.put("HiddenKey", key.toString());
		ClearingContext.execute(() -> {
			try {
				// The lookup and the add or update run together on the event thread, so another
				// putRow cannot come between them.
				if (tableModel.getRowIndex(row.get("HiddenKey")) == -1)
					tableModel.addRow(row);
				else
					tableModel.updateRow(row.get("HiddenKey"), row);
			} catch (TableRowException e) {
				e.printStackTrace();
			}
		});
	}
}
