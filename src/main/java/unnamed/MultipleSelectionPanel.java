/*
 * Shows a two-column table of items and results with a Close button. initFields builds the table,
 * initListeners builds the button panel, and setItems fills one row per item.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ColumnDefinition;
import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableRow;
import it.brilevik.gatemarket.gui.ui.table.TableRowException;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * ItemResultDialog's panel: one row per item (its text) with the item's result, which
 * updateSelection sets by the item's index in the list.
 */
public class MultipleSelectionPanel extends MultipleSelectionDialogPanel {

	public MultipleSelectionPanel(DialogContext context, MultipleSelectionDialog dialog) {
		super(context, dialog);
	}

	/**
	 * Replaces the rows by the items, in the list's order.
	 */
	public void setItems(List items) {
		resetScrollPosition();
		resetTable();
		// The given list itself is stored as the selection, not a copy of it.
		this.selectedRows = items;
		for (int i = 0; i < items.size(); i++) {
			Map row = new HashMap();
			row.put("Item", items.get(i));
			try {
				// If a row is refused, its stack trace is printed and the loop goes on with the
				// next item.
				gTableModel.addRow(row);
			} catch (TableRowException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void initFields() {
		TableConfig tableConfig = new TableConfig();
		tableConfig.add(new test.TableRowFilter());
		tableConfig.add(new test.TableRowSorter());
		tableConfig.add(new RowRenderer(null));
		// ids and keys are paired by index, and "Item" is the key that setItems puts in each row.
		String[] ids = { "Item", "Result" };
		String[] keys = { "ITEM", "TRANSACTION_RESULT" };
		for (int i = 0; i < ids.length; i++) {
			ColumnDefinition column = new ColumnDefinition();
			column.setId(ids[i]);
			column.setTitle(Messages.getString(tool.getSession().getLocale(), keys[i]));
			tableConfig.add(column);
			tableConfig.addVisibleColumn(ids[i]);
		}
		tableConfig.setUiDefaults(TableColumns.getDefaults());
		// The model and table are rebuilt here, so setItems can only add rows after this has run.
		gTableModel = new PositionsTableModel(null);
		myGTable = TableFactory.create(TableRow.class, tableConfig, gTableModel, false, null, null, false);
	}

	@Override
	protected void initListeners() {
		closeButton = new JButton(Messages.getString(tool.getSession().getLocale(), "CLOSE"));
		closeButton.addActionListener(new CallbackActionListener(this));
		buttonPanel = new JPanel(new FlowLayout());
		buttonPanel.add(closeButton);
	}
}
