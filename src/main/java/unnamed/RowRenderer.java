package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;

/**
 * Cell renderer that paints an unselected row green or red when its "Color" value (an
 * operation's result) is true or false.
 */
public class RowRenderer extends BaseCellRenderer {

	static final Color SUCCESS = new Color(200, 255, 200);
	static final Color FAILURE = new Color(255, 200, 200);

	/**
	 * The argument is not used (callers pass null).
	 */
	public RowRenderer(Object unused) {
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column) {
		super.getTableCellRendererComponent(table, value, selected, focus, row, column);
		// The model index keeps the colour with its row after sorting or filtering. "Color" is
		// read from the model even when the column is hidden.
		Object result = ((PositionsTableModel) table.getModel()).getValue(table.convertRowIndexToModel(row), "Color");
		// A selected row keeps the selection colour. A null or non-Boolean value leaves the
		// background the base renderer set.
		if (!selected && result instanceof Boolean)
			setBackground(((Boolean) result).booleanValue() ? SUCCESS : FAILURE);
		return this;
	}
}
