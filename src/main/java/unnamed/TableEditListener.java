package unnamed;

import java.util.EventObject;

import javax.swing.event.ChangeEvent;

import it.brilevik.gatemarket.gui.ui.table.TableRow;

/**
 * Told when editing of a cell of a TableRow starts, stops, or is cancelled (onCellEvent).
 */
public interface TableEditListener {

	void onEditStart(TableRow table, EventObject e, int row, int column);

	void onEditStop(TableRow table, ChangeEvent e, int row, int column);

	/**
	 * Unlike the start and stop calls, this one gets no event object, only the cell.
	 */
	void onCellEvent(TableRow table, int row, int column);
}
