/*
 * Table dialog panel for submitting sub-account rows. setSelectedRows clears the table and fills
 * it from the given maps; the OK button's OkButtonListener submits each row through the
 * sub-accounts tool, and the close button goes to CallbackActionListener. initFields builds the
 * model and table, and initListeners hands that model to the OK listener, so initFields must run
 * first. Columns are MarketId, AbiCode, ClientCode, AccountType, SubAccount, Result and a hidden
 * Color.
 */
package unnamed;

import java.awt.FlowLayout;
import java.util.List;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.ColumnDefinition;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditors;
import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;
import it.brilevik.gatemarket.gui.ui.table.StringCellEditor;
import it.brilevik.gatemarket.gui.ui.table.TableRow;
import it.brilevik.gatemarket.gui.ui.table.TableRowException;
import it.brilevik.gatemarket.gui.util.TableFactory;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class SubAccountsDialogPanel extends MultipleSelectionDialogPanel {

	public SubAccountsDialogPanel(DialogContext context, MultipleSelectionDialog dialog) {
		super(context, dialog);
	}

	public void setSelectedRows(List rows) {
		// Scroll position, closing state and table contents are all reset before the new rows are
		// stored.
		resetScrollPosition();
		onClosing();
		resetTable();
		// Kept so OkButtonListener can count the rows to submit.
		this.selectedRows = rows;

		for (int i = 0; i < rows.size(); i++) {
			try {
				gTableModel.addRow((Map) rows.get(i));
				// OK is enabled as soon as one row loads; if none load, its state is left
				// unchanged.
				okButton.setEnabled(true);
			}
			catch (TableRowException e) {
				// A rejected row is printed and skipped, so the table can hold fewer rows than the
				// list.
				e.printStackTrace();
			}
		}
		myGTable.repaint();
	}

	@Override
	protected void initFields() {
		TableConfig tableConfig = new TableConfig();
		// Filter, sorter and renderer are registered before any column is defined.
		tableConfig.add(new test.TableRowFilter());

		tableConfig.add(new test.TableRowSorter());
		tableConfig.add(new RowRenderer(null));

		ColumnDefinition column = new ColumnDefinition();
		column.setId("MarketId");
		column.setTitle(Messages.getString(tool.getSession().getLocale() + "", "MARKET"));
		tableConfig.add(column);
		tableConfig.addVisibleColumn(column.getId());
		// setAlignment is called after each column to apply it to that column.
		tableConfig.setAlignment(SwingConstants.RIGHT);
		tableConfig.setCellEditor("MarketId", new StringCellEditor());
		// MarketId is shown through AmountFormat; most other columns have no format.
		tableConfig.setFormat(column.getId(), new AmountFormat());

		column = new ColumnDefinition();
		column.setId("AbiCode");
		column.setTitle(Messages.getString(tool.getSession().getLocale() + "", "MEMBER"));
		tableConfig.add(column);
		tableConfig.addVisibleColumn(column.getId());
		tableConfig.setAlignment(SwingConstants.RIGHT);
		// AbiCode cells are edited with a number editor; the other columns use string editors.
		tableConfig.setCellEditor("AbiCode", ColumnEditors.numberEditor());
		tableConfig.setFormat(column.getId(), null);

		column = new ColumnDefinition();
		column.setId("ClientCode");
		column.setTitle(Messages.getString(tool.getSession().getLocale() + "", "CLIENT_CODE"));
		tableConfig.add(column);
		tableConfig.addVisibleColumn(column.getId());
		tableConfig.setAlignment(SwingConstants.RIGHT);
		tableConfig.setCellEditor("ClientCode", new StringCellEditor());
		tableConfig.setFormat(column.getId(), null);

		column = new ColumnDefinition();
		column.setId("AccountType");
		column.setTitle(Messages.getString(tool.getSession().getLocale() + "", "ACCOUNT_TYPE"));
		tableConfig.add(column);
		tableConfig.addVisibleColumn(column.getId());
		tableConfig.setAlignment(SwingConstants.RIGHT);
		tableConfig.setCellEditor("AccountType", new StringCellEditor());
		// Account type values are displayed through AccountTypeFormat.
		tableConfig.setFormat(column.getId(), new AccountTypeFormat());

		column = new ColumnDefinition();
		column.setId("SubAccount");
		column.setTitle(Messages.getString(tool.getSession().getLocale() + "", "SUB_ACCOUNT"));
		tableConfig.add(column);
		tableConfig.addVisibleColumn(column.getId());
		tableConfig.setAlignment(SwingConstants.RIGHT);
		tableConfig.setCellEditor("SubAccount", new StringCellEditor());
		tableConfig.setFormat(column.getId(), null);

		column = new ColumnDefinition();
		column.setId("Result");
		column.setTitle(Messages.getString(tool.getSession().getLocale(), "TRANSACTION_RESULT"));
		tableConfig.add(column);
		tableConfig.addVisibleColumn(column.getId());
		tableConfig.setAlignment(SwingConstants.RIGHT);
		tableConfig.setCellEditor("Result", new StringCellEditor());
		tableConfig.setFormat(column.getId(), null);

		column = new ColumnDefinition();
		column.setId("Color");
		// This title is a fixed string, not a message key; the column is hidden at creation below.
		column.setTitle("COLOR");
		tableConfig.add(column);
		tableConfig.addVisibleColumn(column.getId());
		tableConfig.setAlignment(SwingConstants.RIGHT);
		tableConfig.setCellEditor("Color", new StringCellEditor());
		tableConfig.setFormat(column.getId(), null);

		// The shared UI defaults are applied after all columns are defined.
		tableConfig.setUiDefaults(TableColumns.getDefaults());

		gTableModel = new PositionsTableModel(null);


		myGTable = TableFactory.create(TableRow.class, tableConfig, gTableModel, true, null, null, true);
		// Color stays in the model but is not shown.
		myGTable.setColumnVisible("Color", false);
		myGTable.setSortable(true);
		// Sorting is on and filtering is off, even though a filter was registered above.
		myGTable.setFilterable(false);

		// Cleared once the table is built; this config is not used again here.
		tableConfig.clear();
	}

	@Override
	protected void initListeners() {

		okButton = new JButton(Messages.getString(tool.getSession().getLocale(), "OK"));
		// The model becomes models[0] in the listener, which reads each row's fields from it.
		okButton.addActionListener(new OkButtonListener(this, gTableModel));

		closeButton = new JButton(Messages.getString(tool.getSession().getLocale(), "CLOSE"));
		closeButton.addActionListener(new CallbackActionListener(this));

		// OK and Close sit side by side in a plain flow layout.
		buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(okButton);
		buttonPanel.add(closeButton);

	}
}
