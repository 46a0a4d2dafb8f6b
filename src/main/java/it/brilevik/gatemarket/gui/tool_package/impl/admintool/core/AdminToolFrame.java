/*
 * The frame keeps four flat lists (members, groups, tool assignments, users) as its data, and the
 * tables show filtered views of them. Member selection drives showGroups, group selection drives
 * showGroupDetails, and table rows map back to entries by index through members, groupsOf and the
 * shown lists. Data arrives through the add methods, setFields and setLinkFields, while
 * SubmitReplyTask edits the lists in place through the getters and then calls showData. Every form
 * field sits in one map by key, shared by the forms, the calendar highlighting and save. Dialogs
 * collect values and call the tool's operations.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.AdminTool;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXMonthView;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.plaf.basic.HighlightingRenderingHandler;
import org.jdesktop.swingx.plaf.basic.MyMonthViewUI;

import unnamed.MemberGroupInfo;
import unnamed.MemberInfo;
import unnamed.MemberToolInfo;
import unnamed.MemberUserInfo;
import unnamed.Messages;
import unnamed.SailConfigInfo;
import unnamed.ServerLinkInfo;
import unnamed.ToolInfo;

/**
 * The admin tool's window: the members, the groups of the selected member, the tool assignments
 * and users of the selected group, and the configuration forms, each showing what the tool
 * received from the server. Buttons under each table and each form call the tool's operations,
 * asking for the fields in a small dialog and confirming removals; the calendar's exception days
 * are picked (and shown highlighted) on a month view.
 */
public class AdminToolFrame extends ToolFrame {

	/** The configuration forms: a title key, then the keys of its fields */
	private static final String[][] FORMS = {
			{ "CCG_CONNECTION", "CcgIP", "CcgPort" },
			{ "CCG_REALTIME", "QueueFromMarket", "QueueManagerFromMarket", "ChannelFromMarket", "QueueToMarket",
					"QueueManagerToMarket", "ChannelToMarket" },
			{ "RISK_LIMITS", "MaxPositionLimits", "MaxTradeLimits", "MaxCustomPortfolios", "MaxStandardPortfolios" },
			{ "RTF_LINKS", "IPRTF1", "PortRTF1", "LinkIdentifierRTF1", "IPRTF2", "PortRTF2", "LinkIdentifierRTF2" },
			{ "SAIL_LINKS", "IPSail1", "PortSail1", "UsernameSail1", "PasswordSail1", "SavePwdSail1", "IPSail2", "PortSail2",
					"UsernameSail2", "PasswordSail2", "SavePwdSail2" },
			{ "CONFIG_ITEMS", "LoginAttemptLimit", "MassiveUploadLinesLimit", "MassiveUploadFileSize" },
			{ "CALENDAR", "ExceptionsYear", "DefaultHolidays", "Exceptions" } };

	private final AdminTool tool;
	/**
	 * Master lists in arrival order, edited in place through the getters; the tables only show
	 * filtered copies of them.
	 */
	private final List members = new ArrayList();
	private final List groups = new ArrayList();
	private final List memberTools = new ArrayList();
	private final List users = new ArrayList();
	/**
	 * Each form field by its key, e.g. CcgIP; filled by setFields and read by save and by the
	 * calendar.
	 */
	private final Map fields = new HashMap();
	/** The tool assignments and users of the selected group, in table order */
	private final List shownTools = new ArrayList();
	private final List shownUsers = new ArrayList();

	/**
	 * Column order must match the row arrays built in addMember, showGroups and showGroupDetails;
	 * the headers are read once, while the frame is being built.
	 */
	private final DefaultTableModel memberModel = new DefaultTableModel(new Object[] { AdminStrings.memberNameHeader,
			AdminStrings.memberAuthcodeHeader, AdminStrings.memberType, AdminStrings.ccgUsername, AdminStrings.ccgPassword,
			Messages.getString("ENABLED_COLUMN_HEADER") }, 0);
	private final DefaultTableModel groupModel = new DefaultTableModel(new Object[] { AdminStrings.groupIdHeader,
			AdminStrings.groupTypeHeader, AdminStrings.groupDescrHeader }, 0);
	private final DefaultTableModel toolModel = new DefaultTableModel(new Object[] { Messages.getString("TOOL_ID_COLUMN_HEADER"),
			Messages.getString("TOOL_NAME_COLUMN_HEADER"), Messages.getString("TOOL_LEVEL_COLUMN_HEADER"),
			Messages.getString("TOOL_MARKETS_COLUMN_HEADER"), Messages.getString("TOOL_READONLY_COLUMN_HEADER") }, 0);
	private final DefaultTableModel userModel = new DefaultTableModel(new Object[] { AdminStrings.usersMemberIdHeader,
			AdminStrings.usersGroupIdHeader, AdminStrings.usersIdHeader, AdminStrings.usersFirstNameHeader,
			AdminStrings.usersLastNameHeader, AdminStrings.usersPwdStateHeader, AdminStrings.usersPwdValidityHeader,
			AdminStrings.usersPwdExpiryDateHeader, AdminStrings.usersNoteHeader, Messages.getString("ENABLED_COLUMN_HEADER") }, 0);

	private final JTable memberTable = table(memberModel, "members");
	private final JTable groupTable = table(groupModel, "groups");
	private final JTable toolTable = table(toolModel, "tools");
	private final JTable userTable = table(userModel, "users");
	private final JXMonthView calendar = new JXMonthView();

	public AdminToolFrame(AdminTool tool) {
		super(tool.getToolInfo().getName());
		this.tool = tool;

		// One row per table, each of equal height.
		JPanel data = new JPanel(new GridLayout(4, 1));
		data.add(titled(memberTable, "MEMBERS_TITLE", new JButton[] { button("ADD", "member", e -> createMember()),
				button("MODIFY", "member", e -> modifyMember()), button("REMOVE", "member", e -> removeMember()),
				button("SUSPEND_RESUME", "member", e -> {
					// Nothing happens when no member is selected; no dialog is shown, and the tool
					// gets the member directly.
					if (selectedMember() != null)
						tool.suspendMember(selectedMember());
				}) }));
		data.add(titled(groupTable, "GROUPS_TITLE", new JButton[] { button("ADD", "group", e -> createGroup()),
				button("MODIFY", "group", e -> modifyGroup()), button("REMOVE", "group", e -> removeGroup()) }));
		data.add(titled(toolTable, "GROUP_TOOLS_TITLE", new JButton[] { button("ADD", "tool", e -> setTool(null)),
				button("MODIFY", "tool", e -> {
					// Only an existing assignment can be modified; setTool(null) is the path for
					// adding one.
					if (selected(toolTable, shownTools) != null)
						setTool((MemberToolInfo) selected(toolTable, shownTools));
				}), button("REMOVE", "tool", e -> removeTool()) }));
		data.add(titled(userTable, "GROUP_USERS_TITLE", new JButton[] { button("ADD", "user", e -> createUser()),
				button("MODIFY", "user", e -> modifyUser()), button("ENABLE", "user", e -> enableUser()),
				button("REMOVE", "user", e -> removeUser(false)), button("REMOVE_SETTINGS", "user", e -> removeUser(true)),
				button("FORCE_LOGOUT", "user", e -> {
					if (selected(userTable, shownUsers) != null)
						tool.forceLogout((MemberUserInfo) selected(userTable, shownUsers));
				}) }));

		Box config = Box.createVerticalBox();
		// Builds each form from FORMS: entry 0 is the border title key, and each further key
		// becomes a label and a field, both named by the key.
		for (int i = 0; i < FORMS.length; i++) {
			JPanel form = new JPanel(new GridLayout(0, 2));
			form.setBorder(BorderFactory.createTitledBorder(Messages.getString(FORMS[i][0])));
			for (int j = 1; j < FORMS[i].length; j++) {
				// Keys that start with Password, e.g. PasswordSail1, get a masked field.
				JTextField f = FORMS[i][j].startsWith("Password") ? new JPasswordField() : new JTextField();
				f.setName(FORMS[i][j]);
				fields.put(FORMS[i][j], f);
				form.add(new JLabel(FORMS[i][j]));
				form.add(f);
			}
			// Copied into a final local so that each Save lambda captures its own form key.
			final String formKey = FORMS[i][0];
			// An empty label fills the left column so that Save sits in the right column, under
			// the fields.
			form.add(new JLabel());
			form.add(button("SAVE", formKey, e -> save(formKey)));
			config.add(form);
		}
		// Added only after the loop, because monthView looks up the Exceptions field, which must
		// already be in the fields map.
		config.add(monthView());

		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(button("REFRESH", "tool", e -> tool.loadData()));
		getContentPane().add(top, BorderLayout.NORTH);
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab(Messages.getString("MEMBERS_TAB"), data);
		JScrollPane configPane = new JScrollPane(config);
		// The long form column scrolls 16 pixels per unit step.
		configPane.getVerticalScrollBar().setUnitIncrement(16);
		tabs.addTab(Messages.getString("CONFIG_TAB"), configPane);
		getContentPane().add(tabs);

		// Every selection change in the member table lists that member's groups again, and every
		// change in the group table lists the tools and users again; selections set by code fire
		// these listeners too.
		memberTable.getSelectionModel().addListSelectionListener(e -> showGroups());
		groupTable.getSelectionModel().addListSelectionListener(e -> showGroupDetails());
		setSize(1000, 700);
		setLocationRelativeTo(null);
	}

	private static JTable table(DefaultTableModel model, String name) {
		JTable t = new JTable(model);
		t.setName(name);
		// With no editor for Object, the class that every column of a DefaultTableModel reports,
		// cells can't be edited in place, so data changes only through the dialogs.
		t.setDefaultEditor(Object.class, null);
		// Single selection keeps at most one selected row, which the selection helpers map to a
		// list entry.
		t.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		return t;
	}

	private static JComponent titled(JTable t, String titleKey, JButton[] buttons) {
		JPanel p = new JPanel(new BorderLayout());
		p.add(new JScrollPane(t));
		JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		for (int i = 0; i < buttons.length; i++)
			bar.add(buttons[i]);
		p.add(bar, BorderLayout.SOUTH);
		p.setBorder(BorderFactory.createTitledBorder(Messages.getString(titleKey)));
		return p;
	}

	/** A button with the text of the key, named "&lt;part&gt;.&lt;key&gt;". */
	private static JButton button(String key, String part, ActionListener action) {
		JButton b = new JButton(Messages.getString(key));
		b.setName(part + "." + key);
		b.addActionListener(action);
		return b;
	}

	/**
	 * The calendar's month view: a day picked (clicked, or Enter) is added to or dropped from the
	 * exception days, which show highlighted.
	 */
	private JComponent monthView() {
		calendar.setName("calendar");
		calendar.setUI(new MyMonthViewUI());
		// Lets the user move from month to month.
		calendar.setTraversable(true);
		HighlightingRenderingHandler handler = new HighlightingRenderingHandler();
		// Days whose yyyyMMdd text is in the Exceptions field get a pink background; the check
		// runs each time a day is drawn.
		handler.addHighlighters(new ColorHighlighter((r, cell) -> isException((Calendar) cell.getValue()), Color.PINK, null));
		calendar.putClientProperty("monthView.renderingHandler", handler);
		calendar.addActionListener(e -> {
			// COMMIT_KEY is the command sent when a day is chosen; a null selection is ignored.
			if (JXMonthView.COMMIT_KEY.equals(e.getActionCommand()) && calendar.getSelectionDate() != null) {
				toggleException(calendar.getSelectionDate());
				// the picked day shows its highlight, not the selection
				calendar.clearSelection();
			}
		});
		// The highlights depend on the field's text, so every text change, typed or set by code,
		// repaints the month view.
		field("Exceptions").getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				calendar.repaint();
			}

			public void removeUpdate(DocumentEvent e) {
				calendar.repaint();
			}

			// Attribute changes don't alter the text, so no repaint is needed.
			public void changedUpdate(DocumentEvent e) {
			}
		});
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		p.add(calendar);
		return p;
	}

	private static String day(Date d) {
		// A fixed-width yyyyMMdd text, so its lexical order equals date order.
		return new SimpleDateFormat("yyyyMMdd").format(d);
	}

	/** Whether the day is one of the exception days (yyyyMMdd, comma separated). */
	private boolean isException(Calendar c) {
		// Commas on both sides mean only whole entries match: a day never matches inside a longer
		// entry, and the first and last entries match like the others.
		return ("," + text("Exceptions") + ",").contains("," + day(c.getTime()) + ",");
	}

	private void toggleException(Date d) {
		// Splitting an empty field gives one empty entry, which is removed next so the result
		// doesn't start with a comma.
		List days = new ArrayList(Arrays.asList(text("Exceptions").split(",")));
		days.remove("");
		// A day already listed is removed, otherwise it is added, so picking the same day twice
		// restores the list.
		if (!days.remove(day(d)))
			days.add(day(d));
		// Sorted so the field stays in date order.
		Collections.sort(days);
		// setText fires the document listener, which repaints the highlights.
		field("Exceptions").setText(String.join(",", days));
	}

	private JTextField field(String key) {
		// Null for a key that is not in FORMS.
		return (JTextField) fields.get(key);
	}

	private String text(String key) {
		return field(key).getText();
	}

	/** Sends the form's values to the server. */
	private void save(String form) {
		// form is the title key taken from entry 0 of a FORMS row.
		switch (form) {
		case "CCG_CONNECTION":
			tool.submitCcgConnectionParams(text("CcgIP"), text("CcgPort"));
			break;
		case "CCG_REALTIME":
			tool.submitCcgRealtimeConfig(text("QueueFromMarket"), text("QueueManagerFromMarket"), text("ChannelFromMarket"),
					text("QueueToMarket"), text("QueueManagerToMarket"), text("ChannelToMarket"));
			break;
		case "RISK_LIMITS":
			tool.submitRiskManConfig(text("MaxPositionLimits"), text("MaxTradeLimits"), text("MaxCustomPortfolios"),
					text("MaxStandardPortfolios"));
			break;
		case "RTF_LINKS":
			List links = new ArrayList();
			// Link 1 is always sent, link 2 only when its IP field has text; each link gets its
			// number as priority text, e.g. "2".
			for (int p = 1; p <= 2 && (p == 1 || text("IPRTF2").length() > 0); p++)
				links.add(new ServerLinkInfo(text("IPRTF" + p), text("PortRTF" + p), text("LinkIdentifierRTF" + p), String.valueOf(p)));
			tool.submitRtfConfig(links);
			break;
		case "SAIL_LINKS":
			List sail = new ArrayList();
			// Same rule for the Sail links; SavePwd is true only for the text "1".
			for (int p = 1; p <= 2 && (p == 1 || text("IPSail2").length() > 0); p++)
				sail.add(new SailConfigInfo(text("IPSail" + p), text("PortSail" + p), text("UsernameSail" + p), text("PasswordSail" + p),
						String.valueOf(p), "1".equals(text("SavePwdSail" + p))));
			tool.submitSailConfig(sail);
			break;
		case "CONFIG_ITEMS":
			// one notice, once the last item is saved
			tool.submitConfig("LoginAttemptLimit", text("LoginAttemptLimit"), false);
			tool.submitConfig("MassiveUploadLinesLimit", text("MassiveUploadLinesLimit"), false);
			tool.updateConfig("MassiveUploadFileSize", text("MassiveUploadFileSize"));
			break;
		case "CALENDAR":
			tool.submitCalendar(text("ExceptionsYear"), text("DefaultHolidays"), text("Exceptions"));
			break;
		}
	}

	/**
	 * Asks for the fields named by keys in a dialog, starting from the values: a text, a check box
	 * for a Boolean, a choice for a String[].
	 *
	 * @return the entered values (String or Boolean) by key, or null when cancelled
	 */
	private Map ask(String action, String part, String[] keys, Object[] values) {
		// keys and values run in parallel; a null value gives an empty text field.
		JPanel p = new JPanel(new GridLayout(0, 2));
		JComponent[] cs = new JComponent[keys.length];
		for (int i = 0; i < keys.length; i++) {
			Object v = values[i];
			// The value's type picks the control; text keys ending in Password, e.g.
			// NewCCGPassword, get a masked field.
			cs[i] = v instanceof Boolean ? new JCheckBox("", ((Boolean) v).booleanValue()) : v instanceof String[] ? new JComboBox((String[]) v)
					: keys[i].endsWith("Password") ? new JPasswordField((String) v) : new JTextField((String) v);
			cs[i].setName(keys[i]);
			p.add(new JLabel(keys[i]));
			p.add(cs[i]);
		}
		// The title joins two message keys, the part in upper case, e.g. ADD and MEMBER; Cancel or
		// closing the dialog gives null.
		if (JOptionPane.showConfirmDialog(this, p, Messages.getString(action) + ": " + Messages.getString(part.toUpperCase()),
				JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
			return null;
		Map m = new HashMap();
		// Read back by control: a Boolean from a check box, the chosen item from a choice, the
		// text otherwise.
		for (int i = 0; i < keys.length; i++)
			m.put(keys[i], cs[i] instanceof JCheckBox ? Boolean.valueOf(((JCheckBox) cs[i]).isSelected())
					: cs[i] instanceof JComboBox ? ((JComboBox) cs[i]).getSelectedItem() : ((JTextField) cs[i]).getText());
		return m;
	}

	/**
	 * Asks the user through the tool's confirmation dialog; a yes runs the action.
	 */
	private void confirm(String key, String what, Runnable action) {
		// The pane comes from the tool; the listener below does the rest once the user answers.
		final JOptionPane pane = tool.showConfirm(Messages.getString(key) + " " + what + "?");
		pane.addPropertyChangeListener(JOptionPane.VALUE_PROPERTY, e -> {
			// Any answer closes the dialog and enables the frame again; only Yes runs the action.
			SwingUtilities.getWindowAncestor(pane).dispose();
			setGuiEnabled(true);
			if (Integer.valueOf(JOptionPane.YES_OPTION).equals(e.getNewValue()))
				action.run();
		});
	}

	private static String entered(Map m, String key) {
		// For a text or choice field; a missing key gives null.
		return (String) m.get(key);
	}

	private static boolean checked(Map m, String key) {
		// Only for check-box keys, whose values are Booleans.
		return ((Boolean) m.get(key)).booleanValue();
	}

	private void createMember() {
		// No starting values: five nulls give five empty fields.
		Map m = ask("ADD", "member", new String[] { "MemberName", "MemberCode", "MemberType", "CcgUsername", "CcgPassword" },
				new Object[5]);
		// The tool takes the type last, after the CCG credentials, unlike the order of the dialog.
		if (m != null)
			tool.createMember(entered(m, "MemberName"), entered(m, "MemberCode"), entered(m, "CcgUsername"), entered(m, "CcgPassword"), entered(m, "MemberType"));
	}

	private void modifyMember() {
		MemberInfo mi = selectedMember();
		// The password starts empty and SavePwd unchecked; the old code is passed separately, so
		// the member is still found when NewMember changes its code.
		Map m = mi == null ? null
				: ask("MODIFY", "member", new String[] { "NewMemberName", "NewMember", "NewMemberType", "NewCCGUsername", "NewCCGPassword",
						"SavePwd" }, new Object[] { mi.getName(), mi.getMemberCode(), mi.getType(), mi.getCcgUsername(), "", Boolean.FALSE });
		if (m != null)
			tool.modifyMember(entered(m, "NewMemberName"), mi.getMemberCode(), entered(m, "NewMember"), entered(m, "NewMemberType"), entered(m, "NewCCGUsername"),
					entered(m, "NewCCGPassword"), checked(m, "SavePwd"));
	}

	private void removeMember() {
		MemberInfo mi = selectedMember();
		// Asks first; the member code names the member in the question and in the request.
		if (mi != null)
			confirm("CONFIRM_REMOVE", mi.getMemberCode(), () -> tool.removeMember(mi.getMemberCode()));
	}

	private void createGroup() {
		MemberInfo mi = selectedMember();
		// Adding a group needs a selected member, whose code the new group takes.
		Map m = mi == null ? null
				: ask("ADD", "group", new String[] { "Group", "Type", "Description", "GroupFunctionality" }, new Object[4]);
		if (m != null)
			tool.createMemberGroup(mi.getMemberCode(), entered(m, "Group"), entered(m, "Type"), entered(m, "Description"), entered(m, "GroupFunctionality"));
	}

	private void modifyGroup() {
		MemberGroupInfo g = selectedGroup();
		// The old member and group id go with the request, so a renamed group is still found.
		Map m = g == null ? null
				: ask("MODIFY", "group", new String[] { "NewGroupName", "NewDescription", "GroupFunctionality" },
						new Object[] { g.getId(), g.getDescription(), g.getGroupFunctionality() });
		if (m != null)
			tool.modifyMemberGroup(g.getMember(), g.getId(), entered(m, "NewGroupName"), entered(m, "NewDescription"), entered(m, "GroupFunctionality"));
	}

	private void removeGroup() {
		MemberGroupInfo g = selectedGroup();
		if (g != null)
			confirm("CONFIRM_REMOVE", g.getMember() + "/" + g.getId(), () -> tool.removeMemberGroup(g.getMember(), g.getId()));
	}

	/**
	 * Assigns a tool to the selected group (old null), or changes the assignment old; the
	 * assignment's place in getMemberTools() is its object id (-1 for a new one).
	 */
	private void setTool(MemberToolInfo old) {
		MemberGroupInfo g = selectedGroup();
		if (g == null)
			return;
		// The choices for a new assignment are the ids of the tool's sorted tools.
		List ids = new ArrayList();
		for (Iterator i = tool.getSortedTools().iterator(); i.hasNext();)
			ids.add(((ToolInfo) i.next()).getId());
		// A change offers only the assigned tool id, so the tool itself stays the same.
		Map m = ask(old == null ? "ADD" : "MODIFY", "tool", new String[] { "ToolID", "FunctionalityLevel", "Markets", "Readonly" },
				old == null ? new Object[] { ids.toArray(new String[0]), "", "", Boolean.FALSE }
						: new Object[] { new String[] { old.getToolId() }, old.getFunctionalityLevel(), old.getMarkets(), old.getReadonly() });
		if (m == null)
			return;
		MemberToolInfo mti = new MemberToolInfo();
		mti.setMember(g.getMember());
		mti.setGroup(g.getId());
		mti.setToolId(entered(m, "ToolID"));
		mti.setFunctionalityLevel(entered(m, "FunctionalityLevel"));
		mti.setMarkets(entered(m, "Markets"));
		mti.setReadonly((Boolean) m.get("Readonly"));
		// indexOf(null) is -1, so a new assignment is sent with -1 and an existing one with its
		// list index, which SubmitReplyTask uses to append or replace.
		tool.setMemberTool(mti, memberTools.indexOf(old));
	}

	private void removeTool() {
		MemberToolInfo t = (MemberToolInfo) selected(toolTable, shownTools);
		// The index sent names the entry that SubmitReplyTask removes by position.
		if (t != null)
			confirm("CONFIRM_REMOVE", t.getGroup() + "/" + t.getToolId(),
					() -> tool.removeMemberTool(t.getMember(), t.getGroup(), t.getToolId(), memberTools.indexOf(t)));
	}

	private void createUser() {
		MemberGroupInfo g = selectedGroup();
		// A new user starts with validity 90 and Encrypt checked.
		Map m = g == null ? null
				: ask("ADD", "user", new String[] { "UserName", "FirstName", "LastName", "Description", "Password", "Validity", "Encrypt" },
						new Object[] { "", "", "", "", "", "90", Boolean.TRUE });
		if (m != null)
			tool.createUser(g.getMember(), g.getId(), entered(m, "UserName"), entered(m, "FirstName"), entered(m, "LastName"), entered(m, "Description"),
					entered(m, "Password"), entered(m, "Validity"), checked(m, "Encrypt"));
	}

	private void modifyUser() {
		MemberUserInfo u = (MemberUserInfo) selected(userTable, shownUsers);
		// ChangePwd starts checked with an empty password, and the expiry date is shown in its
		// stored form.
		Map m = u == null ? null
				: ask("MODIFY", "user", new String[] { "NewUserName", "NewFirstName", "NewLastName", "NewDescription", "ChangePwd",
						"NewPassword", "NewState", "NewValidity", "ExpiryDate", "Enabled" }, new Object[] { u.getId(), u.getFirstName(),
						u.getLastName(), u.getNote(), Boolean.TRUE, "", u.getPwdState(), u.getPwdValidity(), expiry(u),
						Boolean.valueOf(u.isEnabled()) });
		if (m != null)
			tool.modifyUser(u.getMember(), u.getGroup(), u.getId(), entered(m, "NewUserName"), entered(m, "NewFirstName"), entered(m, "NewLastName"),
					entered(m, "NewDescription"), entered(m, "NewPassword"), entered(m, "NewState"), entered(m, "NewValidity"), entered(m, "ExpiryDate"),
					checked(m, "ChangePwd"), checked(m, "Enabled"));
	}

	/** The user's expiry date as stored: none for a password that never expires. */
	private static String expiry(MemberUserInfo u) {
		return "0".equals(u.getPwdValidity()) ? "" : u.getPwdExpiryDate();
	}

	private void enableUser() {
		MemberUserInfo u = (MemberUserInfo) selected(userTable, shownUsers);
		// Sends the user's current values unchanged, with the old id also as the new one and an
		// empty password.
		if (u != null)
			tool.enableUser(u.getMember(), u.getGroup(), u.getId(), u.getId(), u.getFirstName(), u.getLastName(), u.getNote(), "",
					u.getPwdState(), u.getPwdValidity(), expiry(u), false);
	}

	private void removeUser(boolean settingsOnly) {
		MemberUserInfo u = (MemberUserInfo) selected(userTable, shownUsers);
		if (u == null)
			return;
		// Both paths ask first; they differ only in the confirmation text and the request.
		if (settingsOnly)
			confirm("CONFIRM_REMOVE_SETTINGS", u.getId(), () -> tool.removeUserSettings(u.getMember(), u.getGroup(), u.getId()));
		else
			confirm("CONFIRM_REMOVE", u.getId(), () -> tool.removeUser(u.getMember(), u.getGroup(), u.getId()));
	}

	/**
	 * Drops all the data shown.
	 */
	public void clear() {
		members.clear();
		groups.clear();
		memberTools.clear();
		users.clear();
		memberModel.setRowCount(0);
		// The member rows are gone, so no member is selected and this empties the group, tool and
		// user tables.
		showGroups();
		// Every form field is blanked, the calendar's Exceptions field included.
		for (Iterator i = fields.values().iterator(); i.hasNext();)
			((JTextField) i.next()).setText("");
	}

	public void addMember(MemberInfo mi) {
		members.add(mi);
		// Rows follow the order of members, which selectedMember relies on.
		memberModel.addRow(new Object[] { mi.getName(), mi.getMemberCode(), mi.getType(), mi.getCcgUsername(), mi.getCcgPassword(),
				Boolean.valueOf(mi.isEnabled()) });
	}

	/** Adds the group; an entry without one (the end of an empty list) adds nothing. */
	public void addMemberGroup(MemberGroupInfo mgi) {
		if (mgi.getId() != null)
			groups.add(mgi);
		showGroups();
	}

	public void addMemberTool(MemberToolInfo mti) {
		// An entry with no tool id adds nothing, but the group's details are still redrawn.
		if (mti.getToolId() != null)
			memberTools.add(mti);
		showGroupDetails();
	}

	public void addMemberUser(MemberUserInfo mui) {
		if (mui.getId() != null)
			users.add(mui);
		showGroupDetails();
	}

	/** The data shown, to be changed in place; showData shows the changes. */
	public List getMembers() {
		return members;
	}

	public List getGroups() {
		return groups;
	}

	public List getMemberTools() {
		return memberTools;
	}

	public List getUsers() {
		return users;
	}

	/**
	 * Shows the data again after it changed, keeping the selected rows where they are.
	 */
	public void showData() {
		// Selections are read before anything is cleared, because clearing the member rows resets
		// the other tables.
		int row = memberTable.getSelectedRow();
		JTable[] tables = { groupTable, toolTable, userTable };
		int[] rows = { groupTable.getSelectedRow(), toolTable.getSelectedRow(), userTable.getSelectedRow() };
		// Copied because addMember appends to members again.
		List l = new ArrayList(members);
		members.clear();
		memberModel.setRowCount(0);
		for (Iterator i = l.iterator(); i.hasNext();)
			addMember((MemberInfo) i.next());
		// A row past the end is left unselected, e.g. row 3 after the last of four members was
		// removed.
		if (row >= 0 && row < memberModel.getRowCount())
			memberTable.setRowSelectionInterval(row, row);
		showGroups();
		// clearing the member table cleared the other tables' selections: they are put back in order
		for (int i = 0; i < tables.length; i++)
			if (rows[i] >= 0 && rows[i] < tables[i].getRowCount())
				tables[i].setRowSelectionInterval(rows[i], rows[i]);
	}

	/**
	 * Selects the first member when none is selected, so its groups show.
	 */
	public void selectFirstMember() {
		// Selecting row 0 fires the selection listener, which shows that member's groups.
		if (memberTable.getSelectedRow() < 0 && memberModel.getRowCount() > 0)
			memberTable.setRowSelectionInterval(0, 0);
	}

	private MemberInfo selectedMember() {
		int row = memberTable.getSelectedRow();
		// Valid because member rows mirror the members list one to one.
		return row < 0 ? null : (MemberInfo) members.get(row);
	}

	private MemberGroupInfo selectedGroup() {
		int row = groupTable.getSelectedRow();
		// Group rows come from groupsOf for the same member in the same order, so the row indexes
		// that list.
		return row < 0 ? null : (MemberGroupInfo) groupsOf(selectedMember()).get(row);
	}

	private static Object selected(JTable t, List shown) {
		int row = t.getSelectedRow();
		return row < 0 ? null : shown.get(row);
	}

	private List groupsOf(MemberInfo mi) {
		List l = new ArrayList();
		// A null member ends the loop at once, giving an empty list.
		for (Iterator i = groups.iterator(); mi != null && i.hasNext();) {
			MemberGroupInfo g = (MemberGroupInfo) i.next();
			if (mi.getMemberCode().equals(g.getMember()))
				l.add(g);
		}
		return l;
	}

	private void showGroups() {
		// Kept so that a rebuild stays on the same row while that row still exists.
		int selected = groupTable.getSelectedRow();
		groupModel.setRowCount(0);
		for (Iterator i = groupsOf(selectedMember()).iterator(); i.hasNext();) {
			MemberGroupInfo g = (MemberGroupInfo) i.next();
			groupModel.addRow(new Object[] { g.getId(), g.getType(), g.getDescription() });
		}
		if (groupModel.getRowCount() > 0)
			groupTable.setRowSelectionInterval(0, Math.min(Math.max(selected, 0), groupModel.getRowCount() - 1));
		showGroupDetails();
	}

	private void showGroupDetails() {
		MemberGroupInfo g = selectedGroup();
		// Read before the rows are cleared and restored afterwards when still in range.
		int toolRow = toolTable.getSelectedRow(), userRow = userTable.getSelectedRow();
		toolModel.setRowCount(0);
		userModel.setRowCount(0);
		shownTools.clear();
		shownUsers.clear();
		// With no group selected, the tool and user tables stay empty.
		if (g == null)
			return;
		for (Iterator i = memberTools.iterator(); i.hasNext();) {
			MemberToolInfo t = (MemberToolInfo) i.next();
			if (g.getMember().equals(t.getMember()) && g.getId().equals(t.getGroup())) {
				// An unknown tool id shows an empty name.
				ToolInfo ti = tool.getTool(t.getToolId());
				shownTools.add(t);
				toolModel.addRow(new Object[] { t.getToolId(), ti == null ? "" : ti.getName(), t.getFunctionalityLevel(), t.getMarkets(),
						t.getReadonly() });
			}
		}
		for (Iterator i = users.iterator(); i.hasNext();) {
			MemberUserInfo u = (MemberUserInfo) i.next();
			// ArrayList.add always returns true, so this only records the user next to its row.
			if (g.getMember().equals(u.getMember()) && g.getId().equals(u.getGroup()) && shownUsers.add(u))
				userModel.addRow(new Object[] { u.getMember(), u.getGroup(), u.getId(), u.getFirstName(), u.getLastName(),
						u.getPwdState(), u.getPwdValidity(), u.getPwdExpiryDate(), u.getNote(), Boolean.valueOf(u.isEnabled()) });
		}
		if (toolRow >= 0 && toolRow < toolModel.getRowCount())
			toolTable.setRowSelectionInterval(toolRow, toolRow);
		if (userRow >= 0 && userRow < userModel.getRowCount())
			userTable.setRowSelectionInterval(userRow, userRow);
	}

	/**
	 * Fills the form fields named prefix + key from the values.
	 */
	public void setFields(String prefix, Map values) {
		// E.g. prefix Ccg with key IP fills CcgIP; keys that have no field are skipped, and the
		// values must be Strings.
		for (Iterator i = values.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			JTextField f = (JTextField) fields.get(prefix + e.getKey());
			if (f != null)
				f.setText((String) e.getValue());
		}
	}

	/**
	 * Fills one RTF or SAIL link's fields from a map keyed IP&lt;tag&gt;&lt;priority&gt;,
	 * Port&lt;tag&gt;&lt;priority&gt; and the link's other keys.
	 */
	public void setLinkFields(String tag, Map values) {
		// The priority is the suffix of the IP key, e.g. IPSail2 with tag Sail gives 2.
		String prio = null;
		for (Iterator i = values.keySet().iterator(); i.hasNext();) {
			String k = (String) i.next();
			if (k.startsWith("IP" + tag))
				prio = k.substring(2 + tag.length());
		}
		Map m = new HashMap();
		for (Iterator i = values.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			String k = (String) e.getKey();
			// IP and Port keys already carry tag and priority; other keys get both appended, e.g.
			// Username becomes UsernameSail2.
			m.put(k.startsWith("IP" + tag) || k.startsWith("Port" + tag) ? k : k + tag + prio, e.getValue());
		}
		setFields("", m);
	}

	/**
	 * Enables or disables every control of the window.
	 */
	public void setGuiEnabled(boolean enabled) {
		setEnabled(getContentPane(), enabled);
	}

	/**
	 * Swing's setEnabled on a container leaves its children as they are, so this walks into every
	 * child: panels, scroll panes, tabs and their contents.
	 */
	private static void setEnabled(Component c, boolean enabled) {
		c.setEnabled(enabled);
		if (c instanceof Container) {
			Component[] cs = ((Container) c).getComponents();
			for (int i = 0; i < cs.length; i++)
				setEnabled(cs[i], enabled);
		}
	}
}
