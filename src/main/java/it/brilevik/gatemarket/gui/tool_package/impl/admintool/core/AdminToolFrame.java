package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.AdminTool;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import unnamed.MemberGroupInfo;
import unnamed.MemberInfo;
import unnamed.MemberToolInfo;
import unnamed.MemberUserInfo;
import unnamed.Messages;
import unnamed.ToolInfo;

/**
 * The admin tool's window: the members, the groups of the selected member, the tool assignments
 * and users of the selected group, and the configuration forms, each showing what the tool
 * received from the server.
 */
public class AdminToolFrame extends ToolFrame {

	/** The configuration forms: a title key, then the keys of its fields */
	private static final String[][] FORMS = {
			{ "CCG_CONNECTION", "CcgIP", "CcgPort" },
			{ "CCG_REALTIME", "QueueFromMarket", "QueueManagerFromMarket", "ChannelFromMarket", "QueueToMarket",
					"QueueManagerToMarket", "ChannelToMarket" },
			{ "RISK_LIMITS", "MaxPositionLimits", "MaxTradeLimits", "MaxCustomPortfolios", "MaxStandardPortfolios" },
			{ "RTF_LINKS", "IPRTF1", "PortRTF1", "LinkIdentifierRTF1", "IPRTF2", "PortRTF2", "LinkIdentifierRTF2" },
			{ "SAIL_LINKS", "IPSail1", "PortSail1", "UsernameSail1", "SavePwdSail1", "IPSail2", "PortSail2", "UsernameSail2",
					"SavePwdSail2" },
			{ "CONFIG_ITEMS", "LoginAttemptLimit", "MassiveUploadLinesLimit", "MassiveUploadFileSize" },
			{ "CALENDAR", "ExceptionsYear", "DefaultHolidays", "Exceptions" } };

	private final AdminTool tool;
	private final List members = new ArrayList();
	private final List groups = new ArrayList();
	private final List memberTools = new ArrayList();
	private final List users = new ArrayList();
	private final Map fields = new HashMap();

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

	public AdminToolFrame(AdminTool tool) {
		super(tool.getToolInfo().getName());
		this.tool = tool;

		JPanel data = new JPanel(new GridLayout(4, 1));
		data.add(titled(memberTable, "MEMBERS_TITLE"));
		data.add(titled(groupTable, "GROUPS_TITLE"));
		data.add(titled(table(toolModel, "tools"), "GROUP_TOOLS_TITLE"));
		data.add(titled(table(userModel, "users"), "GROUP_USERS_TITLE"));

		Box config = Box.createVerticalBox();
		for (int i = 0; i < FORMS.length; i++) {
			JPanel form = new JPanel(new GridLayout(0, 2));
			form.setBorder(BorderFactory.createTitledBorder(Messages.getString(FORMS[i][0])));
			for (int j = 1; j < FORMS[i].length; j++) {
				JTextField f = new JTextField();
				f.setEditable(false);
				f.setName(FORMS[i][j]);
				fields.put(FORMS[i][j], f);
				form.add(new JLabel(FORMS[i][j]));
				form.add(f);
			}
			config.add(form);
		}

		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab(Messages.getString("MEMBERS_TAB"), data);
		JScrollPane configPane = new JScrollPane(config);
		configPane.getVerticalScrollBar().setUnitIncrement(16);
		tabs.addTab(Messages.getString("CONFIG_TAB"), configPane);
		getContentPane().add(tabs);

		memberTable.getSelectionModel().addListSelectionListener(e -> showGroups());
		groupTable.getSelectionModel().addListSelectionListener(e -> showGroupDetails());
		setSize(1000, 700);
		setLocationRelativeTo(null);
	}

	private static JTable table(DefaultTableModel model, String name) {
		JTable t = new JTable(model);
		t.setName(name);
		t.setDefaultEditor(Object.class, null);
		t.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		return t;
	}

	private static JScrollPane titled(JTable t, String titleKey) {
		JScrollPane s = new JScrollPane(t);
		s.setBorder(BorderFactory.createTitledBorder(Messages.getString(titleKey)));
		return s;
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
		showGroups();
		for (Iterator i = fields.values().iterator(); i.hasNext();)
			((JTextField) i.next()).setText("");
	}

	public void addMember(MemberInfo mi) {
		members.add(mi);
		memberModel.addRow(new Object[] { mi.getName(), mi.getMemberCode(), mi.getType(), mi.getCcgUsername(), mi.getCcgPassword(),
				Boolean.valueOf(mi.isEnabled()) });
	}

	public void addMemberGroup(MemberGroupInfo mgi) {
		groups.add(mgi);
		showGroups();
	}

	public void addMemberTool(MemberToolInfo mti) {
		memberTools.add(mti);
		showGroupDetails();
	}

	public void addMemberUser(MemberUserInfo mui) {
		users.add(mui);
		showGroupDetails();
	}

	/**
	 * Selects the first member when none is selected, so its groups show.
	 */
	public void selectFirstMember() {
		if (memberTable.getSelectedRow() < 0 && memberModel.getRowCount() > 0)
			memberTable.setRowSelectionInterval(0, 0);
	}

	private MemberInfo selectedMember() {
		int row = memberTable.getSelectedRow();
		return row < 0 ? null : (MemberInfo) members.get(row);
	}

	private MemberGroupInfo selectedGroup() {
		int row = groupTable.getSelectedRow();
		return row < 0 ? null : (MemberGroupInfo) groupsOf(selectedMember()).get(row);
	}

	private List groupsOf(MemberInfo mi) {
		List l = new ArrayList();
		for (Iterator i = groups.iterator(); mi != null && i.hasNext();) {
			MemberGroupInfo g = (MemberGroupInfo) i.next();
			if (mi.getMemberCode().equals(g.getMember()))
				l.add(g);
		}
		return l;
	}

	private void showGroups() {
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
		toolModel.setRowCount(0);
		userModel.setRowCount(0);
		if (g == null)
			return;
		for (Iterator i = memberTools.iterator(); i.hasNext();) {
			MemberToolInfo t = (MemberToolInfo) i.next();
			if (g.getMember().equals(t.getMember()) && g.getId().equals(t.getGroup())) {
				ToolInfo ti = tool.getTool(t.getToolId());
				toolModel.addRow(new Object[] { t.getToolId(), ti == null ? "" : ti.getName(), t.getFunctionalityLevel(), t.getMarkets(),
						t.getReadonly() });
			}
		}
		for (Iterator i = users.iterator(); i.hasNext();) {
			MemberUserInfo u = (MemberUserInfo) i.next();
			if (g.getMember().equals(u.getMember()) && g.getId().equals(u.getGroup()))
				userModel.addRow(new Object[] { u.getMember(), u.getGroup(), u.getId(), u.getFirstName(), u.getLastName(),
						u.getPwdState(), u.getPwdValidity(), u.getPwdExpiryDate(), u.getNote(), Boolean.valueOf(u.isEnabled()) });
		}
	}

	/**
	 * Fills the form fields named prefix + key from the values.
	 */
	public void setFields(String prefix, Map values) {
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

	private static void setEnabled(Component c, boolean enabled) {
		c.setEnabled(enabled);
		if (c instanceof Container) {
			Component[] cs = ((Container) c).getComponents();
			for (int i = 0; i < cs.length; i++)
				setEnabled(cs[i], enabled);
		}
	}
}
