package it.brilevik.gatemarket.gui.ui.table;

/**
 * Runnable that passes a new name to each TableListener registered on the table, in list order.
 */
class FireNameChanged implements Runnable{
	
	final String name;
	final TableRow table;
	
	FireNameChanged(TableRow table, String name){
		this.table = table;
		this.name = name;
	}
	
	public void run(){
		for (int i = 0; i < table.tableListeners.size(); i++) {
			((TableListener) table.tableListeners.get(i)).onNameChanged(name);
		}
	}
	
}
