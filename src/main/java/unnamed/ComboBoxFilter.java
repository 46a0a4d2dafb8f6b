package unnamed;

import java.util.Map;

import javax.swing.JComboBox;

import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableRow;

/**
 * Column filter driven by a combo: acceptRow gets the model row and column, the combo's
 * selected item and the cell value.
 */
public abstract class ComboBoxFilter extends ColumnFilter {

	protected final JComboBox combo;

	public ComboBoxFilter(JComboBox combo) {
		this.combo = combo;
	}

	public boolean matches(Map row, Object value, TableRow table) {
		// The table's model must be a PositionsTableModel, or this cast fails.
		PositionsTableModel model = (PositionsTableModel) table.getModel();
		// The row map becomes its model index and the column name its model column; the combo's
		// current selection is the key.
		return acceptRow(table, model.getRowIndex(row), model.findColumn(column), combo.getSelectedItem(), value);
	}

	protected abstract boolean acceptRow(TableRow table, int row, int column, Object key, Object value);
}
