/*
 * Drives the margin-limits window end to end. A static observer on RiskDataNotifier records every
 * published portfolio map by name, the tool is opened once for all tests, and each test works
 * through the shared frame, its portfolio tree and the positions table. Selections and reads run
 * on the event thread, and each follow-up check polls with until, because the tree, table and
 * graph update asynchronously from server answers. Tests share the frame, so changes one test
 * leaves, such as CUST_TEST or the extended CUST_HEDGE, are seen by tests that run later.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.margin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskDataNotifier;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.GraphView;
import it.brilevik.gatemarket.gui.core.ClientFixture;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The margin-limits tool as the client starts it (menu Risk management > Margin limits, user alice
 * of ABI 99001, which manages 99003) against the stand-in server in this JVM, whose seed has the
 * portfolios STD_ALPH_IDEM, STD_GAMM, CUST_HEDGE (alice's) and STD_BETA (99002's). Margin:
 * (short - long) x closing price x 10%.
 */
class RiskMarginsToolTest extends ClientFixture {

	static RiskMarginsToolFrame frame;
	static PortfolioTreeView tree;
	/**
	 * Holds the last map the notifier published for each portfolio name; a later publication of
	 * the same name replaces the entry.
	 */
	static final Map fed = new HashMap();

	@BeforeAll
	static void openTool() throws Exception {
		// Registered before the tool opens so the first publications are caught; the lambda reads
		// getData() rather than its argument.
		RiskDataNotifier.getInstance().addObserver((o, arg) -> {
			Map m = RiskDataNotifier.getInstance().getData();
			fed.put(m.get("PortfolioName"), m);
		});
		frame = open(server, "alice", "MARGINS_LIMIT", RiskMarginsToolFrame.class);
		tree = (PortfolioTreeView) find(frame, PortfolioTreeView.class, null);
		// Both nodes must be loaded before any test selects or reads them.
		until(() -> tree.containsNode("CUST_HEDGE") && tree.containsNode("STD_ALPH_IDEM"));
	}

	static JTable table() {
		return (JTable) find(frame, JTable.class, null);
	}

	/** The shown rows' values of the column. */
	static String column(String id) {
		// The column is looked up by identifier, and an unknown id throws, which until treats as
		// not yet ready. Values are joined by single spaces, so six rows of P read "P P P P P P".
		JTable t = table();
		StringBuilder sb = new StringBuilder();
		for (int r = 0; r < t.getRowCount(); r++)
			sb.append(t.getValueAt(r, t.getColumnModel().getColumnIndex(id))).append(' ');
		return sb.toString().trim();
	}

	@Test
	void showsThePortfoliosAndFiltersThePositionsOfTheSelectedOne() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			assertTrue(tree.containsNode("STD_GAMM"));
			assertFalse(tree.containsNode("STD_BETA"));
			// InitialMargin is held as a two-decimal string, not a number.
			assertEquals("3555.00", tree.getItem("STD_ALPH_IDEM").get("InitialMargin"));
			tree.selectNode("STD_ALPH_IDEM");
		});
		// find returns null when no GraphView exists, so isShowing throws inside until and the
		// check is simply retried; STD_GAMM, by contrast, must leave no GraphView at all.
		until(() -> "P P P P P P".equals(column("AccountType")) && find(frame, GraphView.class, null).isShowing());
		SwingUtilities.invokeAndWait(() -> tree.selectNode("STD_GAMM"));
		until(() -> "IDEM IDEX".equals(column("MarketId")) && find(frame, GraphView.class, null) == null);
		SwingUtilities.invokeAndWait(() -> tree.selectNode("CUST_HEDGE"));
		until(() -> "IT0009900001".equals(column("ISINCode")) && find(frame, GraphView.class, null).isShowing());
		// Read only after the table shows CUST_HEDGE, by which time its map has been published to
		// fed.
		Map hedge = (Map) fed.get("CUST_HEDGE");
		assertEquals("IDEM,P,99001,IT0009900001,H02", hedge.get("PositionKeysList"));
		assertEquals("A", hedge.get("MarginLimitStatus"));
		assertEquals("10263.00", hedge.get("InitialMargin"));
	}
	@Test
	void addsModifiesAndDeletesPortfolioLimitsAndKeepsTheDialogOnARefusal() throws Exception {
		press(frame, "Add");
		JDialog add = dialog("Add margin limit", false);
		type(add, "PortfolioName", "STD_TEST");
		type(add, "MembersList", "IDEM");
		press(add, "OK");
		// The first submit lacks what the server needs, so it answers with an error pane titled by
		// the request name; the add dialog must survive it with OK enabled again.
		JDialog error = dialog("SubmitMarginLimitStandardPortfolio", true);
		press(error, "OK");
		until(() -> button(add, "OK").isEnabled() && add.isShowing());
		// Entries are separated by '|', and each is a market with a member or *ALL.
		type(add, "MembersList", "IDEM,99001|IDEX,*ALL");
		type(add, "MarginLimitName", "ML_TEST");
		type(add, "Limit1", "10");
		press(add, "OK");
		until(() -> tree.containsNode("STD_TEST") && !add.isShowing());

		press(frame, "Add");
		JDialog custom = dialog("Add margin limit", false);
		type(custom, "PortfolioName", "CUST_TEST");
		// Selecting Custom makes the portfolio take a position key list instead of a members list.
		SwingUtilities.invokeAndWait(() -> ((JComboBox) find(custom, JComboBox.class, "Type")).setSelectedItem("Custom"));
		type(custom, "PositionKeysList", "IDEM,C,99001,IT0009900022,C01");
		type(custom, "MarginLimitName", "ML_CUST");
		type(custom, "Limit1", "20");
		press(custom, "OK");
		// The margin comes back negative, as the (short - long) formula gives when the long volume
		// exceeds the short.
		until(() -> tree.containsNode("CUST_TEST") && "-0.60".equals(tree.getItem("CUST_TEST").get("InitialMargin")));

		SwingUtilities.invokeAndWait(() -> tree.selectNode("CUST_TEST"));
		// Modify acts on the selected node, hence the selection first.
		press(frame, "Modify");
		JDialog modify = dialog("Modify margin limit", false);
		type(modify, "MarginLimitName", "ML_CUST2");
		type(modify, "Limit1", "30");
		press(modify, "OK");
		until(() -> "30".equals(tree.getItem("CUST_TEST").get("Limit1")) && !modify.isShowing() && find(frame, GraphView.class, null).isShowing());

		SwingUtilities.invokeAndWait(() -> tree.selectNode("STD_TEST"));
		until(() -> find(frame, GraphView.class, null).isShowing());
		press(frame, "Delete");
		// Deleting takes two dialogs with the same title: a confirmation form, then an option pane
		// with the outcome.
		press(dialog("Delete margin limit", false), "OK");
		press(dialog("Delete margin limit", true), "OK");
		until(() -> !tree.containsNode("STD_TEST") && find(frame, GraphView.class, null) == null);
	}

	@Test
	void addsADoubleClickedPositionToACustomPortfolio() throws Exception {
		SwingUtilities.invokeAndWait(() -> tree.selectNode("STD_ALPH_IDEM"));
		until(() -> column("ISINCode").contains("IT0009900011"));
		// Uses invokeLater because the double-click opens a modal dialog that would block
		// invokeAndWait; the row index is the ISIN's position in the shown column.
		SwingUtilities.invokeLater(() -> doubleClick(table(), Arrays.asList(column("ISINCode").split(" ")).indexOf("IT0009900011")));
		JDialog choose = dialog("Add to portfolio", false);
		SwingUtilities.invokeAndWait(() -> ((JComboBox) find(choose, JComboBox.class, null)).setSelectedItem("CUST_HEDGE"));
		press(choose, "OK");
		// Adding the position lowers CUST_HEDGE's margin from 10263.00 to 8873.00, a contribution
		// of -1390.00.
		until(() -> "8873.00".equals(tree.getItem("CUST_HEDGE").get("InitialMargin")));
		// The new key is appended after the existing one with a '|' separator, while the table
		// lists the new position first.
		assertEquals("IDEM,P,99001,IT0009900001,H02|IDEM,P,99001,IT0009900011,H01", tree.getItem("CUST_HEDGE").get("PositionKeysList"));
		SwingUtilities.invokeAndWait(() -> tree.selectNode("CUST_HEDGE"));
		until(() -> "IT0009900011 IT0009900001".equals(column("ISINCode")));
	}
}
