package it.brilevik.gatemarket.clearing.tools.subaccounts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.brilevik.gatemarket.clearing.tools.datastorage.DataStorage;
import it.brilevik.gatemarket.gui.core.ClientMain;
import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableRow;
import it.brilevik.trsp.conf.market.HttpTrspServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import standin.StandInServer;
import unnamed.MultipleSelectionDialog4;

/**
 * The sub-accounts tool as the client creates it, against the stand-in server.
 */
class SubAccountsToolTest {

	/** Evaluates c on the event thread until it gives a non-null, non-false value. */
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

	static Component find(Component c, Predicate<Component> is) {
		if (is.test(c))
			return c;
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				Component f = find(k, is);
				if (f != null)
					return f;
			}
		return null;
	}

	/**
	 * Three new sub-accounts, one of them existing, entered in the dialog's table and sorted before
	 * OK: each row gets its own result, OK is disabled and the accepted ones are in DataStorage.
	 */
	@Test
	void submitsTheRowsAndShowsEachResultOnItsRow() throws Exception {
		StandInServer server = new StandInServer(0, HttpTrspServer.class.getName());
		try {
			Properties p = new Properties();
			p.setProperty("trsp.url", server.getUrl());
			p.setProperty("gatemarket.user", "alice");
			p.setProperty("gatemarket.connect.timeout", "3000");
			JFrame main = ClientMain.start(p);
			SwingUtilities.invokeAndWait(() -> {
				JMenu tools = main.getJMenuBar().getMenu(0);
				for (int i = 0; i < tools.getItemCount(); i++)
					if ("Sub-accounts".equals(tools.getItem(i).getText()))
						tools.getItem(i).doClick();
			});
			SubAccountsToolFrame frame = (SubAccountsToolFrame) until(() -> Arrays.stream(Frame.getFrames())
					.filter(f -> f instanceof SubAccountsToolFrame && f.isShowing()).findFirst().orElse(null));
			SwingUtilities.invokeAndWait(() -> {
				frame.rowsSpinner.setValue(3);
				frame.newButton.doClick();
			});
			MultipleSelectionDialog4 dialog = (MultipleSelectionDialog4) until(() -> Arrays.stream(frame.getOwnedWindows())
					.filter(w -> w instanceof MultipleSelectionDialog4 && w.isShowing()).findFirst().orElse(null));
			TableRow table = (TableRow) find(dialog, c -> c instanceof TableRow);
			PositionsTableModel model = (PositionsTableModel) table.getModel();
			JButton ok = (JButton) find(dialog, c -> c instanceof JButton && "OK".equals(((JButton) c).getText()));
			SwingUtilities.invokeAndWait(() -> {
				String[] subAccounts = { "H09", "H01", "H08" };
				int col = table.convertColumnIndexToView(model.findColumn("SubAccount"));
				for (int i = 0; i < 3; i++)
					table.setValueAt(subAccounts[i], i, col);
				table.sortByColumn("SubAccount");
				ok.doClick();
			});
			until(() -> model.getValue(0, "Color") != null && model.getValue(1, "Color") != null && model.getValue(2, "Color") != null);
			SwingUtilities.invokeAndWait(() -> {
				for (int i = 0; i < 3; i++)
					assertEquals(!"H01".equals(model.getValue(i, "SubAccount")), model.getValue(i, "Color"), "row of " + model.getValue(i, "SubAccount"));
				assertFalse(ok.isEnabled());
			});
			assertTrue(DataStorage.getInstance().getSubAccounts("IDEM", "99001", "P").containsAll(Arrays.asList("H01", "H08", "H09")));
		} finally {
			server.close();
		}
	}
}
