/*
 * Holds one RTF link's address, link identifier and priority as text fixed at construction;
 * nothing is parsed or checked, so an empty or non-numeric port is kept as given.
 */
package unnamed;

/**
 * An RTF link as entered in the admin frame.
 */
public class ServerLinkInfo {

	private final String ip;
	private final String port;
	private final String linkIdentifier;
	private final String priority;

	public ServerLinkInfo(String ip, String port, String linkIdentifier, String priority) {
		this.ip = ip;
		this.port = port;
		this.linkIdentifier = linkIdentifier;
		this.priority = priority;
	}

	public String getIp() { return ip; }
	public String getPort() { return port; }
	public String getLinkIdentifier() { return linkIdentifier; }
	public String getPriority() { return priority; }
}
