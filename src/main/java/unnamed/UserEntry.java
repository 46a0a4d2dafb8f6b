/*
 * Holds one user's login status on one server, together with the server code and whether that code
 * marks a shared server. A static map, filled once when the class loads, gives the icon for each
 * of the two statuses. toString turns the status into its label.
 */
package unnamed;

import it.brilevik.gatemarket.gui.util.ResourceLoader;

import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class UserEntry {

	public static final int STATUS_NOT_LOGGED = 0;

	public static final int STATUS_LOGGED = 1;

	public static final String LOGGED_LABEL = "Logged";
	
	public static final String NOT_LOGGED_LABEL = "Not Logged";

	/**
	 * Keyed by the autoboxed status int, so iconForStatus returns null for any status other than
	 * the two put here.
	 */
	private static Map icons = new HashMap();
	
	static {
		
		ImageIcon imageIcon = ResourceLoader.loadIcon("res/24x24/shadow/pawn_glass_green.png");
		icons.put(STATUS_LOGGED, imageIcon);

		imageIcon = ResourceLoader.loadIcon("res/24x24/shadow/pawn_glass_red.png");
		icons.put(STATUS_NOT_LOGGED, imageIcon);
	}

	int status;

	private String server;
	
	protected boolean sharedServer;
	
	public void setStatus(int status) {
		this.status = status;
	}
	
	public int getStatus() {
		return status;
	}
	
	/**
	 * @param status STATUS_LOGGED or STATUS_NOT_LOGGED
	 */
	public UserEntry(String server, int status) {
		super();

		// The server must not be null, because startsWith is called on it a few lines below.
		this.server = server;
		this.status = status;

		// servers whose code starts with "SS_" are shared
		this.sharedServer = this.server.startsWith("SS_");
	}

	/**
	 * @return Returns the server.
	 */
	public String getServer() {
		return server;
	}

	public static Icon iconForStatus(int status) {
		return (Icon) icons.get(status); 
	}

	public Icon getIcon() {
		return iconForStatus(status);
	}

	public String toString() {
		// Any status other than the two constants renders as an empty string.
		return status == STATUS_LOGGED ? LOGGED_LABEL : (status == STATUS_NOT_LOGGED ? NOT_LOGGED_LABEL : "");
	}

	public boolean isSharedServer() {
		return sharedServer;
	}

	
	
}
