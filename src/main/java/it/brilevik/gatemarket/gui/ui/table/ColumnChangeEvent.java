/*
 * Column-model event that also carries a column identifier and header value alongside the from and
 * to indexes of TableColumnModelEvent. Both values are stored as given and returned unchanged.
 * toString lists the source, both indexes and both values.
 */
package it.brilevik.gatemarket.gui.ui.table;

import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.TableColumnModel;

public class ColumnChangeEvent extends TableColumnModelEvent{

	Object columnIdentifier;
	Object headerValue;
	
	public ColumnChangeEvent(TableColumnModel columnModel, 
			int from, 
			int to, 
			Object columnIdentifier,
			Object headerValue){
		super(columnModel, from, to);
		this.columnIdentifier = columnIdentifier;
		this.headerValue = headerValue;
	}
	
	public Object getColumnIdentifier(){
		return this.columnIdentifier;
	}
	
	public Object getHeaderValue(){
		return this.headerValue;
	}
	
	public String toString() {
        return "GTableColumnModelEvent: Source " + source + 
        		", From Index " + getFromIndex() + ", To Index: " + getToIndex() + 
        		", Header Value " + getHeaderValue() + ", ID " + getColumnIdentifier();
    }

}
