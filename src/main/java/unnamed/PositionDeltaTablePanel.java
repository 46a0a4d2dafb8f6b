package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ColumnDefinition;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditors;
import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableRow;
import it.brilevik.gatemarket.gui.ui.table.TableRowException;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

import test.TableRowFilter;
import test.TableRowSorter;

/**
 * The positions of a what-if, keyed by HiddenKey: each row's Volume and PositionType ("0" long,
 * "1" short), the columns with an editor, are edited in place. A double-click on a row (off an edited cell) hands the row to the
 * listener; the listener is also told whether every row has a Volume.
 */
public class PositionDeltaTablePanel extends BaseTablePanel {

	/**
	 * Each pair is the model column id and the message key of its title; the array order is the
	 * column order.
	 */
	private static final String[][] COLUMNS = { { "MarketId", "MARKET" }, { "AbiCode", "ABI_CODE" },
			{ "AccountType", "ACCOUNT_TYPE" }, { "SubAccount", "SUB_ACCOUNT" }, { "SeriesId", "SERIES_NAME" },
			{ "ISINCode", "ISIN_CODE" }, { "Symbol", "SYMBOL" }, { "ProductType", "PRODUCT_TYPE" },
			{ "ExpirationMonth", "EXPIRATION_MONTH" }, { "StrikePrice", "STRIKE_PRICE" }, { "PutCall", "PUT_CALL" },
			{ "PositionType", "POSITION_TYPE" }, { "Volume", "VOLUME" } };

	SeriesSelectionListener listener;
	private PositionsTableModel model;

	public PositionDeltaTablePanel(String toolKey) {
		super(toolKey);
		add(myGTable, BorderLayout.CENTER);
	}

	@Override
	protected PositionsTableModel createModel() {
		// Kept in a field so the click handler, addRow, getRows and onPositionSelected all work on
		// this model instance.
		model = new PositionsTableModel("HiddenKey");
		// Every change to the model, whether an edit, add or remove, reaches this listener.
		model.addTableModelListener(new VolumeCompletenessListener(this, model));
		return model;
	}

	@Override
	protected TableView buildView(PositionsTableModel tmodel) {
		TableConfig config = new TableConfig();
		config.add(new TableRowFilter());
		config.add(new TableRowSorter());
		config.add(new RowRenderer(null));
		for (int i = 0; i < COLUMNS.length; i++)
			ColumnDefinition.addColumn(config, COLUMNS[i][0], Messages.getString(toolId, COLUMNS[i][1]), 1, -1);
		// The combo offers only "0" and "1", so an edited PositionType is always one of the two.
		config.setCellEditor("PositionType", new DefaultCellEditor(new JComboBox(new String[] { "0", "1" })));
		config.setCellEditor("Volume", ColumnEditors.numberEditor());
		applyConfig(config);
		TableView view = TableFactory.createView(TableRow.class, config, tmodel, true, null, null, true);
		view.getComponent().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// The mouse listener sits on the view's component, which is taken to be a
				// TableRow.
				TableRow table = (TableRow) e.getSource();
				int row = table.getSelectedRow();
				// A double-click that opens a cell editor is not a pick. The view row is mapped to
				// the model row because sorting and filtering reorder rows.
				if (e.getClickCount() == 2 && !table.isEditing() && row != -1 && listener != null)
					listener.onSeriesSelected(model.getRow(table.convertRowIndexToModel(row)));
			}
		});
		return view;
	}

	public void setListener(SeriesSelectionListener listener) {
		this.listener = listener;
	}

	public void addRow(Map row) {
		try {
			// If the add fails, the row is left out and the failure is only printed; the caller is
			// not told.
			model.addRow(row);
		} catch (TableRowException e) {
			e.printStackTrace();
		}
	}

	/**
	 * @return the rows, in their order
	 */
	public List getRows() {
		// Each call builds a new list, in model order, not the view's sorted order.
		List rows = new ArrayList();
		for (int i = 0; i < model.getRowCount(); i++)
			rows.add(model.getRow(i));
		return rows;
	}

	/**
	 * A position picked in the table is taken out of it.
	 */
	public void onPositionSelected(Map row) {
		try {
			// If the removal fails, the failure is printed and the row stays in the table.
			model.removeRow(row);
		} catch (TableRowException e) {
			e.printStackTrace();
		}
	}
}
