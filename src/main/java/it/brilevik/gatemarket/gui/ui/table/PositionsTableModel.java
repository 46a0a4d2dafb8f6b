package it.brilevik.gatemarket.gui.ui.table;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

/**
 * Table model whose rows are Maps, each found by the value of its key column. Without a key
 * column a row's key is its position when added (0, 1, ...). The columns are the map keys the
 * table registers. A row reference is a row key or the row Map itself.
 */
public class PositionsTableModel extends AbstractTableModel {

	private final String keyColumn;
	private final List rows = new ArrayList();
	/**
	 * keys.get(i) is the key of rows.get(i); the two lists always change together.
	 */
	private final List keys = new ArrayList();
	private final List columns = new ArrayList();

	public PositionsTableModel(String keyColumn) {
		this.keyColumn = keyColumn;
	}

	/**
	 * Registers a column id, without any event, and returns its index.
	 */
	int addColumn(String id) {
		int index = columns.indexOf(id);
		if (index != -1)
			return index;
		columns.add(id);
		return columns.size() - 1;
	}

	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return columns.size();
	}

	public String getColumnName(int column) {
		return (String) columns.get(column);
	}

	public Object getValueAt(int row, int column) {
		// A column the row Map has no entry for shows null.
		return ((Map) rows.get(row)).get(columns.get(column));
	}

	/**
	 * Stores an edited cell.
	 */
	public void setValueAt(Object value, int row, int column) {
		getRow(row).put(getColumnName(column), value);
		fireTableCellUpdated(row, column);
	}

	public Map getRow(int row) {
		return (Map) rows.get(row);
	}

	/**
	 * The row for a row key or row Map, or null when there is none.
	 */
	public Map getRow(Object rowRef) {
		int index = getRowIndex(rowRef);
		return index == -1 ? null : (Map) rows.get(index);
	}

	public int getRowIndex(Object rowRef) {
		for (int i = 0; i < rows.size(); i++) {
			// A row Map matches by identity and a key by equals; a null rowRef matches no row.
			if (rows.get(i) == rowRef || keys.get(i).equals(rowRef))
				return i;
		}
		return -1;
	}

	public Object getRowKey(int row) {
		return keys.get(row);
	}

	public Object getValue(int row, String column) {
		return getRow(row).get(column);
	}

	public Object getValue(Object rowRef, String column) {
		Map row = getRow(rowRef);
		return row == null ? null : row.get(column);
	}

	public void setValue(Object value, Object rowRef, String column) throws TableRowException {
		int index = indexOf(rowRef);
		((Map) rows.get(index)).put(column, value);
		// findColumn goes by name, which here is the column id; an unregistered id gives -1.
		fireTableCellUpdated(index, findColumn(column));
	}

	/**
	 * Adds a row at the end; its key must be set and not used yet.
	 */
	public void addRow(Map row) throws TableRowException {
		// Without a key column the key is the row count, e.g. the third row gets 2. After a
		// removal the count can equal a remaining key: keys 0, 1, 2, remove 0, and the next row
		// gets 2 and is rejected as a duplicate.
		Object key = keyColumn == null ? Integer.valueOf(rows.size()) : row.get(keyColumn);
		if (key == null)
			throw new TableRowException("Row without key " + keyColumn + ": " + row);
		if (getRowIndex(key) != -1)
			throw new TableRowException("Duplicate row key " + key);
		// The Map is kept, not copied; the caller's later changes to it show without an event.
		rows.add(row);
		keys.add(key);
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	/**
	 * Puts the values into the row in place.
	 */
	public void updateRow(Object rowRef, Map values) throws TableRowException {
		int index = indexOf(rowRef);
		Map row = (Map) rows.get(index);
		// Passing the row's own Map skips putAll, but the event still fires for changes made in
		// place.
		if (row != values)
			row.putAll(values);
		fireTableRowsUpdated(index, index);
	}

	/**
	 * Removes the row (a row key or row Map).
	 */
	public void removeRow(Object rowRef) throws TableRowException {
		int index = indexOf(rowRef);
		// Later rows move up one position.
		rows.remove(index);
		keys.remove(index);
		fireTableRowsDeleted(index, index);
	}

	public void clearRows() {
		rows.clear();
		keys.clear();
		// Keys are cleared too, so keyless numbering starts again at 0.
		fireTableDataChanged();
	}

	private int indexOf(Object rowRef) throws TableRowException {
		int index = getRowIndex(rowRef);
		if (index == -1)
			throw new TableRowException("No row " + rowRef);
		return index;
	}
}
