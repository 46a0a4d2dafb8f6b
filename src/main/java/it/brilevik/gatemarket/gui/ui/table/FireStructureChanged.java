package it.brilevik.gatemarket.gui.ui.table;

/**
 * Does nothing if the table has no listener list. Otherwise it revalidates after all listeners
 * have run.
 */
class FireStructureChanged implements Runnable{
	
	final TableRow table;
	final ColumnData[] columns;
	
	FireStructureChanged(TableRow table, ColumnData[] columns){
		this.table = table;
		this.columns = columns;
	}
	
	public void run(){
	    if(table.gTableListeners == null) return;
		for (int i = 0; i < table.gTableListeners.size(); i++) {
			((TableListener) table.gTableListeners.get(i)).onStructureChanged(table, columns);
		}
		
		table.revalidate();
	}
	
}
