package it.brilevik.gatemarket.gui.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;
import it.brilevik.trsp.conf.market.HttpTrspServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;
import unnamed.ChannelException;

/**
 * The client's jobs, each through ClientMain.start against the stand-in server in this JVM.
 */
class ClientTest {

	static StandInServer server;

	@BeforeAll
	static void startServer() throws Exception {
		server = new StandInServer(0, HttpTrspServer.class.getName());
	}

	@AfterAll
	static void stopServer() {
		server.close();
	}

	static Properties settings(String url, String user) {
		Properties p = new Properties();
		p.setProperty("trsp.url", url);
		p.setProperty("gatemarket.user", user);
		p.setProperty("gatemarket.connect.timeout", "3000");
		return p;
	}

	/** Evaluates c on the event thread until it gives a non-null, non-false value. */
	static Object until(Callable c) throws Exception {
		Object[] r = new Object[1];
		for (int i = 0; i < 150; i++) {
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

	static Component find(Component c, String name) {
		if (name.equals(c.getName()))
			return c;
		if (c instanceof Container)
			for (Component k : ((Container) c).getComponents()) {
				Component f = find(k, name);
				if (f != null)
					return f;
			}
		return null;
	}

	static String field(AdminToolFrame f, String name) {
		return ((JTextField) find(f, name)).getText();
	}

	/** Starts the client, chooses Admin in its menu and returns the admin frame once it shows. */
	static AdminToolFrame openAdmin(Properties settings) throws Exception {
		List before = Arrays.asList(Frame.getFrames());
		JFrame main = ClientMain.start(settings);
		SwingUtilities.invokeAndWait(() -> main.getJMenuBar().getMenu(0).getItem(0).doClick());
		return (AdminToolFrame) until(() -> Arrays.stream(Frame.getFrames())
				.filter(w -> w instanceof AdminToolFrame && w.isShowing() && !before.contains(w)).findFirst().orElse(null));
	}

	@Test
	void startsConnectsAndShowsTheToolsMenu() throws Exception {
		JFrame main = ClientMain.start(settings(server.getUrl(), "bob"));
		until(() -> main.isShowing() && "Tools".equals(main.getJMenuBar().getMenu(0).getText())
				&& "Admin".equals(main.getJMenuBar().getMenu(0).getItem(0).getText()));
	}

	@Test
	void reportsAServerThatIsDown() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		long t0 = System.currentTimeMillis();
		ChannelException e = assertThrows(ChannelException.class,
				() -> ClientMain.start(settings("http://127.0.0.1:" + port + "/trsp", "bob")));
		assertTrue(e.getMessage().contains(":" + port), e.getMessage());
		assertTrue(System.currentTimeMillis() - t0 < 8000);
	}

	@Test
	void adminShowsMembersGroupsToolsUsersAndTheConfiguration() throws Exception {
		AdminToolFrame f = openAdmin(settings(server.getUrl(), "bob"));
		until(() -> field(f, "MassiveUploadFileSize").length() > 0 && field(f, "Exceptions").length() > 0 && field(f, "IPSail2").length() > 0
				&& field(f, "IPRTF2").length() > 0);
		SwingUtilities.invokeAndWait(() -> {
			JTable members = (JTable) find(f, "members"), groups = (JTable) find(f, "groups");
			JTable tools = (JTable) find(f, "tools"), users = (JTable) find(f, "users");
			assertEquals(3, members.getRowCount());
			assertEquals("Alpha Bank", members.getValueAt(0, 0));
			assertEquals(Boolean.FALSE, members.getValueAt(2, 5));
			assertEquals("[TRADERS, RISK]", column(groups, 0));
			assertEquals("[Exercise request, Contract transfers]", column(tools, 1));
			assertEquals("[alice, bob]", column(users, 2));
			assertEquals("never", users.getValueAt(1, 7));
			groups.setRowSelectionInterval(1, 1);
			assertEquals("[2, 3]", column(tools, 0));
			assertEquals("[carol]", column(users, 2));
			members.setRowSelectionInterval(2, 2);
			assertEquals("[DESK]", column(groups, 0));
			assertEquals("[erin]", column(users, 2));
		});
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		assertEquals("ccg-gateway.local", field(f, "CcgIP"));
		assertEquals("QM_CCG", field(f, "QueueManagerToMarket"));
		assertEquals("100", field(f, "MaxTradeLimits"));
		assertEquals("RTF-B", field(f, "LinkIdentifierRTF2"));
		assertEquals("sail-user", field(f, "UsernameSail1"));
		assertEquals("5", field(f, "LoginAttemptLimit"));
		assertEquals(year, field(f, "ExceptionsYear"));
		assertTrue(field(f, "Exceptions").contains(year + "1225"));
	}

	static String column(JTable t, int col) {
		StringBuilder sb = new StringBuilder("[");
		for (int r = 0; r < t.getRowCount(); r++)
			sb.append(r == 0 ? "" : ", ").append(t.getValueAt(r, col));
		return sb.append(']').toString();
	}

	@Test
	void anErrorAnswerShowsTheErrorDialogAndTheFrameIsUsableAfterIt(@TempDir Path dir) throws Exception {
		Path seed = dir.resolve("seed.txt");
		Files.write(seed, Files.readAllLines(Paths.get("stubs/standin-seed.txt")).stream()
				.filter(l -> !l.contains("Item=MassiveUploadFileSize")).collect(Collectors.toList()));
		System.setProperty("standin.seed", seed.toString());
		StandInServer other = new StandInServer(0, HttpTrspServer.class.getName());
		System.clearProperty("standin.seed");
		try {
			AdminToolFrame f = openAdmin(settings(other.getUrl(), "bob"));
			JDialog dlg = (JDialog) until(() -> Arrays.stream(Window.getWindows())
					.filter(w -> w instanceof JDialog && w.isShowing() && w.getOwner() == f).findFirst().orElse(null));
			assertEquals("Error", dlg.getTitle());
			assertTrue(String.valueOf(((JOptionPane) dlg.getContentPane().getComponent(0)).getMessage()).contains("MassiveUploadFileSize"));
			SwingUtilities.invokeAndWait(() -> ((JButton) findButton(dlg)).doClick());
			until(() -> !dlg.isDisplayable() && find(f, "members").isEnabled() && f.getContentPane().isEnabled());
		} finally {
			other.close();
		}
	}

	static Component findButton(Container c) {
		for (Component k : c.getComponents()) {
			Component b = k instanceof JButton ? k : k instanceof Container ? findButton((Container) k) : null;
			if (b != null)
				return b;
		}
		return null;
	}

	@Test
	void savedFrameSettingsAreRestored() throws Exception {
		AdminToolFrame f = openAdmin(settings(server.getUrl(), "alice"));
		until(() -> f.getBounds().equals(new Rectangle(60, 40, 1100, 720)));
		assertEquals(42L, f.getWindowId());
	}
}
