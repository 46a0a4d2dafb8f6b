package unnamed;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.Icon;

/**
 * A user's entries, one per server (see UserEntry), and the user's overall status: logged on
 * every server (STATUS_LOGGED), on none (STATUS_NOT_LOGGED) or on some of them (2, partially).
 */
public class UserGroup {

	public static final int STATUS_PARTIALLY_LOGGED = 2;

	public static final String PARTIALLY_LOGGED_LABEL = "Partially Logged";

	/** The partial status shows the logged icon's left half beside the not logged icon's right half. */
	private static final Icon PARTIAL_ICON = new Icon() {
		public void paintIcon(Component c, Graphics g, int x, int y) {
			Icon logged = UserEntry.iconForStatus(UserEntry.STATUS_LOGGED);
			// The clip keeps the logged icon's left half; the icon is drawn whole but only that
			// part shows.
			Graphics left = g.create(x, y, getIconWidth() / 2, getIconHeight());
			logged.paintIcon(c, left, 0, 0);
			left.dispose();
			// The right part's width is the total minus the left half, so an odd width such as 15
			// splits 7 and 8 and no pixel column is lost.
			Graphics right = g.create(x + getIconWidth() / 2, y, getIconWidth() - getIconWidth() / 2, getIconHeight());
			// Drawing shifted left by half the width, 7 for 15, lands the not logged icon's right
			// part inside this clip.
			UserEntry.iconForStatus(UserEntry.STATUS_NOT_LOGGED).paintIcon(c, right, -getIconWidth() / 2, 0);
			right.dispose();
		}

		// Both halves use the logged icon's size.
		public int getIconWidth() {
			return UserEntry.iconForStatus(UserEntry.STATUS_LOGGED).getIconWidth();
		}

		public int getIconHeight() {
			return UserEntry.iconForStatus(UserEntry.STATUS_LOGGED).getIconHeight();
		}
	};

	/** The user whose entries these are. */
	private final String user;

	/**
	 * Keyed by server, in order of first addition. A second entry for the same server replaces the
	 * first.
	 */
	private final Map entries = new LinkedHashMap();

	public UserGroup(String user) {
		this.user = user;
	}

	public void addEntry(String server, UserEntry entry) {
		entries.put(server, entry);
	}

	/**
	 * @return the server's entry removed, or null
	 */
	public Object removeEntry(String server) {
		return entries.remove(server);
	}

	public Collection getEntries() {
		return entries.values();
	}

	public int getStatus() {
		int logged = 0;
		for (Object e : entries.values())
			if (((UserEntry) e).getStatus() == UserEntry.STATUS_LOGGED)
				logged++;
		// With no entries, logged is 0, so the status is STATUS_NOT_LOGGED. 2 of 3 logged gives 2,
		// partially logged.
		return logged == 0 ? UserEntry.STATUS_NOT_LOGGED : logged == entries.size() ? UserEntry.STATUS_LOGGED : STATUS_PARTIALLY_LOGGED;
	}

	public static Icon iconForStatus(int status) {
		// Every status other than the partial one goes to UserEntry.
		return status == STATUS_PARTIALLY_LOGGED ? PARTIAL_ICON : UserEntry.iconForStatus(status);
	}

	public Icon getIcon() {
		return iconForStatus(getStatus());
	}

	public String toString() {
		int status = getStatus();
		return status == STATUS_PARTIALLY_LOGGED ? PARTIALLY_LOGGED_LABEL : status == UserEntry.STATUS_LOGGED ? UserEntry.LOGGED_LABEL
				: UserEntry.NOT_LOGGED_LABEL;
	}
}
