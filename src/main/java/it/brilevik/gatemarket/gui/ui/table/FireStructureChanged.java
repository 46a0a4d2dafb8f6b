package it.brilevik.gatemarket.gui.ui.table;

/**
 * Sends the table and its column data to each TableListener, then revalidates the table. A null
 * listener list ends the run early, skipping revalidation.
 */
class FireStructureChanged implements Runnable{
	
	final TableRow table;
	final ColumnData[] columns;
	
	FireStructureChanged(TableRow table, ColumnData[] columns){
		this.table = table;
		this.columns = columns;
	}
	
	public void run(){
	    if(table.tableListeners == null) return;
		for (int i = 0; i < table.tableListeners.size(); i++) {
			((TableListener) table.tableListeners.get(i)).onStructureChanged(table, columns);
		}
		
		table.revalidate();
	}
	
}
