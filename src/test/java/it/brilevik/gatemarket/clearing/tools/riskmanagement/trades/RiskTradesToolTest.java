package it.brilevik.gatemarket.clearing.tools.riskmanagement.trades;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.brilevik.gatemarket.gui.core.ClientMain;
import it.brilevik.trsp.conf.market.HttpTrspServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInServer;
import unnamed.MessageBus;
import unnamed.ToolMessage;

/**
 * The trade-limit tool as the client starts it (menu Risk management > Trade limits, user alice)
 * against the stand-in server in this JVM, whose seed has the limits TL_FIB_JUN, TL_MIBO_33000C and
 * TL_GAMMA_ALL.
 */
class RiskTradesToolTest {

	static StandInServer server;
	static RiskTradesToolFrame frame;
	static TradeTreeView tree;

	@BeforeAll
	static void start() throws Exception {
		server = new StandInServer(0, HttpTrspServer.class.getName());
		Properties p = new Properties();
		p.setProperty("trsp.url", server.getUrl());
		p.setProperty("gatemarket.user", "alice");
		p.setProperty("gatemarket.connect.timeout", "5000");
		JFrame main = ClientMain.start(p);
		SwingUtilities.invokeAndWait(() -> main.getJMenuBar().getMenu(1).getItem(0).doClick());
		frame = (RiskTradesToolFrame) until(() -> Arrays.stream(Frame.getFrames())
				.filter(w -> w instanceof RiskTradesToolFrame && w.isShowing() && ((RiskTradesToolFrame) w).getTool().getSession().getServers().contains(server.getUrl()))
				.findFirst().orElse(null));
		tree = (TradeTreeView) find(frame, TradeTreeView.class, null);
		until(() -> tree.containsNode("TL_GAMMA_ALL"));
	}

	@AfterAll
	static void stop() {
		server.close();
	}

	static Object until(Callable c) throws Exception {
		Object[] r = new Object[1];
		for (int i = 0; i < 100; i++) {
			SwingUtilities.invokeAndWait(() -> {
				try {
					r[0] = c.call();
				} catch (Exception e) {
					r[0] = null;
				}
			});
			if (r[0] != null && !Boolean.FALSE.equals(r[0]))
				return r[0];
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}

	/** The first component of the class (and name or text, when given; exactly that class for "") under c. */
	static Component find(Component c, Class type, String name) {
		if (type.isInstance(c) && ("".equals(name) ? c.getClass() == type : name == null || name.equals(c.getName())
				|| c instanceof AbstractButton && name.equals(((AbstractButton) c).getText())))
			return c;
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				Component f = find(k, type, name);
				if (f != null)
					return f;
			}
		return null;
	}

	/** The dialog showing with the title, a JOptionPane's when pane is true. */
	static JDialog dialog(String title, boolean pane) throws Exception {
		return (JDialog) until(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing()
				&& title.equals(((JDialog) w).getTitle()) && pane == (find(w, JOptionPane.class, null) != null)).findFirst().orElse(null));
	}

	static void press(Container c, String text) {
		SwingUtilities.invokeLater(() -> ((AbstractButton) find(c, AbstractButton.class, text)).doClick());
	}

	static void type(Container c, String field, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> ((JTextField) find(c, JTextField.class, field)).setText(text));
	}

	/** The table of the view; call on the event thread. */
	static JTable table(Class view) {
		return (JTable) find(find(frame, view, ""), JTable.class, null);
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
		tool.subscribeLocked = true;
		tool.onParameterNotification(removed);
		tool.onInquiryNotification(null, "NotifyTradeLimitParameters", row, true);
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
		assertTrue(((JOptionPane) find(error, JOptionPane.class, null)).getMessage().toString().contains("exists"));
		press(error, "OK");
		until(() -> find(add, AbstractButton.class, "OK").isEnabled());
		type(add, "LimitName", "TL_TEST");
		type(add, "Limit1", "500");
		press(add, "OK");
		until(() -> tree.containsNode("TL_TEST") && !add.isShowing());

		SwingUtilities.invokeAndWait(() -> tree.selectNode("TL_TEST"));
		press(frame, "Modify");
		JDialog modify = dialog("Modify trade limit", false);
		type(modify, "Limit1", "700");
		press(modify, "OK");
		until(() -> "700".equals(tree.getItem("TL_TEST").get("Limit1")));

		SwingUtilities.invokeAndWait(() -> tree.selectNode("TL_TEST"));
		press(frame, "Delete");
		press(dialog("Delete trade limit", false), "OK");
		press(dialog("Delete trade limit", true), "OK");
		until(() -> !tree.containsNode("TL_TEST"));
	}

	@Test
	void filtersAlarmsAndRowsByTheSelectedLimitAndShowsAPushedAlarm() throws Exception {
		SwingUtilities.invokeAndWait(() -> tree.selectNode("TL_MIBO_33000C"));
		until(() -> table(TradesRightTableView.class).getRowCount() == 1);
		Map limit = new HashMap(tree.getItem("TL_MIBO_33000C"));
		limit.remove("TradeLimitStatus");
		limit.remove("Status");
		limit.put("Limit1", "5");
		((RiskTradesTool) frame.getTool()).submitParameterChange(limit);
		until(() -> table(TradesRightTopTableView.class).getRowCount() == 1);
		SwingUtilities.invokeAndWait(() -> {
			JTable alarms = table(TradesRightTopTableView.class);
			assertEquals("TL_MIBO_33000C", alarms.getValueAt(0, 1));
			assertEquals("10", alarms.getValueAt(0, 6));
		});
	}

	@Test
	void anOnBehalfOfChangeClearsTheFrameAndSubscribesAgain() throws Exception {
		Map fake = new HashMap();
		fake.put("TradeLimitName", "TL_STALE");
		SwingUtilities.invokeAndWait(() -> frame.showInTree(fake, "TL_STALE"));
		MessageBus.send(new ToolMessage("OnBehalfOf_Static_data_Request"));
		until(() -> !tree.containsNode("TL_STALE") && tree.containsNode("TL_FIB_JUN") && tree.containsNode("TL_GAMMA_ALL"));
	}
}
