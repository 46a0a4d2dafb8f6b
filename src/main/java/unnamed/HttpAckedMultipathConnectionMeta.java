package unnamed;

/**
 * Meta of a multipath receiver: the comma separated urls it moves on to when its server fails.
 */
public class HttpAckedMultipathConnectionMeta extends HttpAckedConnectionMeta {
	private static final long serialVersionUID = 1L;

	/**
	 * Null leaves only the meta's own url; spaces around the commas are ignored.
	 */
	private String optionalServers;

	public String getOptionalServers() {
		return optionalServers;
	}

	public void setOptionalServers(String optionalServers) {
		this.optionalServers = optionalServers;
	}
}
