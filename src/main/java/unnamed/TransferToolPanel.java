/*
 * Builds the contract transfers panel around one trades model keyed by ContractNumber. The
 * server's trades come in through addTrades, and the panel throws them away whenever the business
 * date changes. The transfer action hands the selected rows to the tool. The split action gives
 * the whole model to a TradeSelectionDialog, which copies each row into a model of its own. The
 * tool is the panel's FormContext, and its session supplies the language of every label.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.ClearingContext;
import it.brilevik.gatemarket.clearing.tools.contracttransfers.ContractTransfersTool;
import it.brilevik.gatemarket.gui.ui.table.ColumnDefinition;
import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableRow;
import it.brilevik.gatemarket.gui.ui.table.TableRowException;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * The contract transfers tool's panel: the business date and the filters on top, the trades of
 * that date below. Transfer opens the transfer dialog on the chosen trades, Split the split
 * dialog on the listed ones.
 */
public class TransferToolPanel extends JPanel {

	private final ContractTransfersTool tool;
	/**
	 * The date starts on ClearingContext.today, has no lower or upper bound, and the spinner
	 * arrows step it one day at a time.
	 */
	private final JSpinner dateSpinner = new JSpinner(new SpinnerDateModel(ClearingContext.today, null, null, java.util.Calendar.DAY_OF_MONTH));
	final PositionsTableModel tradesModel = new PositionsTableModel("ContractNumber");
	final TableRow tradesTable;
	private final TransferFilterPanel filterPanel;
	private final JButton transferButton;
	private final JButton splitButton;

	public TransferToolPanel(ContractTransfersTool tool) {
		super(new BorderLayout());
		this.tool = tool;
		TableConfig config = new TableConfig();
		config.add(new test.TableRowFilter());
		config.add(new test.TableRowSorter());
		String[] ids = { "ContractNumber", "ContractDate", "ContractTime", "MarketId", "Series", "AccountType", "Side", "Quantity",
				"Price", "ClientCode" };
		for (int i = 0; i < ids.length; i++)
			ColumnDefinition.addColumn(config, ids[i], Messages.getString(getPanelLanguage(), ids[i]), i == 7 ? 2 : 1, -1);
		tradesTable = TableFactory.create(TableRow.class, config, tradesModel, true, null, null, false);
		dateSpinner.setEditor(new JSpinner.DateEditor(dateSpinner, "yyyy-MM-dd"));
		filterPanel = new TransferFilterPanel(this);
		// A new date clears the trades of the old one before the filter panel's dependent fields
		// are enabled again.
		dateSpinner.addChangeListener(e -> {
			resetView();
			filterPanel.setDependentEnabled(true);
		});
		transferButton = new JButton(Messages.getString(getPanelLanguage(), "TRANSFER"));
		transferButton.addActionListener(e -> openTransferDialog());
		splitButton = new JButton(Messages.getString(getPanelLanguage(), "SPLIT_TRADE"));
		// The dialog gets the tool as owner and copies the rows the model holds at the moment of
		// the click.
		splitButton.addActionListener(e -> new TradeSelectionDialog(tool, tradesModel).setVisible(true));

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel(Messages.getString(getPanelLanguage(), "BUSINESS_DATE")));
		top.add(dateSpinner);
		top.add(filterPanel);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(transferButton);
		buttons.add(splitButton);
		add(top, BorderLayout.NORTH);
		add(new TablePanel(tradesTable, true, null), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		// The filters are reset only after the table, the buttons and the layout exist.
		filterPanel.reset();
	}

	/**
	 * @return the business date chosen
	 */
	public Date getDate() {
		// SpinnerDateModel holds Date values, so the cast always succeeds.
		return (Date) dateSpinner.getValue();
	}

	public String getPanelLanguage() {
		return tool.getSession().getLanguage();
	}

	public FormContext getFormContext() {
		return tool;
	}

	public TransferFilterPanel getFilterPanel() {
		return filterPanel;
	}

	/**
	 * Clears the shown trades.
	 */
	public void resetView() {
		tradesModel.clearRows();
	}

	/**
	 * The filters and both buttons are always switched together, so no action stays usable while
	 * the others are off.
	 */
	public void setActionsEnabled(boolean enabled) {
		filterPanel.applyEnabledState(enabled);
		transferButton.setEnabled(enabled);
		splitButton.setEnabled(enabled);
	}

	/**
	 * Shows the trades (Maps) the server sent.
	 */
	public void addTrades(List trades) {
		// A row the model refuses is printed and skipped, and the rows after it are still added.
		for (Iterator it = trades.iterator(); it.hasNext();) {
			try {
				tradesModel.addRow((Map) it.next());
			} catch (TableRowException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens the transfer dialog on the chosen trades.
	 */
	private void openTransferDialog() {
		int[] rows = tradesTable.getSelectedRows();
		// With nothing selected, no dialog opens.
		if (rows.length == 0)
			return;
		List trades = new ArrayList();
		for (int i = 0; i < rows.length; i++)
			trades.add(tradesModel.getRow(tradesTable.convertRowIndexToModel(rows[i])));
		tool.showTransferDialog(trades);
	}
}
