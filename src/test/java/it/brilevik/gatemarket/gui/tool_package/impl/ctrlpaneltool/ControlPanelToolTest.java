/*
 * Drives the control panel as alice against a server started afresh for each test, so each test
 * begins from the same seed. Checks go through expect, which waits until the users table, the
 * footer text fields and the servers table all read as given. The footer reads as total, logged,
 * not logged and partially logged users. At start alice is logged, bob and erin are not, and carol
 * and dave are logged partly, giving [5, 1, 2, 2]; each server row gives its logged and not-logged
 * counts.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import static it.brilevik.gatemarket.gui.core.ClientFixture.*;

import it.brilevik.gatemarket.gui.core.Session;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.FilterField;
import it.brilevik.trsp.conf.market.HttpTrspClient;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;
import unnamed.InquireRequest;
import unnamed.SubmitRequest;

/**
 * The control panel opened from the client's menu, against the stand-in server: users logged on
 * the stand-in's server GM1 by their sessions and, as seeded, on GM2.
 */
class ControlPanelToolTest {

	StandInServer server;
	CtrlPanelFrame frame;

	@BeforeEach
	void openAsAlice() throws Exception {
		server = server();
		frame = open(server, "alice", "CTRL_PANEL_TOOL", CtrlPanelFrame.class);
	}

	@AfterEach
	void stop() {
		server.close();
	}

	@Test
	void showsEveryUserOnEveryServerWithTheCounts() throws Exception {
		expect("[alice Logged Logged Logged, bob Not Logged Not Logged Not Logged, carol Partially Logged Not Logged Logged, "
				+ "dave Partially Logged Not Logged Logged, erin Not Logged Not Logged Not Logged]", "[5, 1, 2, 2]", "[GM1 1 4, GM2 3 2]");
	}

	@Test
	void aSessionLogsItsUserOnForceLogoutAndItsEndOffAndTheFiltersCount() throws Exception {
		// The keep-alive property is set only around open and cleared in finally, even if open
		// fails, so nothing else in the JVM sees it.
		System.setProperty("trsp.HttpConnectionReceiver.kAliveTOut", "1000");
		Session bob = new Session(server.getUrl(), "bob", "en");
		try {
			bob.open(new HttpTrspClient(), 3000);
		} finally {
			System.clearProperty("trsp.HttpConnectionReceiver.kAliveTOut");
		}
		bob.send(new InquireRequest(bob.createMessage("X"), new String[] { "Inquire.System.Tools", "" }));
		// After the session's first request bob shows as logged on GM1 only, which makes him
		// partially logged and raises GM1's logged count from 1 to 2.
		until(() -> rows(0).contains("bob Partially Logged Logged Not Logged"));
		expect(null, "[5, 1, 1, 3]", "[GM1 2 3, GM2 3 2]");
		// The forced logout of alice goes through bob's session; she drops off GM1 but keeps her
		// seeded GM2 login, so she turns partially logged.
		bob.send(new SubmitRequest(bob.createMessage("X"), new String[] { "ForceLogout", "RequestedMember=ALPH;RequestedGMOperator=alice;" }));
		until(() -> rows(0).contains("alice Partially Logged Not Logged Logged"));
		expect(null, "[5, 0, 1, 4]", "[GM1 1 4, GM2 3 2]");
		bob.close();
		// Closing the session logs bob off, leaving GM1 with nobody logged.
		until(() -> rows(0).contains("bob Not Logged Not Logged Not Logged"));
		expect(null, "[5, 0, 2, 3]", "[GM1 0 5, GM2 3 2]");
		// The filter titled GM2 keeps only rows whose GM2 cell matches not, and the footer and
		// servers table then count those two rows only.
		SwingUtilities.invokeAndWait(() -> filter("GM2").setText("not"));
		expect("[bob Not Logged Not Logged Not Logged, erin Not Logged Not Logged Not Logged]", "[2, 0, 2, 0]", "[GM1 0 2, GM2 0 2]");
	}

	/** Waits for the user rows (unless null), the footer counts and the servers' counts. */
	void expect(String users, String footer, String servers) throws Exception {
		until(() -> (users == null || users.equals(rows(0))) && footer.equals(footer()) && servers.equals(rows(1)));
	}

	/** The rows of the frame's i-th table, cells joined by spaces. */
	String rows(int i) {
		JTable t = (JTable) all(frame, JTable.class).get(i);
		List l = new ArrayList();
		for (int r = 0; r < t.getRowCount(); r++) {
			StringBuilder sb = new StringBuilder();
			// The users table's first column is skipped, so each row of rows(0) starts at the
			// user's name.
			for (int c = i == 0 ? 1 : 0; c < t.getColumnCount(); c++)
				sb.append(sb.length() == 0 ? "" : " ").append(t.getValueAt(r, c));
			l.add(sb);
		}
		return l.toString();
	}

	String footer() {
		List l = new ArrayList();
		for (Object f : all(frame, JTextField.class))
			if (!(f instanceof FilterField))
				l.add(((JTextField) f).getText());
		return l.toString();
	}

	FilterField filter(String title) {
		// Finds the filter by its border's title, returning null when none matches.
		for (Object f : all(frame, FilterField.class))
			if (title.equals(((TitledBorder) ((FilterField) f).getBorder()).getTitle()))
				return (FilterField) f;
		return null;
	}
}
