package it.brilevik.gatemarket.clearing.tools.riskmanagement.positions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.brilevik.gatemarket.gui.core.ClientMain;
import it.brilevik.trsp.conf.market.HttpTrspServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/**
 * The position-limit tool as the client starts it (menu Risk management > Position limits, user
 * alice) against the stand-in server in this JVM, whose seed has the limits PL_MIBO_JUN_33000 and
 * PL_PWB_JUN and alice's six positions.
 */
class RiskPositionsToolTest {

	static StandInServer server;
	static RiskPositionsToolFrame frame;

	@BeforeAll
	static void start() throws Exception {
		server = new StandInServer(0, HttpTrspServer.class.getName());
		Properties p = new Properties();
		p.setProperty("trsp.url", server.getUrl());
		p.setProperty("gatemarket.user", "alice");
		p.setProperty("gatemarket.connect.timeout", "5000");
		JFrame main = ClientMain.start(p);
		SwingUtilities.invokeAndWait(() -> ((JMenuItem) find(main.getJMenuBar().getMenu(1).getPopupMenu(), JMenuItem.class, "Position limits")).doClick());
		frame = (RiskPositionsToolFrame) until(() -> Arrays.stream(Frame.getFrames())
				.filter(w -> w instanceof RiskPositionsToolFrame && w.isShowing() && ((RiskPositionsToolFrame) w).getTool().getSession().getServers().contains(server.getUrl()))
				.findFirst().orElse(null));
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

	/** The first component of the class (and name or button text, when given) under c. */
	static Component find(Component c, Class type, String name) {
		if (type.isInstance(c) && (name == null || name.equals(c.getName()) || c instanceof AbstractButton && name.equals(((AbstractButton) c).getText())))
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

	static String message(JDialog pane) {
		return ((JOptionPane) find(pane, JOptionPane.class, null)).getMessage().toString();
	}

	@Test
	void showsThePositionsFormattedAndTheLimits() throws Exception {
		until(() -> frame.formPanel.containsNode("PL_MIBO_JUN_33000") && frame.formPanel.containsNode("PL_PWB_JUN"));
		JTable table = (JTable) until(() -> {
			JTable t = (JTable) find(frame.positionsPanel, JTable.class, null);
			return t.getRowCount() == 9 ? t : null;
		});
		SwingUtilities.invokeAndWait(() -> {
			int row = 0;
			while (!"IT0009900011".equals(cell(table, row, "ISINCode")))
				row++;
			String[][] shown = { { "AccountType", "House" }, { "SeriesId", "MIBO 202606 C 33000" }, { "ExpirationMonth", "06/2026" },
					{ "ExpirationDate", "19/06/2026" }, { "StrikePrice", "33000.0000" }, { "OpeningDate", "05/01/2026" },
					{ "CurrentLong", "10" }, { "InTheMoneyAmount", "12500.000000" } };
			for (int i = 0; i < shown.length; i++)
				assertEquals(shown[i][1], cell(table, row, shown[i][0]), shown[i][0]);
		});
	}

	/** The text the table shows in the row's cell of the column (by id). */
	static String cell(JTable table, int row, String id) {
		int c = table.convertColumnIndexToView(table.getColumn(id).getModelIndex());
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
		JDialog error = dialog("Add position limit", true);
		assertTrue(message(error).endsWith(": Expiration date"), message(error));
		press(error, "OK");
		type(add, "ExpirationDate", "20260731");
		press(add, "OK");
		error = dialog("SubmitPositionLimitParameter", true);
		assertTrue(message(error).contains("exists"), message(error));
		press(error, "OK");
		type(add, "PositionLimitName", "PL_PWB_JUL");
		press(add, "OK");
		until(() -> frame.formPanel.containsNode("PL_PWB_JUL") && !add.isShowing());
		SwingUtilities.invokeAndWait(() -> assertEquals("20260731", frame.formPanel.getItem("PL_PWB_JUL").get("ExpirationDate")));
	}
}
