package unnamed;

/**
 * The client side of a transport link: the url of the server and, for an in-process link
 * (LocalTrsp), a reference to the server itself.
 */
public class ClientEndpoint extends TrspEndpoint {
	private static final long serialVersionUID = 1L;

	private final String url;
	private final ServerRef serverRef;

	/**
	 * Both values are fixed at construction; the server reference is what an in-process link uses.
	 */
	public ClientEndpoint(String url, ServerRef serverRef) {
		this.url = url;
		this.serverRef = serverRef;
	}

	public String getUrl() {
		return url;
	}

	public ServerRef getServerRef() {
		return serverRef;
	}
}
