package it.brilevik.gatemarket.gui.ui.table;

/**
 * Callbacks for table changes. The runnables in this package call each one for every listener in a
 * TableRow's list.
 */
public interface TableListener {
	
	public void onNameChanged(String name);
	
	public void onStructureChanged(TableRow tableRow, ColumnData[] columns);
	
	public void onCellChanged(Object value, int row, int column);
	
	public void onRowsChanged(int from, int to, int rowCount);
	
}
