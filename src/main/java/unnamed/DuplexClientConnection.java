package unnamed;

import it.brilevik.trsp.conf.market.ConnectionConf;
import it.brilevik.trsp.conf.market.DuplexConnectionConf;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * Client channel pairing a sender (POSTs objects to the server) and a receiver (a long-lived read
 * of the objects the server pushes, handed to the listener). Both carry one client id, by which
 * the server sends each client its own replies.
 */
public class DuplexClientConnection implements TrspChannel {

	/**
	 * One id per channel, sent on every request of both its sender and its receiver.
	 */
	private final String clientId = UUID.randomUUID().toString();
	private ChannelListener listener;
	HttpConnectionSender sender;
	HttpConnectionReceiver receiver;

	public void setListener(ChannelListener listener) {
		this.listener = listener;
	}

	public void configure(ConnectionConf conf) {
		DuplexConnectionConf dc = (DuplexConnectionConf) conf;
		// Both are built before either is opened: the multipath sender takes its url from
		// owner.receiver.
		sender = (HttpConnectionSender) TrspConnectionFactory.create(dc.getSenderConnectionMeta());
		receiver = (HttpConnectionReceiver) TrspConnectionFactory.create(dc.getReceiverConnectionMeta());
		sender.open(this);
		receiver.open(this);
	}

	public void send(Object o) throws SendFailedException {
		sender.send(o);
	}

	public void close() {
		receiver.close();
		sender.close();
	}

	/** Opens a request to the server for the given operation, with this client's id. */
	HttpURLConnection openHttp(String url, String op, String arg) throws IOException {
		TrspProperties p = TrspRuntime.getProperties();
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// Unset properties give a 10000 ms connect and a 30000 ms read timeout; the receiver then
		// replaces the read timeout with keepAliveTimeout.
		c.setConnectTimeout((int) HttpConnectionReceiver.num(p.getProperty("trsp.defSckConnectionTOut"), 10000));
		c.setReadTimeout((int) HttpConnectionReceiver.num(p.getProperty("trsp.defSckReadTOut"), 30000));
		c.setRequestProperty(ServerListener.CLIENT, clientId);
		if (op != null)
			c.setRequestProperty(ServerListener.OP, op);
		if (arg != null)
			c.setRequestProperty(ServerListener.ARG, arg);
		return c;
	}

	void deliver(Object o) {
		// Objects that arrive before a listener is set are dropped.
		if (listener == null)
			return;
		// A Throwable read from the server is reported as an error, anything else as a response.
		if (o instanceof Throwable)
			listener.sendError((Throwable) o);
		else
			listener.sendResponse(o);
	}

	void event(int type, String url, Throwable cause) {
		if (listener != null)
			listener.onConnectionEvent(new ConnectionEvent(type, url, cause));
	}
}
