package it.brilevik.gatemarket.gui.ui.table;

/**
 * Reports a changed row range when run: gives first index, last index and count to each
 * TableListener. Then it always calls the table's notifyRowsChanged with both indexes.
 */
class FireRowsRangeChanged implements Runnable{
	
	final int firstIndex;
	final int lastIndex;
	final int count;
	final TableRow table;
	
	FireRowsRangeChanged(TableRow table, int firstIndex, int lastIndex, int count){
		this.table = table;
		this.firstIndex = firstIndex;
		this.lastIndex = lastIndex;
		this.count = count;
	}
	
	public void run(){
		for (int i = 0; i < table.tableListeners.size(); i++) {
			((TableListener) table.tableListeners.get(i)).onRowsChanged(firstIndex, lastIndex, count);
		}
		
		table.notifyRowsChanged(firstIndex, lastIndex);
	}
	
}
