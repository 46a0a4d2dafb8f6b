/*
 * Reports one cell change when run: passes value, row and column to each registered TableListener
 * in list order. Then, only if notifyTable is set, it calls the table's notifyCellChanged with
 * previousRow instead of row.
 */
package it.brilevik.gatemarket.gui.ui.table;

class FireCellUpdated implements Runnable{
	
	final Object value;
	final int row;
	final int column;
	final boolean notifyTable;
	final int previousRow;
	final TableRow table;
	
	FireCellUpdated(TableRow table, Object value, int row, int column, boolean notifyTable, int previousRow){
		this.table = table;
		this.value = value;
		this.row = row;
		this.column = column;
		this.notifyTable = notifyTable;
		this.previousRow = previousRow;
	}
	
	public void run(){
		for (int i = 0; i < table.tableListeners.size(); i++) {
			((TableListener) table.tableListeners.get(i)).onCellChanged(value, row, column);
		}
		
		if(notifyTable)
			table.notifyCellChanged(value, previousRow, column);
	}
	
}
