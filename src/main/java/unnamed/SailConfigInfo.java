/*
 * Holds one SAIL link's address, user, password, priority and save flag, fixed at construction;
 * port and priority stay the text given, unparsed.
 */
package unnamed;

/**
 * A SAIL link as entered in the admin frame.
 */
public class SailConfigInfo {

	private final String ip;
	private final String port;
	private final String username;
	private final String password;
	private final String priority;
	/**
	 * A flag kept beside the password; getPassword returns the password whatever this flag says.
	 */
	private final boolean savePwd;

	public SailConfigInfo(String ip, String port, String username, String password, String priority, boolean savePwd) {
		this.ip = ip;
		this.port = port;
		this.username = username;
		this.password = password;
		this.priority = priority;
		this.savePwd = savePwd;
	}

	public String getIp() { return ip; }
	public String getPort() { return port; }
	public String getUsername() { return username; }
	public String getPassword() { return password; }
	public String getPriority() { return priority; }
	public boolean isSavePwd() { return savePwd; }
}
