package unnamed;

import java.io.Serializable;

/**
 * A change in a channel's link to its server: connected (again), lost (recovery under way), or
 * failed (recovery given up). The cause is the error that broke the link, if any.
 */
public class ConnectionEvent implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final int CONNECTED = 1;
	public static final int LOST = 2;
	public static final int FAILED = 3;

	private final int type;
	private final String url;
	/**
	 * Null on CONNECTED as the receiver sends it; LOST and FAILED carry the error that broke the
	 * link.
	 */
	private final Throwable cause;

	public ConnectionEvent(int type, String url, Throwable cause) {
		this.type = type;
		this.url = url;
		this.cause = cause;
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public Throwable getCause() {
		return cause;
	}

	public String toString() {
		String[] names = { "?", "CONNECTED", "LOST", "FAILED" };
		// Index 0 fills the slot below CONNECTED = 1, so names[type] lines up with the constants.
		return "ConnectionEvent[" + names[type] + " " + url + (cause == null ? "" : " " + cause) + "]";
	}
}
