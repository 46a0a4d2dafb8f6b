/*
 * Opens the what-if window once and drives its portfolio tree, the position-changes dialog and the
 * delta list's table model. Before each test the delta rows are cleared and STD_ALPH_IDEM is
 * selected, so a test starts from the portfolio alone. addPosition is the shared route for putting
 * one position into the delta list: pick MIBO, double-click the first series, set its volume,
 * press a button and wait for the dialog to close. The tree's portfolios arrive through
 * RiskDataNotifier, which one test publishes to directly.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskDataNotifier;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.margin.RiskMarginsTool;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.margin.RiskMarginsToolFrame;
import it.brilevik.gatemarket.gui.core.ClientFixture;
import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import unnamed.SeriesTable;

/**
 * The what-if tool as the client starts it (menu Risk management > What-if margins, user alice)
 * against the stand-in server in this JVM; its portfolios come from the margin tool's feed.
 */
class RiskWhatIfToolTest extends ClientFixture {

	static RiskWhatIfFrame frame;
	static WhatIfTreeView tree;
	static PositionsTableModel delta;

	@BeforeAll
	static void openTool() throws Exception {
		frame = open(server, "alice", "WHATIF_LIMIT", RiskWhatIfFrame.class);
		// all lists components depth first, so get(0) is the first such view in the window.
		tree = (WhatIfTreeView) all(frame, WhatIfTreeView.class).get(0);
		delta = ((PositionDeltaList) all(frame, PositionDeltaList.class).get(0)).getTableModel();
		until(() -> tree.containsNode("STD_ALPH_IDEM"));
	}

	@BeforeEach
	void selectAPortfolioWithoutDeltas() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Without this, delta rows would carry over, since every test shares the window.
			delta.clearRows();
			tree.selectNode("STD_ALPH_IDEM");
		});
	}

	/** Opens the dialog, adds a position of the first MIBO option with the volume, then presses the button. */
	static void addPosition(String volume, String button) throws Exception {
		press(frame, "Modify");
		JDialog d = dialog("Position changes", false);
		SwingUtilities.invokeAndWait(() -> {
			List combos = all(d, JComboBox.class);
			((JComboBox) combos.get(1)).setSelectedItem("MIBO");
			// The double-click adds the series as row 0 of the positions table, the second JTable
			// in the dialog.
			doubleClick((JTable) all(d, SeriesTable.class).get(0), 0);
			JTable positions = (JTable) all(d, JTable.class).get(1);
			positions.setValueAt(volume, 0, positions.getColumnModel().getColumnIndex("Volume"));
		});
		press(d, button);
		until(() -> !d.isShowing());
	}

	@Test
	void theTreeShowsTheMarginToolsPortfoliosDropsOneRemovedOnTheServerAndTakesOneWithoutPortfolioStatus() throws Exception {
		until(() -> tree.containsNode("CUST_HEDGE"));
		// Other test classes leave their own margin windows open in this JVM, each tied to its own
		// server, so the frame is picked by this class's server URL.
		RiskMarginsTool margins = (RiskMarginsTool) ((RiskMarginsToolFrame) Arrays.stream(Frame.getFrames()).filter(w -> w instanceof RiskMarginsToolFrame
				&& ((RiskMarginsToolFrame) w).getTool().getSession().getServers().contains(server.getUrl())).findFirst().get()).getTool();
		Map portfolio = new HashMap();
		portfolio.put("PortfolioName", "CUST_HEDGE");
		// Once deleted through the margin tool, the portfolio has to vanish from the what-if tree
		// as well.
		margins.deleteMarginLimit(portfolio);
		until(() -> !tree.containsNode("CUST_HEDGE") && tree.containsNode("STD_ALPH_IDEM"));
		Map noStatus = new HashMap(tree.getItem("STD_ALPH_IDEM"));
		noStatus.put("PortfolioName", "STD_NO_STATUS");
		// A portfolio map without PortfolioStatus must still be added to the tree.
		noStatus.remove("PortfolioStatus");
		RiskDataNotifier.getInstance().setData(noStatus);
		until(() -> tree.containsNode("STD_NO_STATUS"));
	}

	@Test
	void modifyCascadesTheFiltersAddsPositionsAndOkCopiesThemToTheDeltaListCancelNot() throws Exception {
		// One position with volume 7 is in the delta list before the dialog is reopened.
		addPosition("7", "Add");
		press(frame, "Modify");
		JDialog d = dialog("Position changes", false);
		SwingUtilities.invokeAndWait(() -> {
			List combos = all(d, JComboBox.class);
			JComboBox market = (JComboBox) combos.get(0), symbol = (JComboBox) combos.get(1), type = (JComboBox) combos.get(3);
			JTable series = (JTable) all(d, SeriesTable.class).get(0);
			JTable positions = (JTable) all(d, JTable.class).get(1);
			// Market MTA narrows the symbols to ENI and ISP; back at index 0 they are ENI, FIB and
			// MIBO. Each list starts with an empty item.
			market.setSelectedIndex(1);
			assertEquals("MTA", market.getSelectedItem().toString());
			assertEquals(Arrays.asList("", "ENI", "ISP"), items(symbol));
			market.setSelectedIndex(0);
			assertEquals(Arrays.asList("", "ENI", "FIB", "MIBO"), items(symbol));
			symbol.setSelectedItem("MIBO");
			assertEquals(Arrays.asList("", "INDEX"), items((JComboBox) combos.get(2)));
			type.setSelectedItem("F");
			// Type F gives no MIBO series, while type O gives eight.
			assertEquals(0, series.getRowCount());
			type.setSelectedItem("O");
			assertEquals(8, series.getRowCount());
			assertTrue(button(d, "Add").isEnabled());
			doubleClick(series, 1);
			doubleClick(series, 2);
			// The row added earlier is still in the positions table, so two double-clicks give
			// three rows, with 7 in row 0.
			assertEquals(3, positions.getRowCount());
			int volume = positions.getColumnModel().getColumnIndex("Volume");
			assertEquals("7", positions.getValueAt(0, volume));
			// Volume 4 on row 1 disables Add. Double-clicking row 1 removes it and Add stays
			// disabled; 9 on the new row 1 enables it again.
			positions.setValueAt("4", 1, volume);
			assertFalse(button(d, "Add").isEnabled());
			doubleClick(positions, 1);
			assertEquals(2, positions.getRowCount());
			assertFalse(button(d, "Add").isEnabled());
			positions.setValueAt("9", 1, volume);
			assertTrue(button(d, "Add").isEnabled());
		});
		// Cancel discards the dialog's new rows: the delta list keeps only the first position,
		// whose volume 7 appears as CurrentLong with account type P.
		press(d, "Cancel");
		until(() -> !d.isShowing());
		SwingUtilities.invokeAndWait(() -> {
			assertEquals(1, delta.getRowCount());
			assertEquals("7", delta.getValue(0, "CurrentLong"));
			assertEquals("P", delta.getValue(0, "AccountType"));
		});
	}

	/**
	 * Returns the combo's items in order, the empty first item included.
	 */
	static List items(JComboBox c) {
		List l = new ArrayList();
		for (int i = 0; i < c.getItemCount(); i++)
			l.add(c.getItemAt(i));
		return l;
	}

	@Test
	void calculateMarginShowsTheServersValueForThePortfolioPlusTheDeltasTwice() throws Exception {
		addPosition("7", "Add");
		// The same result on both runs shows that a repeat calculation does not add the deltas a
		// second time.
		for (int i = 0; i < 2; i++) {
			press(frame, "Calculate margin");
			JDialog result = dialog("What-if result", true);
			assertEquals("Margin: 2582.00", message(result));
			press(result, "OK");
			until(() -> !result.isShowing());
		}
	}
}
