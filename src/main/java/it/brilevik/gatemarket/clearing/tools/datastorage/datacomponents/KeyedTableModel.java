package it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents;

import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableRowException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.event.TableModelEvent;

/**
 * A table of its own over a data component's table model, its rows keyed by the given column:
 * the rows added to it follow the changes of the source's rows with the same key, and rows the
 * source gains are added.
 */
public class KeyedTableModel extends PositionsTableModel {

	private final String keyColumn;

	public KeyedTableModel(final PositionsTableModel source, String keyColumn) {
		super(keyColumn);
		this.keyColumn = keyColumn;
		source.addTableModelListener(e -> {
			// Deletions and structure changes are not followed: a row removed from the source
			// stays here.
			if (e.getType() == TableModelEvent.DELETE || e.getFirstRow() == TableModelEvent.HEADER_ROW)
				return;
			// Clamped because an event covering the whole table carries Integer.MAX_VALUE as its
			// last row.
			int last = Math.min(e.getLastRow(), source.getRowCount() - 1);
			for (int i = e.getFirstRow(); i <= last; i++) {
				Map row = source.getRow(i);
				try {
					// A row whose key is already present is updated. An unknown key is added only
					// on an insert, so an update to a row not yet here is dropped.
					if (getRowIndex(row.get(this.keyColumn)) != -1)
						updateRow(row.get(this.keyColumn), row);
					else if (e.getType() == TableModelEvent.INSERT)
						addRow(new HashMap(row));
				} catch (TableRowException ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * Adds the rows (Maps), in order.
	 */
	public void addRows(Collection rows) throws TableRowException {
		for (Iterator i = rows.iterator(); i.hasNext();)
			addRow((Map) i.next());
	}
}
