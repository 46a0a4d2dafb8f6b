package standin;

import it.brilevik.trsp.conf.market.ConnectionConf;

import unnamed.ChannelListener;
import unnamed.TrspChannel;

/**
 * Stand-in for the market and clearing back-end's request handling: the inner channel of the
 * stand-in server. Each request is dispatched by its request class name ("Inquire.System.Tools",
 * ...); each command is one case of the switch. A request it does not know is answered with an
 * ErrorReply naming it. The answer goes to the client that sent the request.
 */
public class MarketHandler implements TrspChannel {

	private ChannelListener listener;

	public void setListener(ChannelListener listener) {
		this.listener = listener;
	}

	public void configure(ConnectionConf conf) {
	}

	public synchronized void send(Object request) {
		String name = nameOf(request);
		switch (name) {
		default:
			listener.sendResponse(new ErrorReply(name, "Unknown request " + name));
		}
	}

	/** The request class name: the first of a String[] {name, payload}, else the object's class. */
	protected String nameOf(Object request) {
		if (request instanceof String[])
			return ((String[]) request)[0];
		return request == null ? "null" : request.getClass().getName();
	}

	public void close() {
	}
}
