package unnamed;

import it.brilevik.gatemarket.gui.ui.table.ColumnDefinition;
import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;
import it.brilevik.gatemarket.gui.ui.table.StringCellEditor;
import it.brilevik.gatemarket.gui.ui.table.TableRow;
import it.brilevik.gatemarket.gui.ui.table.TableRowException;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Splits one of the trades (as listed when it opened) into new trades: the trade is chosen in the
 * list, the number of new trades and each one's quantity (together the trade's quantity), client
 * code and client info are set in the table, and Confirm sends the split to the controller, whose
 * answer showResult shows.
 */
public class TradeSelectionDialog extends JDialog {

	final FormContext owner;
	final PositionsTableModel currentTradeModel = new PositionsTableModel(null);
	Object selectedTrade;
	int newTradesCount;
	final PositionsTableModel newTradesModel = new PositionsTableModel(null);
	final JButton okBtn;
	ProgressView progView;
	private final TableRow newTradesTable;

	public TradeSelectionDialog(FormContext owner, PositionsTableModel trades) {
		super(owner.getMainFrame(), Messages.getString("SPLIT_TRADE"), false);
		this.owner = owner;
		SelectionList tradeList = new SelectionList(this);
		for (int i = 0; i < trades.getRowCount(); i++) {
			// The row is copied into a new map, so the dialog keeps the trades as they were at
			// opening.
			Map t = new HashMap(trades.getRow(i));
			try {
				currentTradeModel.addRow(t);
			} catch (TableRowException e) {
				e.printStackTrace();
			}
			((DefaultListModel) tradeList.getModel()).addElement(t.get("ContractNumber") + "   " + t.get("Side") + " " + t.get("Quantity")
					+ " " + t.get("Series") + " @ " + t.get("Price") + "   " + t.get("AccountType") + " " + t.get("ClientCode"));
		}
		TableConfig config = new TableConfig();
		config.add(new test.TableRowFilter());
		config.add(new test.TableRowSorter());
		String[] ids = { "Quantity", "ClientCode", "ClientInfo" };
		for (int i = 0; i < ids.length; i++) {
			ColumnDefinition.addColumn(config, ids[i], Messages.getString(ids[i]), 1, -1);
			StringCellEditor editor = new StringCellEditor();
			// Each column gets its own editor, and each one reports to this dialog when editing
			// stops or is cancelled.
			editor.addCellEditorListener(new EditingStopListener(this));
			config.setCellEditor(ids[i], editor);
		}
		newTradesTable = TableFactory.create(TableRow.class, config, newTradesModel, false, null, null, false);
		// The split makes 2 to 5 new trades. Choosing a count discards the rows typed so far.
		final JComboBox count = new JComboBox(new Integer[] { 2, 3, 4, 5 });
		count.addActionListener(e -> setNewTradesCount(((Integer) count.getSelectedItem()).intValue()));
		JComboBox rectify = new JComboBox(new String[] { "N", "Y" });
		okBtn = new JButton(Messages.getString("CONFIRM"));
		okBtn.addActionListener(new ConfirmActionListener(this, rectify));
		JButton close = new JButton(Messages.getString("CLOSE"));
		close.addActionListener(new CloseActionListener(this));

		JPanel fields = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fields.add(new JLabel(Messages.getString("NEW_TRADES")));
		fields.add(count);
		fields.add(new JLabel(Messages.getString("RECTIFY_POSITION")));
		fields.add(rectify);
		JPanel center = new JPanel(new BorderLayout());
		center.add(fields, BorderLayout.NORTH);
		JScrollPane newTrades = new JScrollPane(newTradesTable);
		newTrades.setPreferredSize(new Dimension(500, 120));
		center.add(newTrades, BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		buttons.add(okBtn);
		buttons.add(close);
		JScrollPane list = new JScrollPane(tradeList);
		list.setPreferredSize(new Dimension(500, 150));
		getContentPane().add(list, BorderLayout.NORTH);
		getContentPane().add(center, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		center.addMouseListener(new MousePressListener(this));
		// This must run after okBtn is set, because the check reads it. The first combo item is
		// also 2, so the table and the combo agree. With no trade chosen yet, Confirm starts
		// disabled.
		setNewTradesCount(2);
		pack();
		setLocationRelativeTo(getOwner());
	}

	/**
	 * Shows as many empty new trades.
	 */
	private void setNewTradesCount(int count) {
		// Ends any edit first, so the editor does not write its value into a row that is cleared
		// below.
		prepareConfirm();
		newTradesCount = count;
		newTradesModel.clearRows();
		for (int i = 0; i < count; i++) {
			Map row = new HashMap();
			row.put("Quantity", "");
			row.put("ClientCode", "");
			row.put("ClientInfo", "");
			try {
				newTradesModel.addRow(row);
			} catch (TableRowException e) {
				e.printStackTrace();
			}
		}
		// Rechecks Confirm. The new empty quantities fail to parse, so Confirm turns off.
		onEditingStopped();
	}

	/**
	 * Ends the edit of a new trade, so that Confirm reads its value (also on a click beside the new
	 * trades).
	 */
	void prepareConfirm() {
		// Does nothing while no cell is being edited.
		if (newTradesTable != null && newTradesTable.isEditing())
			newTradesTable.getCellEditor().stopCellEditing();
	}

	/**
	 * Confirm is enabled when a trade is chosen and the new trades' quantities are positive and add
	 * up to its quantity.
	 */
	void onEditingStopped() {
		// With no chosen trade, Confirm stays disabled. The loop stops at the first bad quantity.
		boolean valid = selectedTrade != null;
		long sum = 0;
		for (int i = 0; i < newTradesCount && valid; i++) {
			try {
				// Surrounding spaces are allowed. An empty, null or non-numeric value, or one
				// beyond the long range, makes the split invalid.
				long q = Long.parseLong(String.valueOf(newTradesModel.getValue(i, "Quantity")).trim());
				valid = q > 0;
				sum += q;
			} catch (NumberFormatException e) {
				valid = false;
			}
		}
		// The sum is compared as text with the trade's quantity as stored. A stored "100" matches
		// 60 + 40, but "100.0" or " 100" never matches.
		okBtn.setEnabled(valid && String.valueOf(sum).equals(String.valueOf(currentTradeModel.getValue(selectedTrade, "Quantity"))));
	}

	void showProgress() {
		// The task is queued on the event thread, so this may be called from any thread.
		SwingUtilities.invokeLater(new ShowProgressTask(this));
	}

	/**
	 * Hands the controller's answer (see showResult) to the event thread.
	 */
	public void sendMessage(String message, List items) {
		SwingUtilities.invokeLater(new SendMessageTask(this, message, items));
	}

	/**
	 * The controller's answer: the message, and the new trades' contract numbers when the split is
	 * done (the dialog then closes), none when it was refused.
	 */
	void showResult(String message, List items) {
		// Runs the hide task directly, because this code runs on the event thread when reached
		// through sendMessage.
		if (progView != null)
			new HideProgressTask(this).run();
		// items must not be null. An empty list means the split was refused: the message is shown
		// alone as an error and Confirm is enabled again. Otherwise the numbers are appended, e.g.
		// "Done [123, 124]", and the dialog closes.
		JOptionPane.showMessageDialog(this, items.isEmpty() ? message : message + " " + items, getTitle(),
				items.isEmpty() ? JOptionPane.ERROR_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
		if (items.isEmpty())
			okBtn.setEnabled(true);
		else
			dispose();
	}
}
