/*
 * Clears the selection of the TableRow given at construction whenever its action fires.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearSelectionListener implements ActionListener{
	
	final TableRow table;
	
	ClearSelectionListener(TableRow table){
		this.table = table;
	}
	
	public void actionPerformed(ActionEvent e) {
		table.clearSelection();
	}
	
}
