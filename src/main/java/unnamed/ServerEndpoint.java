package unnamed;

import it.brilevik.trsp.conf.market.ConnectionConf;

import java.net.InetSocketAddress;

/**
 * The server side of a transport link: the address it listens on and the conf of the channel it
 * relays requests to (the server's own logic).
 */
public class ServerEndpoint extends TrspEndpoint {
	private static final long serialVersionUID = 1L;

	/**
	 * The listening address and the relay channel's conf are separate values.
	 */
	private final InetSocketAddress address;
	private final ConnectionConf transportConf;

	/**
	 * Both values are kept as given; null is not rejected.
	 */
	public ServerEndpoint(InetSocketAddress address, ConnectionConf transportConf) {
		this.address = address;
		this.transportConf = transportConf;
	}

	public InetSocketAddress getAddress() {
		return address;
	}

	public ConnectionConf getTransportConf() {
		return transportConf;
	}
}
