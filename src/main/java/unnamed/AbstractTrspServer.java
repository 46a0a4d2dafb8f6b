package unnamed;

import it.brilevik.trsp.conf.market.ConnectionConf;
import it.brilevik.trsp.conf.market.NestedConnectionConf;

/**
 * Server side of the transport, configured by a NestedConnectionConf: its receiver connection is
 * the ServerListener, its sender meta gives the address and the per-client connections. configure
 * builds the connector and leaves it in the conf as the live sender connection; the subclass
 * registers with it to get the clients' objects (doOnReceivedObject/doOnReceivedThrowable) and
 * replies through it.
 */
public abstract class AbstractTrspServer implements TrspChannel {

	protected ConnectionConf conf;
	/**
	 * Null until configure runs, so send, close and wrapResponse need configure first.
	 */
	private ServerConnector connector;

	public AbstractTrspServer() {
	}

	public void configure(ConnectionConf conf) {
		this.conf = conf;
		// Each configure builds a new connector, and it replaces the previous one.
		init();
	}

	protected void init() {
		// The conf must be a NestedConnectionConf whose receiver is a ServerListener, or the cast
		// throws ClassCastException.
		NestedConnectionConf nc = (NestedConnectionConf) conf;
		connector = new ServerConnector((ServerListener) nc.getReceiverConnection());
		connector.configure(nc.getSenderConnectionMeta());
		// The connector is configured before it is stored as the conf's sender connection.
		nc.setSenderConnection(connector);
	}

	public ServerConnector getConnector() {
		return connector;
	}

	/** Addresses a response to the client whose request is handled on this thread. */
	public Object wrapResponse(Object r) {
		return connector.wrap(r);
	}

	/** A server answers its clients through its connector; it has no listener of its own. */
	public void setListener(ChannelListener listener) {
	}

	/** Sends o to the client being served, or to every client outside a request. */
	public void send(Object o) {
		connector.reply(wrapResponse(o));
	}

	public void close() {
		connector.close();
	}

	public abstract void doOnReceivedObject(Object o);

	public abstract void doOnReceivedThrowable(Throwable t);
}
