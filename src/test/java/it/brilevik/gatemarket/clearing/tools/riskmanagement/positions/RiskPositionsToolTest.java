/*
 * Opens the position-limit window once and checks it through its formPanel tree and positionsPanel
 * table. It first checks the seeded limits and the formatted cells of one position. It then checks
 * the add dialog's validation: a missing mandatory field caught by the client, a duplicate name
 * refused by the server, and a valid limit that appears in the tree.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.positions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.brilevik.gatemarket.gui.core.ClientFixture;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The position-limit tool as the client starts it (menu Risk management > Position limits, user
 * alice) against the stand-in server in this JVM, whose seed has the limits PL_MIBO_JUN_33000 and
 * PL_PWB_JUN and alice's six positions.
 */
class RiskPositionsToolTest extends ClientFixture {

	static RiskPositionsToolFrame frame;

	@BeforeAll
	static void openTool() throws Exception {
		frame = open(server, "alice", "POSITIONS_LIMIT", RiskPositionsToolFrame.class);
	}

	@Test
	void showsThePositionsFormattedAndTheLimits() throws Exception {
		until(() -> frame.formPanel.containsNode("PL_MIBO_JUN_33000") && frame.formPanel.containsNode("PL_PWB_JUN"));
		// until keeps polling while the lambda returns null, so this yields the table only once
		// all nine rows have arrived.
		JTable table = (JTable) until(() -> {
			JTable t = (JTable) find(frame.positionsPanel, JTable.class, null);
			return t.getRowCount() == 9 ? t : null;
		});
		SwingUtilities.invokeAndWait(() -> {
			int row = 0;
			// This loop would run past the last row and throw if the ISIN were absent.
			while (!"IT0009900011".equals(cell(table, row, "ISINCode")))
				row++;
			// Expected texts as the renderers show them: the account type as a word, dates as
			// day/month/year, the strike with four decimals and the in-the-money amount with six.
			String[][] shown = { { "AccountType", "House" }, { "SeriesId", "MIBO 202606 C 33000" }, { "ExpirationMonth", "06/2026" },
					{ "ExpirationDate", "19/06/2026" }, { "StrikePrice", "33000.0000" }, { "OpeningDate", "05/01/2026" },
					{ "CurrentLong", "10" }, { "InTheMoneyAmount", "12500.000000" } };
			for (int i = 0; i < shown.length; i++)
				assertEquals(shown[i][1], cell(table, row, shown[i][0]), shown[i][0]);
		});
	}

	/** The text the table shows in the row's cell of the column (by id). */
	static String cell(JTable table, int row, String id) {
		// Goes from id to model index to view index, so the lookup still holds if columns are
		// moved.
		int c = table.convertColumnIndexToView(table.getColumn(id).getModelIndex());
		// Reads the rendered label instead of getValueAt, so the check covers formatting.
		return ((JLabel) table.prepareRenderer(table.getCellRenderer(row, c), row, c)).getText();
	}

	@Test
	void addsALimitWithItsMandatoryFields() throws Exception {
		press(frame, "Add");
		JDialog add = dialog("Add position limit", false);
		type(add, "PositionLimitName", "PL_PWB_JUN");
		type(add, "MarketId", "IDEX");
		type(add, "StrikePrice", "0");
		press(add, "OK");
		// The client reports a missing mandatory field in an error pane with the dialog's own
		// title, naming the field after a colon.
		JDialog error = dialog("Add position limit", true);
		assertTrue(message(error).endsWith(": Expiration date"), message(error));
		press(error, "OK");
		type(add, "ExpirationDate", "20260731");
		press(add, "OK");
		// Now that it is complete, the request reaches the server, which refuses a name already in
		// the seed.
		error = dialog("SubmitPositionLimitParameter", true);
		assertTrue(message(error).contains("exists"), message(error));
		press(error, "OK");
		type(add, "PositionLimitName", "PL_PWB_JUL");
		press(add, "OK");
		until(() -> frame.formPanel.containsNode("PL_PWB_JUL") && !add.isShowing());
		// The stored value keeps the yyyyMMdd form typed in, not the displayed format.
		SwingUtilities.invokeAndWait(() -> assertEquals("20260731", frame.formPanel.getItem("PL_PWB_JUL").get("ExpirationDate")));
	}
}
