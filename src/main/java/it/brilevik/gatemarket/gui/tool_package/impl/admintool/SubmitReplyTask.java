/*
 * Runnable run on a submit's reply. When nullCode is false it only shows errorClass and
 * errorDescription as an error and returns. Otherwise it re-enables the frame, and a switch on the
 * request class edits the frame's lists in place from the echoed properties. The member lookup,
 * find, matches, remove and rename keep groups, tool assignments and users in step with member
 * codes and group names. After the switch, showData rebuilds the tables from those lists, and any
 * notice text a case set is shown last.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import it.brilevik.gatemarket.util.Message;

import java.util.Iterator;
import java.util.List;

import unnamed.MemberGroupInfo;
import unnamed.MemberInfo;
import unnamed.MemberToolInfo;
import unnamed.MemberUserInfo;
import unnamed.Messages;

/**
 * A submit's reply: ends the pending state, showing the error of a failed one. A done one names
 * its request class in errorDescription; the frame is updated from the request's echoed Message
 * properties: new or changed rows, removed rows, the force-logout count against TOTAL_SERVERS,
 * the notice of a saved configuration.
 */
class SubmitReplyTask implements Runnable {

	private final AdminTool tool;
	private final boolean nullCode;
	private final String errorClass;
	private final String errorDescription;
	private final Message message;

	SubmitReplyTask(AdminTool tool, boolean nullCode, String errorClass, String errorDescription, Message message) {
		this.tool = tool;
		this.nullCode = nullCode;
		this.errorClass = errorClass;
		this.errorDescription = errorDescription;
		this.message = message;
	}

	public void run() {
		// nullCode true marks success; any other reply stops here, so no list is touched and
		// showData is not called.
		if (!nullCode) {
			tool.showError(errorClass + ": " + errorDescription);
			return;
		}
		// Re-enabled before the edits, which undoes the disable done by the pending tasks.
		tool.frame.setGuiEnabled(true);
		// Stays null unless a case sets a notice, so most list edits show no dialog.
		String info = null;
		switch (errorDescription) {
		case "Submit.System.CreateMember":
			// A new member starts enabled and takes its id from MemberID; the other fields are
			// read from the keys MemberName through CcgPassword.
			MemberInfo mi = new MemberInfo();
			mi.setId(property("MemberID"));
			mi.setEnabled(true);
			setMember(mi, "MemberName", "MemberCode", "MemberType", "CcgUsername", "CcgPassword");
			tool.frame.getMembers().add(mi);
			break;
		case "Submit.System.ModifyMember":
			// The member is found by its old code before setMember overwrites that code with
			// NewMember; rename then moves the member's groups, tool assignments and users from
			// the old code to the new one.
			mi = member(property("RequestedMember"));
			setMember(mi, "NewMemberName", "NewMember", "NewMemberType", "NewCCGUsername", "NewCCGPassword");
			rename(true, property("RequestedMember"), null, property("NewMember"));
			break;
		case "Submit.System.RemoveMember":
			// Drops the member's row first, then every group, tool assignment and user keyed by
			// its code.
			tool.frame.getMembers().remove(member(property("RequestedMember")));
			remove(property("RequestedMember"), null);
			break;
		case "Submit.System.SuspendMember":
			// Matched by id (MemberID), not by code; Status "true" in any letter case enables the
			// member, and any other text disables it, as parseBoolean gives false for it.
			for (Iterator i = tool.frame.getMembers().iterator(); i.hasNext();) {
				mi = (MemberInfo) i.next();
				if (mi.getId().equals(property("MemberID")))
					mi.setEnabled(Boolean.parseBoolean(property("Status")));
			}
			break;
		case "Submit.System.CreateMemberGroup":
			// A new group starts with an empty market list.
			MemberGroupInfo g = new MemberGroupInfo();
			g.setMember(property("RequestedMember"));
			g.setId(property("Group"));
			g.setType(property("Type"));
			g.setDescription(property("Description"));
			g.setMarkets("");
			g.setGroupFunctionality(property("GroupFunctionality"));
			tool.frame.getGroups().add(g);
			break;
		case "Submit.System.ModifyMemberGroup":
			// Looked up by the old group name before rename changes it, which also renames the
			// group in its tool assignments and users.
			g = (MemberGroupInfo) find(tool.frame.getGroups(), property("RequestedMember"), property("Group"), null);
			g.setDescription(property("NewDescription"));
			g.setGroupFunctionality(property("GroupFunctionality"));
			rename(false, property("RequestedMember"), property("Group"), property("NewGroupName"));
			break;
		case "Submit.System.RemoveMemberGroup":
			// With a group given, remove drops only that group together with its tool assignments
			// and users.
			remove(property("RequestedMember"), property("Group"));
			break;
		case "Submit.System.SetMemberTool":
			MemberToolInfo t = new MemberToolInfo();
			t.setMember(property("RequestedMember"));
			t.setGroup(property("Group"));
			t.setToolId(property("ToolID"));
			t.setFunctionalityLevel(property("FunctionalityLevel"));
			t.setMarkets(property("Markets"));
			// Readonly is true only for "1"; any other value gives false.
			t.setReadonly(Boolean.valueOf("1".equals(property("Readonly"))));
			// OBJ_ID is the assignment's index in getMemberTools(): a value below zero appends,
			// any other value replaces that entry, e.g. 2 replaces the third.
			int objId = Integer.parseInt(property("OBJ_ID"));
			if (objId < 0)
				tool.frame.getMemberTools().add(t);
			else
				tool.frame.getMemberTools().set(objId, t);
			break;
		case "Submit.System.RemoveMemberTool":
			// parseInt yields an int, so this is List.remove(int): it removes by position, not by
			// an equal object.
			tool.frame.getMemberTools().remove(Integer.parseInt(property("OBJ_ID")));
			break;
		case "Submit.System.CreateUserPwd":
			MemberUserInfo u = new MemberUserInfo();
			u.setMember(property("RequestedMember"));
			u.setGroup(property("Group"));
			u.setId(property("UserName"));
			u.setFirstName(property("FirstName"));
			u.setLastName(property("LastName"));
			u.setNote(property("Description"));
			u.setPwdState(property("PwdState"));
			setValidity(u, property("Validity"), property("PwdExpiryDate"));
			u.setEnabled(true);
			tool.frame.getUsers().add(u);
			break;
		case "Submit.System.ModifyUserPwd":
		// Both request classes update the user found by its old UserName; a Status of "3" disables
		// it, and any other value enables it.
		case "Submit.System.EnableMemberUser":
			u = (MemberUserInfo) find(tool.frame.getUsers(), property("RequestedMember"), property("Group"), property("UserName"));
			u.setId(property("NewUserName"));
			u.setFirstName(property("NewFirstName"));
			u.setLastName(property("NewLastName"));
			u.setNote(property("NewDescription"));
			u.setPwdState(property("NewState"));
			setValidity(u, property("NewValidity"), property("ExpiryDate"));
			u.setEnabled(!"3".equals(property("Status")));
			break;
		case "Submit.System.RemoveUser":
			// Object overload: removes the entry that find returns for this member, group and user
			// name.
			tool.frame.getUsers().remove(find(tool.frame.getUsers(), property("RequestedMember"), property("Group"), property("UserName")));
			break;
		case "Submit.System.RemoveUserSettings":
			// Only a notice, because user settings have no row in the frame's lists.
			info = text("USER_SETTINGS_REMOVED") + " " + property("UserName");
			break;
		// processedServers is a counter kept on the tool and shared by all force-logout replies;
		// e.g. with TOTAL_SERVERS 3, only the third reply shows the notice.
		case "ForceLogout":
			// one notice, once every server the request went to has answered
			if (++tool.processedServers == Integer.parseInt(property("TOTAL_SERVERS")))
				info = text("FORCE_LOGOUT_DONE") + " " + property("UserName");
			break;
		case "Submit.System.Config":
			// Config replies sent with NOTIFY false show no notice, so a save made of several
			// items ends in a single notice.
			if (Boolean.parseBoolean(property("NOTIFY")))
				info = text("CONFIG_SAVED");
			break;
		default:
			// Any request class not listed above ends with the saved-configuration notice.
			info = text("CONFIG_SAVED");
		}
		// Runs after every successful case and keeps the selections, so the in-place edits above
		// become visible.
		tool.frame.showData();
		if (info != null)
			tool.showInfo(info);
	}

	private String property(String key) {
		return message.getProperty(key);
	}

	private String text(String key) {
		// Localized in the session's language.
		return Messages.getString(tool.getSessionMessage().getLanguageCode(), key);
	}

	private void setMember(MemberInfo mi, String name, String code, String type, String ccgUsername, String ccgPassword) {
		// Create and modify replies use different key names, so the caller passes the five keys
		// in.
		mi.setName(property(name));
		mi.setMemberCode(property(code));
		mi.setType(property(type));
		mi.setCcgUsername(property(ccgUsername));
		mi.setCcgPassword(property(ccgPassword));
	}

	/** Validity "0" shows the never-expires text in place of the expiry date, as on loading. */
	private void setValidity(MemberUserInfo u, String validity, String expiryDate) {
		u.setPwdValidity(validity);
		u.setPwdExpiryDate("0".equals(validity) ? text("USER_PWD_EXPIRYDATE_NEVER") : expiryDate);
	}

	/**
	 * Searches by member code, the key that groups, tool assignments and users carry; gives null
	 * when no member has that code.
	 */
	private MemberInfo member(String code) {
		for (Iterator i = tool.frame.getMembers().iterator(); i.hasNext();) {
			MemberInfo mi = (MemberInfo) i.next();
			if (mi.getMemberCode().equals(code))
				return mi;
		}
		return null;
	}

	/** The member's (group's, user's) entry of the list; null keys match any. */
	private static Object find(List l, String member, String group, String user) {
		for (Iterator i = l.iterator(); i.hasNext();) {
			Object o = i.next();
			if (matches(o, member, group, user))
				return o;
		}
		return null;
	}

	private static boolean matches(Object o, String member, String group, String user) {
		// Builds the keys [member, group, user] for each type: a group's own id is its group key,
		// groups and tool assignments have no user key, and any other object is taken as a user.
		String[] k = o instanceof MemberGroupInfo ? new String[] { ((MemberGroupInfo) o).getMember(), ((MemberGroupInfo) o).getId(), null }
				: o instanceof MemberToolInfo ? new String[] { ((MemberToolInfo) o).getMember(), ((MemberToolInfo) o).getGroup(), null }
						: new String[] { ((MemberUserInfo) o).getMember(), ((MemberUserInfo) o).getGroup(), ((MemberUserInfo) o).getId() };
		// The member key must always match; a null group or user matches anything, e.g. (M, null,
		// null) matches every entry of member M.
		return k[0].equals(member) && (group == null || group.equals(k[1])) && (user == null || user.equals(k[2]));
	}

	/** Drops the member's (or only the group's) groups, tool assignments and users. */
	private void remove(String member, String group) {
		// Runs the same filter over all three lists, so a null group removes everything of the
		// member.
		List[] lists = { tool.frame.getGroups(), tool.frame.getMemberTools(), tool.frame.getUsers() };
		for (int i = 0; i < lists.length; i++)
			lists[i].removeIf(o -> matches(o, member, group, null));
	}

	/** Gives the member's groups, tool assignments and users a new member code, or the group's a new group name. */
	private void rename(boolean memberCode, String member, String group, String to) {
		// Only matched entries change, and memberCode picks which key is rewritten; e.g.
		// rename(false, M, G, H) moves group G of M, with its tools and users, to the name H.
		List[] lists = { tool.frame.getGroups(), tool.frame.getMemberTools(), tool.frame.getUsers() };
		for (int i = 0; i < lists.length; i++)
			for (Iterator e = lists[i].iterator(); e.hasNext();) {
				Object o = e.next();
				if (!matches(o, member, group, null))
					continue;
				if (o instanceof MemberGroupInfo) {
					if (memberCode)
						((MemberGroupInfo) o).setMember(to);
					else
						((MemberGroupInfo) o).setId(to);
				} else if (o instanceof MemberToolInfo) {
					if (memberCode)
						((MemberToolInfo) o).setMember(to);
					else
						((MemberToolInfo) o).setGroup(to);
				} else if (memberCode)
					((MemberUserInfo) o).setMember(to);
				else
					((MemberUserInfo) o).setGroup(to);
			}
	}
}
