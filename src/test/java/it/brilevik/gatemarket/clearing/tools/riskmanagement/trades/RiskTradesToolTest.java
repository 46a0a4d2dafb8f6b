/*
 * Opens the trade-limit window once and tests it through the tree of limits, the tool behind the
 * frame and its right-hand tables. It covers the ordering of a parameter notification against the
 * snapshot, add, modify and delete with a server refusal, alarm filtering after a limit is
 * lowered, and the reset on an on-behalf-of change. Results are polled with until, except where
 * the check is for an absence.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.trades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.brilevik.gatemarket.gui.core.ClientFixture;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import unnamed.MessageBus;
import unnamed.ToolMessage;

/**
 * The trade-limit tool as the client starts it (menu Risk management > Trade limits, user alice)
 * against the stand-in server in this JVM, whose seed has the limits TL_FIB_JUN, TL_MIBO_33000C and
 * TL_GAMMA_ALL.
 */
class RiskTradesToolTest extends ClientFixture {

	static RiskTradesToolFrame frame;
	static TradeTreeView tree;

	@BeforeAll
	static void openTool() throws Exception {
		frame = open(server, "alice", "TRADES_LIMIT", RiskTradesToolFrame.class);
		tree = (TradeTreeView) find(frame, TradeTreeView.class, null);
		// TL_GAMMA_ALL appearing shows the snapshot has been loaded.
		until(() -> tree.containsNode("TL_GAMMA_ALL"));
	}

	/** The table of the view; call on the event thread. */
	static JTable table(Class view) {
		// The view is matched by exact class and then its first JTable is taken; when no such view
		// exists the result is null, which until treats as not ready.
		return (JTable) find(find(frame, c -> c.getClass() == view), JTable.class, null);
	}

	@Test
	void showsTheLimitsAndAppliesNotificationsOfTheSnapshotTimeAfterIt() throws Exception {
		SwingUtilities.invokeAndWait(() -> assertTrue(tree.containsNode("TL_FIB_JUN") && tree.containsNode("TL_MIBO_33000C")));
		RiskTradesTool tool = (RiskTradesTool) frame.getTool();
		Map removed = new HashMap(), row = new HashMap();
		removed.put("TradeLimitName", "TL_EARLY");
		removed.put("TradeLimitStatus", "R");
		row.put("TradeLimitName", "TL_EARLY");
		row.put("MarketId", "IDEM");
		row.put("TradeLimitStatus", "A");
		// With subscribeLocked set, the removal for TL_EARLY arrives before the snapshot row that
		// still shows it active; the removal has to prevail once the row comes in.
		tool.subscribeLocked = true;
		tool.onParameterNotification(removed);
		tool.onInquiryNotification(null, "NotifyTradeLimitParameters", row, true);
		// Uses a fixed wait because TL_EARLY is absent from the start, so until would pass at
		// once.
		Thread.sleep(500);
		SwingUtilities.invokeAndWait(() -> assertFalse(tree.containsNode("TL_EARLY")));
	}

	@Test
	void addsModifiesAndDeletesALimitAndRestoresTheDialogOnARefusal() throws Exception {
		press(frame, "Add");
		JDialog add = dialog("Add trade limit", false);
		type(add, "LimitName", "TL_FIB_JUN");
		type(add, "MarketId", "IDEM");
		press(add, "OK");
		JDialog error = dialog("SubmitTradeLimitParameter", true);
		// The server refuses the duplicate name; the test waits for OK to be enabled again before
		// retrying.
		assertTrue(message(error).contains("exists"));
		press(error, "OK");
		until(() -> button(add, "OK").isEnabled());
		type(add, "LimitName", "TL_TEST");
		type(add, "Limit1", "500");
		press(add, "OK");
		until(() -> tree.containsNode("TL_TEST") && !add.isShowing());

		// Modify acts on the selected node.
		SwingUtilities.invokeAndWait(() -> tree.selectNode("TL_TEST"));
		press(frame, "Modify");
		JDialog modify = dialog("Modify trade limit", false);
		type(modify, "Limit1", "700");
		press(modify, "OK");
		until(() -> "700".equals(tree.getItem("TL_TEST").get("Limit1")));

		SwingUtilities.invokeAndWait(() -> tree.selectNode("TL_TEST"));
		press(frame, "Delete");
		// The confirmation form comes first, then the option pane with the outcome.
		press(dialog("Delete trade limit", false), "OK");
		press(dialog("Delete trade limit", true), "OK");
		until(() -> !tree.containsNode("TL_TEST"));
	}

	@Test
	void filtersAlarmsAndRowsByTheSelectedLimitAndShowsAPushedAlarm() throws Exception {
		SwingUtilities.invokeAndWait(() -> tree.selectNode("TL_MIBO_33000C"));
		until(() -> table(TradesRightTableView.class).getRowCount() == 1);
		// A copy, so removing the status fields leaves the tree's own map unchanged.
		Map limit = new HashMap(tree.getItem("TL_MIBO_33000C"));
		limit.remove("TradeLimitStatus");
		limit.remove("Status");
		limit.put("Limit1", "5");
		((RiskTradesTool) frame.getTool()).submitParameterChange(limit);
		until(() -> table(TradesRightTopTableView.class).getRowCount() == 1);
		SwingUtilities.invokeAndWait(() -> {
			JTable alarms = table(TradesRightTopTableView.class);
			// Column 1 holds the limit name and column 6 the value the alarm reports.
			assertEquals("TL_MIBO_33000C", alarms.getValueAt(0, 1));
			assertEquals("10", alarms.getValueAt(0, 6));
		});
	}

	@Test
	void anOnBehalfOfChangeClearsTheFrameAndSubscribesAgain() throws Exception {
		Map fake = new HashMap();
		fake.put("TradeLimitName", "TL_STALE");
		// Puts a row into the tree only, with no limit behind it on the server.
		SwingUtilities.invokeAndWait(() -> frame.showInTree(fake, "TL_STALE"));
		// After the message the tree must be rebuilt from a new subscription: the local row is
		// gone and the seeded limits return.
		MessageBus.send(new ToolMessage("OnBehalfOf_Static_data_Request"));
		until(() -> !tree.containsNode("TL_STALE") && tree.containsNode("TL_FIB_JUN") && tree.containsNode("TL_GAMMA_ALL"));
	}
}
