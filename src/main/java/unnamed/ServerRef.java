package unnamed;

import java.io.Serializable;

/**
 * A client's reference to the server it talks to; LocalTrsp reads the server's transport conf
 * through it.
 */
public class ServerRef implements Serializable {
	private static final long serialVersionUID = 1L;

	private final ServerEndpoint server;

	/**
	 * Kept as given; a null endpoint is not rejected here.
	 */
	public ServerRef(ServerEndpoint server) {
		this.server = server;
	}

	public ServerEndpoint getServer() {
		return server;
	}
}
