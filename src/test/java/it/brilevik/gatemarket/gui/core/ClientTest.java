/*
 * Runs the client's start-up, a connection failure, the admin tool and the restore of saved frame
 * settings against a server started in this JVM, each test going through ClientMain.start or open.
 * Admin data is checked after polling until its fields are filled. The error case uses a second
 * server on an edited seed, so the shared one is untouched.
 */
package it.brilevik.gatemarket.gui.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;

import java.awt.Rectangle;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.Calendar;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;
import unnamed.ChannelException;

/**
 * The client's jobs, each through ClientMain.start against the stand-in server in this JVM.
 */
class ClientTest extends ClientFixture {

	@Test
	void startsConnectsAndShowsTheToolsMenu() throws Exception {
		JFrame main = start(server, "bob");
		// For bob the first menu is Tools, headed by the Admin item.
		until(() -> main.isShowing() && "Tools".equals(main.getJMenuBar().getMenu(0).getText())
				&& "Admin".equals(main.getJMenuBar().getMenu(0).getItem(0).getText()));
	}

	@Test
	void reportsAServerThatIsDown() throws Exception {
		int port;
		// The port is bound and released at once, so nothing listens on it when the client
		// connects.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		long t0 = System.currentTimeMillis();
		ChannelException e = assertThrows(ChannelException.class,
				() -> ClientMain.start(settings("http://127.0.0.1:" + port + "/trsp", "bob")));
		assertTrue(e.getMessage().contains(":" + port), e.getMessage());
		// The 5000 ms connect timeout in settings keeps the failure under this 8-second bound.
		assertTrue(System.currentTimeMillis() - t0 < 8000);
	}

	@Test
	void adminShowsMembersGroupsToolsUsersAndTheConfiguration() throws Exception {
		AdminToolFrame f = open(server, "bob", "ADMIN_TOOL", AdminToolFrame.class);
		// Waits for configuration fields that fill in after the frame opens.
		until(() -> text(f, "MassiveUploadFileSize").length() > 0 && text(f, "Exceptions").length() > 0 && text(f, "IPSail2").length() > 0
				&& text(f, "IPRTF2").length() > 0);
		SwingUtilities.invokeAndWait(() -> {
			JTable members = (JTable) find(f, JTable.class, "members"), groups = (JTable) find(f, JTable.class, "groups");
			JTable tools = (JTable) find(f, JTable.class, "tools"), users = (JTable) find(f, JTable.class, "users");
			assertEquals(3, members.getRowCount());
			assertEquals("Alpha Bank", members.getValueAt(0, 0));
			assertEquals(Boolean.FALSE, members.getValueAt(2, 5));
			assertEquals("[TRADERS, RISK]", column(groups, 0));
			assertEquals("[Exercise request, Contract transfers]", column(tools, 1));
			assertEquals("[alice, bob]", column(users, 2));
			assertEquals("never", users.getValueAt(1, 7));
			// Selecting group row 1 narrows the tools' column 0 to 2 and 3 and the users to carol;
			// selecting member row 2 narrows the groups to DESK and the users to erin.
			groups.setRowSelectionInterval(1, 1);
			assertEquals("[2, 3]", column(tools, 0));
			assertEquals("[carol]", column(users, 2));
			members.setRowSelectionInterval(2, 2);
			assertEquals("[DESK]", column(groups, 0));
			assertEquals("[erin]", column(users, 2));
		});
		// Taken at run time, because ExceptionsYear is expected to show the current year and
		// Exceptions an entry of that year followed by 1225.
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		assertEquals("ccg-gateway.local", text(f, "CcgIP"));
		assertEquals("QM_CCG", text(f, "QueueManagerToMarket"));
		assertEquals("100", text(f, "MaxTradeLimits"));
		assertEquals("RTF-B", text(f, "LinkIdentifierRTF2"));
		assertEquals("sail-user", text(f, "UsernameSail1"));
		assertEquals("5", text(f, "LoginAttemptLimit"));
		assertEquals(year, text(f, "ExceptionsYear"));
		assertTrue(text(f, "Exceptions").contains(year + "1225"));
	}

	/**
	 * Formats a column like a List's toString, for example "[alice, bob]".
	 */
	static String column(JTable t, int col) {
		StringBuilder sb = new StringBuilder("[");
		for (int r = 0; r < t.getRowCount(); r++)
			sb.append(r == 0 ? "" : ", ").append(t.getValueAt(r, col));
		return sb.append(']').toString();
	}

	@Test
	void anErrorAnswerShowsTheErrorDialogAndTheFrameIsUsableAfterIt(@TempDir Path dir) throws Exception {
		// Writes the seed without the MassiveUploadFileSize item to a temp dir and starts a second
		// server on it.
		StandInServer other = server(dir, l -> l.removeIf(x -> ((String) x).contains("Item=MassiveUploadFileSize")));
		try {
			AdminToolFrame f = open(other, "bob", "ADMIN_TOOL", AdminToolFrame.class);
			// The Error pane names the missing item; answering OK must leave the members table and
			// the content pane enabled.
			assertTrue(answer(f, "Error", JOptionPane.OK_OPTION).contains("MassiveUploadFileSize"));
			until(() -> find(f, JTable.class, "members").isEnabled() && f.getContentPane().isEnabled());
		} finally {
			// Closed here, because ClientFixture stops only the shared server.
			other.close();
		}
	}

	@Test
	void savedFrameSettingsAreRestored() throws Exception {
		AdminToolFrame f = open(server, "alice", "ADMIN_TOOL", AdminToolFrame.class);
		// The bounds 60, 40, 1100 x 720 and the window id 42 come back as saved for alice.
		until(() -> f.getBounds().equals(new Rectangle(60, 40, 1100, 720)));
		assertEquals(42L, f.getWindowId());
	}
}
