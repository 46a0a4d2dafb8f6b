/*
 * Runs the transfer, massive upload and split tools as a user would, through helpers inherited
 * from ClientFixture such as open, find, window and until, which the tests use to wait for windows
 * and conditions. Swing state is changed inside invokeAndWait, or through invokeLater where the
 * click opens a modal dialog that would block the test thread. The transfer dialogs report each
 * row's outcome in their Result and Color columns, which the tests read once answers arrive.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.brilevik.gatemarket.clearing.ClearingContext;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.core.ClientFixture;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.ui.table.TableRow;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The contract transfers, trades massive upload and trade split jobs, each through the client's
 * menu against the stand-in server in this JVM.
 */
class TransfersTest extends ClientFixture {

	/** The transfers tool after Refresh of today's trades, once the trade shows. */
	static TransferToolPanel refreshedTransfers(String user, String trade) throws Exception {
		TransferToolPanel panel = (TransferToolPanel) find(open(server, user, "CONTRACT_TRANSFERS_TOOL", ToolFrame.class), TransferToolPanel.class, null);
		// The filter must show the IDEM market before Refresh is clicked.
		until(() -> "IDEM".equals(panel.getFilterPanel().getMarketId()));
		SwingUtilities.invokeAndWait(() -> panel.getFilterPanel().refreshButton.doClick());
		until(() -> panel.tradesModel.getRowIndex(trade) != -1);
		return panel;
	}

	/** The transfer dialog of the table's rows from-to, with the second receiver for all of them. */
	static MultipleSelectionDialogPanel transferDialog(TransferToolPanel panel, int from, int to) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			panel.tradesTable.setRowSelectionInterval(from, to);
			button(panel, "Transfer").doClick();
		});
		// The dialog is matched by class and by its owner, the panel's window, so another open
		// TransferDialog is not picked.
		MultipleSelectionDialogPanel p = ((MultipleSelectionDialog) window(w -> w instanceof TransferDialog
				&& w.getOwner() == SwingUtilities.getWindowAncestor(panel))).multipleSelectionDialogPanel;
		SwingUtilities.invokeAndWait(() -> {
			// Same receiver applies the receiver chosen at combo index 1 to every row.
			p.sameReceiverChk.setSelected(true);
			p.abiComboBox.setSelectedIndex(1);
		});
		return p;
	}

	@Test
	void transfersTheChosenTradesAndColoursEachRowWithTheResult() throws Exception {
		TransferToolPanel panel = refreshedTransfers("alice", "5002");
		MultipleSelectionDialogPanel p = transferDialog(panel, 0, 1);
		SwingUtilities.invokeAndWait(() -> {
			// Row 1, trade 5002, is given quantity 7, more than its 5, so it should fail while row
			// 0 succeeds.
			p.gTableModel.setValueAt("7", 1, p.gTableModel.findColumn("Quantity"));
			p.okButton.doClick();
		});
		// Row 1's failure flag together with the disabled OK button marks that the answers are in.
		until(() -> Boolean.FALSE.equals(p.gTableModel.getValue(1, "Color")) && !p.okButton.isEnabled());
		assertEquals("[5001, Transferred 10 to 99002, 5002, Quantity 7 not within the trade's 5]",
				Arrays.asList(p.gTableModel.getValue(0, "ContractNumber"), p.gTableModel.getValue(0, "Result"),
						p.gTableModel.getValue(1, "ContractNumber"), p.gTableModel.getValue(1, "Result")).toString());
		assertEquals(Boolean.TRUE, p.gTableModel.getValue(0, "Color"));
		// The transfer of 10 is expected to bring the subscribed position's CurrentLong to 0 once
		// the update arrives.
		until(() -> "0".equals(DataComponentFactory.getDataComponent("SubscribePositions").getDataStore()
				.getRecord("IDEM\\P\\99001\\IT0009900011\\H01\\").get("CurrentLong")));

		// yesterday is within range, eight days ago is not
		JSpinner date = (JSpinner) find(panel, JSpinner.class, null);
		SwingUtilities.invokeAndWait(() -> {
			// One day in milliseconds is 24 * 3600 * 1000 = 86,400,000; the L suffix keeps the
			// product long.
			date.setValue(new Date(ClearingContext.today.getTime() - 24 * 3600 * 1000L));
			panel.getFilterPanel().refreshButton.doClick();
		});
		until(() -> panel.tradesModel.getRowCount() == 1 && "4901".equals(panel.tradesModel.getValue(0, "ContractNumber")));
		SwingUtilities.invokeAndWait(() -> date.setValue(new Date(ClearingContext.today.getTime() - 8 * 24 * 3600 * 1000L)));
		// invokeLater is used because the click opens the modal Wrong date dialog, which would
		// block invokeAndWait until it closed.
		SwingUtilities.invokeLater(() -> panel.getFilterPanel().refreshButton.doClick());
		JDialog error = dialog("Wrong date", true);
		assertEquals(Messages.getString("MSG_WRONG_BUSINESS_DATE"), message(error));
		SwingUtilities.invokeAndWait(error::dispose);
	}

	@Test
	void uploadsTheFilesTradesWithTheFirstRowsAdditionalInfo(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("trades.txt");
		String today = ClearingContext.format(ClearingContext.today);
		// The first line starts with # and names the columns; the two rows differ in receiver,
		// gross flag and info, the second holding old.
		Files.write(file, Arrays.asList("# number;date;series;side;quantity;receiver;name;gross;info", "5004;" + today + ";FIB;S;3;99003;;1;",
				"5006;" + today + ";ENI;B;8;99001;;0;old"));
		Window tool = open(server, "bob", "TRADES_MASSIVE_UPLOAD_TOOL", ToolFrame.class);
		// invokeLater is used because the load button opens a modal file chooser.
		SwingUtilities.invokeLater(() -> button(tool, Messages.getString("LOAD_FILE")).doClick());
		// until returns the first JFileChooser found in a showing window, once there is one.
		JFileChooser chooser = (JFileChooser) until(() -> Arrays.stream(Window.getWindows()).filter(Window::isShowing)
				.map(w -> find(w, JFileChooser.class, null)).filter(c -> c != null).findFirst().orElse(null));
		SwingUtilities.invokeAndWait(() -> {
			chooser.setSelectedFile(file.toFile());
			chooser.approveSelection();
		});
		MultipleSelectionDialogPanel p = ((MultipleSelectionDialog) window(w -> w instanceof TransferDialog && w.getOwner() == tool))
				.multipleSelectionDialogPanel;
		// Editing the first row's info is expected to copy it to the second row, replacing old.
		SwingUtilities.invokeAndWait(() -> p.gTableModel.setValueAt("batch7", 0, p.gTableModel.findColumn("Additional info")));
		assertEquals("batch7", p.gTableModel.getValue(1, "Additional info"));
		// The receiver name, empty in the file, is filled in from receiver 99003.
		assertEquals("Gamma Trading", p.gTableModel.getValue(0, "ReceiverName"));
		SwingUtilities.invokeAndWait(() -> p.okButton.doClick());
		until(() -> p.gTableModel.getValue(1, "Color") != null);
		// Trade 5006 does not exist on today's date, so row 2 fails while row 1 succeeds.
		assertEquals("[true, Transferred 3 to 99003, false, No trade 5006 of " + today + "]", Arrays.asList(p.gTableModel.getValue(0, "Color"),
				p.gTableModel.getValue(0, "Result"), p.gTableModel.getValue(1, "Color"), p.gTableModel.getValue(1, "Result")).toString());
	}

	@Test
	void splitsTheChosenTradeIntoTwo() throws Exception {
		TransferToolPanel panel = refreshedTransfers("carol", "5003");
		SwingUtilities.invokeAndWait(() -> button(panel, "Split trade").doClick());
		TradeSelectionDialog d = (TradeSelectionDialog) window(w -> w instanceof TradeSelectionDialog);
		// Once the dialog holds its selected trade, the trade's index in the panel's model is used
		// as its index in the selection list, which assumes both keep the same order.
		int row = (Integer) until(() -> d.currentTradeModel.getRowIndex(d.selectedTrade) >= 0
				? Integer.valueOf(panel.tradesModel.getRowIndex("5003")) : null);
		SwingUtilities.invokeAndWait(() -> ((SelectionList) find(d, SelectionList.class, null)).setSelectedIndex(row));
		until(() -> "5003".equals(d.currentTradeModel.getValue(d.selectedTrade, "ContractNumber")));
		TableRow table = (TableRow) find(d, TableRow.class, null);
		String[][] cells = { { "12", "CLA" }, { "7", "CLB" } };
		SwingUtilities.invokeAndWait(() -> {
			for (int r = 0; r < 2; r++)
				for (int c = 0; c < 2; c++) {
					table.editCellAt(r, c);
					((JTextField) table.getEditorComponent()).setText(cells[r][c]);
					table.getCellEditor().stopCellEditing();
				}
		});
		// 12 + 7 = 19 leaves OK disabled, while 12 + 8 = 20 below is accepted.
		assertTrue(!d.okBtn.isEnabled());
		SwingUtilities.invokeAndWait(() -> {
			table.editCellAt(1, 0);
			((JTextField) table.getEditorComponent()).setText("8");
			table.getCellEditor().stopCellEditing();
			d.okBtn.doClick();
		});
		// The split's outcome comes back as a message, answered with OK.
		assertEquals("Trade 5003 split into 2 trades [5003-1, 5003-2]", answer(d, null, JOptionPane.OK_OPTION));
		// The original row must disappear, and both parts must show their quantity and client
		// code.
		until(() -> panel.tradesModel.getRowIndex("5003") == -1 && "CLB".equals(panel.tradesModel.getValue("5003-2", "ClientCode"))
				&& "12".equals(panel.tradesModel.getValue("5003-1", "Quantity")));

		// a Client trade, found by its number and date, goes to the receiver's House account
		int split2 = panel.tradesTable.convertRowIndexToView(panel.tradesModel.getRowIndex("5003-2"));
		MultipleSelectionDialogPanel p = transferDialog(panel, split2, split2);
		SwingUtilities.invokeAndWait(() -> p.okButton.doClick());
		until(() -> p.gTableModel.getValue(0, "Color") != null);
		assertEquals("Transferred 8 to 99002", p.gTableModel.getValue(0, "Result"));
	}
}
