package it.brilevik.gatemarket.clearing.tools.subaccounts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.brilevik.gatemarket.clearing.tools.datastorage.DataStorage;
import it.brilevik.gatemarket.gui.core.ClientFixture;
import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableRow;

import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import unnamed.SubAccountsDialog;

/**
 * The sub-accounts tool as the client creates it, against the stand-in server.
 */
class SubAccountsToolTest extends ClientFixture {

	/**
	 * Three new sub-accounts, one of them existing, entered in the dialog's table and sorted before
	 * OK: each row gets its own result, OK is disabled and the accepted ones are in DataStorage.
	 */
	@Test
	void submitsTheRowsAndShowsEachResultOnItsRow() throws Exception {
		SubAccountsToolFrame frame = open(server, "alice", "SUB_ACCOUNTS_TOOL", SubAccountsToolFrame.class);
		// The dialog is looked up by its owner below, so it must be the one this frame's New
		// button opened.
		SwingUtilities.invokeAndWait(() -> {
			frame.rowsSpinner.setValue(3);
			frame.newButton.doClick();
		});
		// Matching on the owner keeps a dialog left open by another frame from being picked up.
		SubAccountsDialog dialog = (SubAccountsDialog) window(w -> w instanceof SubAccountsDialog && w.getOwner() == frame);
		TableRow table = (TableRow) find(dialog, TableRow.class, null);
		PositionsTableModel model = (PositionsTableModel) table.getModel();
		AbstractButton ok = button(dialog, "OK");
		SwingUtilities.invokeAndWait(() -> {
			String[] subAccounts = { "H09", "H01", "H08" };
			// JTable.setValueAt takes view column indexes, so the model's SubAccount column is
			// mapped first; the values would land in the wrong column if the columns were moved.
			int col = table.convertColumnIndexToView(model.findColumn("SubAccount"));
			for (int i = 0; i < 3; i++)
				table.setValueAt(subAccounts[i], i, col);
			// The rows are sorted after entry, so row positions no longer match entry order; the
			// checks below find each row by its SubAccount value.
			table.sortByColumn("SubAccount");
			ok.doClick();
		});
		// A row gets a Color only once its own answer is back, so this waits for all three
		// answers.
		until(() -> model.getValue(0, "Color") != null && model.getValue(1, "Color") != null && model.getValue(2, "Color") != null);
		SwingUtilities.invokeAndWait(() -> {
			for (int i = 0; i < 3; i++)
				assertEquals(!"H01".equals(model.getValue(i, "SubAccount")), model.getValue(i, "Color"), "row of " + model.getValue(i, "SubAccount"));
			assertFalse(ok.isEnabled());
		});
		// containsAll rather than equals, because storage may hold other sub-accounts for the same
		// market, member and account type.
		assertTrue(DataStorage.getInstance().getSubAccounts("IDEM", "99001", "P").containsAll(Arrays.asList("H01", "H08", "H09")));
	}
}
