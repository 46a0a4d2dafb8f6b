package unnamed;

import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of the user status table: its index columns (the user's Member, User and Status, and a
 * column per server) with their indexed flag; each column added is passed to the ColumnListeners
 * as a filterable text column.
 */
public class UserStatusModel extends PositionsTableModel {

	/**
	 * Maps each column to its indexed flag, in insertion order. hasIndex tests presence only, so a
	 * column set to false still counts.
	 */
	private final Map indexColumns = new LinkedHashMap();
	private final List listeners = new ArrayList();

	public UserStatusModel(String keyColumn) {
		super(keyColumn);
	}

	public void addListener(ColumnListener listener) {
		listeners.add(listener);
	}

	public boolean hasIndex(String column) {
		return indexColumns.containsKey(column);
	}

	/**
	 * Adds an indexed column and registers it with every listener.
	 */
	public void addIndexColumn(String column) {
		indexColumns.put(column, Boolean.TRUE);
		for (Iterator it = listeners.iterator(); it.hasNext();)
			((ColumnListener) it.next()).registerColumn(column, column, 1, 80, null, null, true);
	}

	public void setIndexed(String column, boolean indexed) {
		// Unlike addIndexColumn, this tells no listener, even when the column is new.
		indexColumns.put(column, Boolean.valueOf(indexed));
	}
}
