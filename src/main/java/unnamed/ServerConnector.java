package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server's link to its clients: the ServerListener takes their requests, and one server
 * connection per client (built from the meta this connector is configured with) queues what goes
 * back to that client. A reply goes to the client whose request is being handled on the
 * replying thread (see currentClient and runAs); a reply made outside any request goes to every
 * client.
 */
public class ServerConnector implements TrspConnection {

	/**
	 * Holds the client of each thread; only runAs sets it.
	 */
	private static final ThreadLocal current = new ThreadLocal();

	private final ServerListener listener;
	/**
	 * HTTP handler threads add clients concurrently. computeIfAbsent keeps one connection per id.
	 */
	private final Map clients = new ConcurrentHashMap();
	private ConnectionMeta clientMeta;
	private AbstractTrspServer server;

	public ServerConnector(ServerListener listener) {
		this.listener = listener;
	}

	/** Sets the meta each client's server connection is built from; its address is listened on. */
	public void configure(ConnectionMeta meta) {
		clientMeta = meta;
	}

	/** Hands the clients' objects to the server and starts listening. */
	public void register(AbstractTrspServer server) {
		this.server = server;
		try {
			// configure must come first with an HttpServerMeta; otherwise this fails. The
			// IOException is rethrown unchecked because register declares none.
			listener.open(((HttpServerMeta) clientMeta).getAddress(), this);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Queues a reply (see wrap) for its client, or for all clients when it has none. */
	public void reply(Object o) {
		// An object that is not a Reply goes to every client, even inside a request; only wrap
		// addresses one client.
		Reply r = o instanceof Reply ? (Reply) o : new Reply(null, o);
		if (r.client != null)
			r.client.push(r.payload);
		else
			for (Object c : clients.values())
				((HttpServerConnection) c).push(r.payload);
	}

	/** The payload addressed to the client being served on this thread. */
	Reply wrap(Object payload) {
		// Outside runAs the client is null, so the reply goes to every client.
		return new Reply((HttpServerConnection) current.get(), payload);
	}

	/** The client whose request this thread handles, or null. */
	public static Object currentClient() {
		return current.get();
	}

	/** Runs r with its replies addressed to the given client (one currentClient gave). */
	public static void runAs(Object client, Runnable r) {
		// The previous client is restored in finally, so nested calls and exceptions leave the
		// thread as it was.
		Object old = current.get();
		current.set(client);
		try {
			r.run();
		} finally {
			current.set(old);
		}
	}

	HttpServerConnection client(String id) {
		// The first request with an id creates its connection; later ones reuse it.
		return (HttpServerConnection) clients.computeIfAbsent(id, k -> TrspConnectionFactory.create(clientMeta));
	}

	void received(HttpServerConnection client, Object o) {
		// Run as that client, so replies made while handling reach it.
		runAs(client, () -> {
			if (o instanceof Throwable)
				server.doOnReceivedThrowable((Throwable) o);
			else
				server.doOnReceivedObject(o);
		});
	}

	String status() {
		return listener.status(clients.size());
	}

	public void close() {
		// Stops accepting before the connections are closed and forgotten.
		listener.close();
		for (Object c : clients.values())
			((HttpServerConnection) c).close();
		clients.clear();
	}

	static class Reply {
		final HttpServerConnection client;
		final Object payload;

		Reply(HttpServerConnection client, Object payload) {
			this.client = client;
			this.payload = payload;
		}
	}
}
