package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Header mouse handling. While a column is dragged, the table scrolls to keep it visible. On
 * release, a double-click on a border packs a column, a click sorts by the column, or the header
 * menu opens. dragging is set by drag events and consumed by the next release, so the release that
 * ends a drag does nothing else.
 */
class HeaderMouseHandler extends MouseAdapter{
	
	boolean dragging = false;
	
	final TableRow table;
	
	HeaderMouseHandler(TableRow table){
		this.table = table;
	}
	
	public void mouseDragged(MouseEvent e){
		try{
			TableColumn dragCol = table.getTableHeader().getDraggedColumn();
			if(dragCol == null) return;
			dragging = true;
			Rectangle viewRect = table.getVisibleRect();
			int colIndex = dragCol.getModelIndex();
			int viewIndex = table.convertColumnIndexToView(colIndex);
			Rectangle rect = table.getCellRect(-1, viewIndex, true);
	
			int x = e.getX();
			// Scrolls when half the column's width around the pointer leaves the view. With width
			// 100, view x 200 and pointer 230, 230-50=180 < 200, so it scrolls to 180.
			if (x - rect.width / 2 < viewRect.x) {
				Rectangle newRect = new Rectangle(x - rect.width / 2, viewRect.y, 1, 1);
				table.scrollRectToVisible(newRect);
			} else if (x + rect.width / 2 > viewRect.x + viewRect.width) {
				Rectangle newRect = new Rectangle(x + rect.width / 2, viewRect.y, 1, 1);
				table.scrollRectToVisible(newRect);
			}
		} catch (Exception eb) {
			eb.printStackTrace();
		}
		super.mouseDragged(e);
	}
	
	/**
	 * Where the popup trigger comes on press (Linux, macOS), the header menu opens here.
	 */
	public void mousePressed(MouseEvent e) {
		if(table.popupHeaderMenuEnabled && e.isPopupTrigger()){
			table.onHeaderMenu(e);
		}
	}
	
	public void mouseReleased(MouseEvent e) {
	    if(dragging){
		      dragging = false;
		      return;
	    }
	    int viewColumn = table.getViewColumnAt(e);
	    if(viewColumn == -1)
	    	return;
	    int column = table.convertColumnIndexToModel(viewColumn);
	    if(column == -1)
	    	return;
	    // Column identifiers must be Strings, or this cast throws ClassCastException.
	    String columnName = (String) table.getColumnModel().getColumn(viewColumn).getIdentifier();
	    int clickCount = e.getClickCount();
	    JTableHeader h = (JTableHeader) e.getSource();
	    // The resize cursor shows the pointer is over a column border.
	    if (h.getCursor().getType() == Cursor.E_RESIZE_CURSOR){
		      // double click on a column border fits the column to its content
		      if(clickCount == 2){
	            Rectangle headerRect = h.getHeaderRect(viewColumn);
	            // Trimming 3 pixels per side leaves the column's inner area. A double-click there
	            // is not on a border, so nothing happens.
	            headerRect.grow(-3, 0);
	            Point p = e.getPoint();
	            if(headerRect.contains(p)){
	            	return;
	            }
		        // Left of the middle, the border belongs to the previous column, so that column is
		        // packed.
		        int middle = headerRect.x + (headerRect.width >> 1);
		        if(p.x < middle){
		            viewColumn--;
		        }
		        table.packColumn(viewColumn);
		      }
	          return;
	    }
	    if(e.getButton() == java.awt.event.MouseEvent.BUTTON1){
		    if(e.getClickCount() == 1 && column != -1){
		      if(!table.sortOnClickEnabled)
		        return;
		      table.sortByColumn(columnName);
		    }
    	} else if(column != -1 && e.getModifiersEx() == java.awt.event.InputEvent.BUTTON1_DOWN_MASK ){
	      if(!table.sortOnClickEnabled)
	        return;
	      table.sortByColumn(columnName);
    	} else if(table.popupHeaderMenuEnabled && e.isPopupTrigger()){
	      table.onHeaderMenu(e);
	    }
	}
	
}
