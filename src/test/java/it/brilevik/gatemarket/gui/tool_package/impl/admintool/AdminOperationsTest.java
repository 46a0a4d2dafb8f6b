/*
 * Exercises the admin tool end to end. Each test opens the Admin window as bob through the
 * client's menu, calls AdminTool's operations directly, and then waits on the frame's member,
 * group, tool and user lists, or on its dialogs, until the server's answer shows. The server is
 * started once for the class, so all tests share its data, and a test that changes data must leave
 * it as the others expect. The first test removes everything it creates, and the suspend test runs
 * twice so the member ends as it began. Several checks are repeated after loadData, so a change
 * kept only in the local lists would fail.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import static it.brilevik.gatemarket.gui.core.ClientFixture.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;

import java.awt.Color;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXMonthView;
import org.jdesktop.swingx.plaf.basic.CalendarRenderingHandler;
import org.jdesktop.swingx.plaf.basic.CalendarState;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;
import unnamed.MemberGroupInfo;
import unnamed.MemberInfo;
import unnamed.MemberToolInfo;
import unnamed.MemberUserInfo;

/**
 * The admin tool's operations, each through AdminTool (as ClientMain creates it) against the
 * stand-in server in this JVM, whose seed also has alice logged on to it.
 */
class AdminOperationsTest {

	static StandInServer server;

	/**
	 * The server's files live in a JUnit temporary directory. The lambda adds one login line to
	 * the seed, and that login is what the force-logout test ends.
	 */
	@BeforeAll
	static void startServer(@TempDir Path dir) throws Exception {
		server = server(dir, l -> l.add("Login:User=alice;Server=GM1;"));
	}

	@AfterAll
	static void stopServer() {
		server.close();
	}

	/** Opens the Admin window through the client's menu; returns its tool once the data is in. */
	static AdminTool openAdmin() throws Exception {
		AdminToolFrame f = open(server, "bob", "ADMIN_TOOL", AdminToolFrame.class);
		// The frame keeps its AdminTool in a field named tool. It is read by reflection, with
		// setAccessible so the field's access modifier does not block the read.
		Field tool = AdminToolFrame.class.getDeclaredField("tool");
		tool.setAccessible(true);
		AdminTool t = (AdminTool) tool.get(f);
		// Waiting here means every test starts with the lists and configuration fields filled.
		loaded(t);
		return t;
	}

	/** Waits for a (re)load to end: the last configuration field filled and the frame enabled. */
	static void loaded(AdminTool t) throws Exception {
		// The frame counts as loaded only when both text fields are non-empty and both the content
		// pane and the members table are enabled. Tests call this after each loadData too, so a
		// reload is never checked half-way.
		until(() -> text(t.frame, "MassiveUploadFileSize").length() > 0 && text(t.frame, "Exceptions").length() > 0 && t.frame.getContentPane().isEnabled()
				&& find(t.frame, JTable.class, "members").isEnabled());
	}

	/** Answers OK to the dialog over the tool's frame, of the title; its text. */
	static String answerDialog(AdminTool t, String title) throws Exception {
		return answer(t.frame, title, JOptionPane.OK_OPTION);
	}

	/**
	 * Gives until a supplier that yields null while no element matches p, and the matching element
	 * otherwise. The list is read afresh on each call, so entries added by the server's answer are
	 * seen.
	 */
	static Object first(List l, Predicate p) throws Exception {
		return until(() -> l.stream().filter(p).findFirst().orElse(null));
	}

	/**
	 * The opposite wait: the condition holds once no element matches, as after a remove.
	 */
	static void gone(List l, Predicate p) throws Exception {
		until(() -> l.stream().noneMatch(p));
	}

	@Test
	void membersGroupsToolsAndUsersAreCreatedModifiedAndRemoved() throws Exception {
		AdminTool t = openAdmin();
		t.createMember("Omega Futures", "OMEG", "omeg-ccg", "x", "GCM");
		MemberInfo m = (MemberInfo) first(t.frame.getMembers(), o -> "OMEG".equals(((MemberInfo) o).getMemberCode()));
		// A second create with the same code OMEG but another name must be refused by an error
		// dialog starting with DuplicateMember, so uniqueness goes by code.
		t.createMember("Other name", "OMEG", "u", "p", "GCM");
		assertTrue(answerDialog(t, "Error").startsWith("DuplicateMember"));
		t.createMemberGroup("OMEG", "DESK", "1", "Desk", "2");
		first(t.frame.getGroups(), o -> "DESK".equals(((MemberGroupInfo) o).getId()));
		MemberToolInfo mti = new MemberToolInfo();
		mti.setMember("OMEG");
		mti.setGroup("DESK");
		mti.setToolId("4");
		mti.setFunctionalityLevel("1");
		mti.setMarkets("IDEM");
		mti.setReadonly(Boolean.FALSE);
		// Index -1 is passed for this new entry, while the edit below passes a position in the
		// list.
		t.setMemberTool(mti, -1);
		first(t.frame.getMemberTools(), o -> "OMEG".equals(((MemberToolInfo) o).getMember()));
		t.createUser("OMEG", "DESK", "olga", "Olga", "Ferri", "new", "secret", "0", true);
		first(t.frame.getUsers(), o -> "olga".equals(((MemberUserInfo) o).getId()));

		// Renames the member and changes its code from OMEG to OMGA; the edits that follow refer
		// to it by the new code.
		t.modifyMember("Omega Futures SpA", "OMEG", "OMGA", "ICM", "omga-ccg", "y", true);
		t.modifyMemberGroup("OMGA", "DESK", "OPS", "Operations", "1");
		mti.setMember("OMGA");
		mti.setGroup("OPS");
		mti.setFunctionalityLevel("2");
		// The same MemberToolInfo object, with member, group and level changed, is sent with the
		// last index of the list as the position to edit.
		t.setMemberTool(mti, t.frame.getMemberTools().size() - 1);
		t.modifyUser("OMGA", "OPS", "olga", "olga2", "Olga", "Ferri", "changed", "", "2", "30", "2030-01-31", true, false);
		// The first pass checks the lists as updated after the edits; the second checks the same
		// values after loadData has fetched everything again.
		for (int reload = 0; reload < 2; reload++) {
			m = (MemberInfo) first(t.frame.getMembers(), o -> "OMGA".equals(((MemberInfo) o).getMemberCode()));
			assertEquals("Omega Futures SpA", m.getName());
			// The fields are joined with slashes so one comparison checks member, id and
			// description together.
			first(t.frame.getGroups(), o -> "OMGA/OPS/Operations".equals(((MemberGroupInfo) o).getMember() + "/"
					+ ((MemberGroupInfo) o).getId() + "/" + ((MemberGroupInfo) o).getDescription()));
			first(t.frame.getMemberTools(), o -> "OMGA/OPS/2".equals(((MemberToolInfo) o).getMember() + "/"
					+ ((MemberToolInfo) o).getGroup() + "/" + ((MemberToolInfo) o).getFunctionalityLevel()));
			MemberUserInfo u = (MemberUserInfo) first(t.frame.getUsers(), o -> "olga2".equals(((MemberUserInfo) o).getId()));
			// Note, expiry date and enabled flag are compared as one string, so a mismatch shows
			// all three.
			assertEquals("changed 2030-01-31 false", u.getNote() + " " + u.getPwdExpiryDate() + " " + u.isEnabled());
			// the same after a reload from the server
			t.loadData();
			loaded(t);
		}

		// Removes in reverse order of creation, waiting for each entry to vanish before the next
		// call.
		t.removeUser("OMGA", "OPS", "olga2");
		gone(t.frame.getUsers(), o -> "olga2".equals(((MemberUserInfo) o).getId()));
		MemberToolInfo mt = (MemberToolInfo) first(t.frame.getMemberTools(), o -> "OMGA".equals(((MemberToolInfo) o).getMember()));
		// The position passed is looked up in the list just before the call.
		t.removeMemberTool("OMGA", "OPS", "4", t.frame.getMemberTools().indexOf(mt));
		gone(t.frame.getMemberTools(), o -> "OMGA".equals(((MemberToolInfo) o).getMember()));
		t.removeMemberGroup("OMGA", "OPS");
		gone(t.frame.getGroups(), o -> "OMGA".equals(((MemberGroupInfo) o).getMember()));
		t.removeMember("OMGA");
		gone(t.frame.getMembers(), o -> "OMGA".equals(((MemberInfo) o).getMemberCode()));
		t.loadData();
		loaded(t);
		// After a final reload the members table is back to three rows, so nothing created here
		// stays behind for the other tests on the shared server.
		until(() -> ((JTable) find(t.frame, JTable.class, "members")).getRowCount() == 3);
	}

	@Test
	void aMemberIsSuspendedAndResumed() throws Exception {
		AdminTool t = openAdmin();
		// Each suspendMember call flips the enabled flag, so the second pass undoes the first and
		// the member ends as it began.
		for (int i = 0; i < 2; i++) {
			MemberInfo m = (MemberInfo) first(t.frame.getMembers(), o -> "GAMM".equals(((MemberInfo) o).getMemberCode()));
			boolean was = m.isEnabled();
			t.suspendMember(m);
			// Waits on the same MemberInfo object found above, so the tool must update the held
			// object in place and not only the list.
			until(() -> m.isEnabled() != was);
			t.loadData();
			loaded(t);
			// After the reload, the fresh entry from the server must show the flipped flag too.
			first(t.frame.getMembers(), o -> "GAMM".equals(((MemberInfo) o).getMemberCode()) && ((MemberInfo) o).isEnabled() != was);
		}
	}

	@Test
	void forceLogoutLogsTheUserOffEveryServer() throws Exception {
		AdminTool t = openAdmin();
		MemberUserInfo alice = (MemberUserInfo) first(t.frame.getUsers(), o -> "alice".equals(((MemberUserInfo) o).getId()));
		t.forceLogout(alice);
		// The first logout succeeds and reports one processed server, matching the single login
		// line in the seed.
		assertEquals("Logged out from every server: alice", answerDialog(t, "Information"));
		assertEquals(1, t.processedServers);
		// A second logout of the same user is answered by an error starting with UnknownLogin. The
		// user stays logged off on the shared server afterwards.
		t.forceLogout(alice);
		assertTrue(answerDialog(t, "Error").startsWith("UnknownLogin"));
	}

	static void save(AdminTool t, String form) throws Exception {
		// The click runs on the event thread and is waited for; the dialog it raises is then
		// answered from the test thread.
		SwingUtilities.invokeAndWait(() -> button(t.frame, form + ".SAVE").doClick());
		assertEquals("The configuration was saved.", answerDialog(t, "Information"));
	}

	@Test
	void eachConfigurationFormIsSavedAndComesBack() throws Exception {
		AdminTool t = openAdmin();
		// Each row holds the form's name, whose SAVE button is clicked, then two field names, each
		// followed by the value typed into it.
		String[][] forms = { { "CCG_CONNECTION", "CcgIP", "ccg2.local", "CcgPort", "9444" },
				{ "CCG_REALTIME", "QueueFromMarket", "Q.IN", "ChannelToMarket", "CH.OUT" },
				{ "RISK_LIMITS", "MaxTradeLimits", "150", "MaxStandardPortfolios", "12" },
				{ "RTF_LINKS", "IPRTF1", "rtf-c.local", "LinkIdentifierRTF2", "RTF-D" },
				{ "SAIL_LINKS", "UsernameSail1", "sail-x", "PortSail2", "7200" },
				{ "CONFIG_ITEMS", "LoginAttemptLimit", "3", "MassiveUploadFileSize", "4096" } };
		for (String[] f : forms) {
			type(t.frame, f[1], f[2]);
			type(t.frame, f[3], f[4]);
			save(t, f[0]);
		}
		// All forms are saved first and then reloaded once, so the check below shows each value
		// came back from the server.
		t.loadData();
		loaded(t);
		for (String[] f : forms)
			assertEquals(f[2] + " " + f[4], text(t.frame, f[1]) + " " + text(t.frame, f[3]));
	}

	@Test
	void exceptionDaysPickedOnTheMonthViewComeBackHighlighted() throws Exception {
		AdminTool t = openAdmin();
		JXMonthView mv = (JXMonthView) find(t.frame, JXMonthView.class, "calendar");
		// Both dates are in the current year, as the expected Exceptions text is built from year.
		int year = Calendar.getInstance().get(Calendar.YEAR);
		Calendar picked = Calendar.getInstance(), dropped = Calendar.getInstance();
		picked.set(year, Calendar.JULY, 7);
		dropped.set(year, Calendar.AUGUST, 15);
		// Each date is selected and committed on the event thread.
		for (Calendar c : new Calendar[] { picked, dropped })
			SwingUtilities.invokeAndWait(() -> {
				mv.setSelectionDate(c.getTime());
				mv.commitSelection();
			});
		// After both picks the text lists days as yyyyMMdd and holds July 7 but not August 15.
		assertEquals(year + "0101," + year + "0501," + year + "0707," + year + "1225," + year + "1226", text(t.frame, "Exceptions"));
		save(t, "CALENDAR");
		t.loadData();
		loaded(t);
		// Waits until the reloaded text holds the picked day, so the highlight check runs on data
		// from the server.
		until(() -> text(t.frame, "Exceptions").contains(year + "0707"));
		SwingUtilities.invokeAndWait(() -> {
			// The month view's rendering handler is read from its client property and asked
			// directly for each day's component: the picked day must be pink, the dropped one not.
			CalendarRenderingHandler h = (CalendarRenderingHandler) mv.getClientProperty("monthView.renderingHandler");
			assertEquals(Color.PINK, h.prepareRenderingComponent(mv, picked, CalendarState.IN_MONTH).getBackground());
			assertTrue(!Color.PINK.equals(h.prepareRenderingComponent(mv, dropped, CalendarState.IN_MONTH).getBackground()));
		});
	}
}
