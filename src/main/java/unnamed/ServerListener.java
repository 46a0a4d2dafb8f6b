package unnamed;

import java.io.ByteArrayInputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Accepts the server's HTTP requests, on any path. Each request names its client (CLIENT header)
 * and its operation (OP header): "send" (the default) carries one object encoded by StreamFactory,
 * handed to the server; "receive" is a client's long-lived read, served by its server connection;
 * "ack" acknowledges what a client got; "admin" runs an admin command (COMMAND header), answered
 * here as text.
 */
public class ServerListener implements TrspConnection, HttpHandler {

	/**
	 * Clients must send exactly these header names and op values.
	 */
	public static final String CLIENT = "X-Trsp-Client";
	public static final String OP = "X-Trsp-Op";
	public static final String ARG = "X-Trsp-Arg";
	public static final String COMMAND = "X-Trsp-Command";
	public static final String OP_SEND = "send";
	public static final String OP_RECEIVE = "receive";
	public static final String OP_ACK = "ack";
	public static final String OP_ADMIN = "admin";

	private HttpServer http;
	private ExecutorService executor;
	private ServerConnector connector;
	private final AtomicLong bytesIn = new AtomicLong();
	private final AtomicLong bytesOut = new AtomicLong();
	private long started;

	/**
	 * Nothing to configure here: the address arrives through open.
	 */
	public void configure(ConnectionMeta meta) {
	}

	/** Starts accepting on the address, for the connector's server. */
	void open(InetSocketAddress address, ServerConnector connector) throws IOException {
		this.connector = connector;
		// Up to 50 pending connections are queued.
		http = HttpServer.create(address, 50);
		http.createContext("/", this);
		// A cached pool, because each "receive" holds its thread for a long read; a fixed pool
		// could run out.
		executor = Executors.newCachedThreadPool();
		http.setExecutor(executor);
		http.start();
		// Uptime in status counts from here.
		started = System.currentTimeMillis();
		if (TrspLog.isLoggable(Level.INFO))
			TrspLog.log(Level.INFO, "ServerListener: listening on " + getAddress());
	}

	/** The address listened on (with the real port when port 0 was asked). */
	public InetSocketAddress getAddress() {
		// Only valid after open.
		return http.getAddress();
	}

	public void close() {
		if (http != null) {
			// stop(0) does not wait for open exchanges, and shutdownNow interrupts the handler
			// threads, long reads included.
			http.stop(0);
			executor.shutdownNow();
		}
	}

	/** The status text the check command answers with. */
	String status(int clients) {
		// Uptime is in whole seconds: 125400 ms shows as "up 125 s".
		return ">trsp server " + getAddress() + " up " + (System.currentTimeMillis() - started) / 1000 + " s, "
				+ clients + " clients, bytes in " + bytesIn.get() + ", bytes out " + bytesOut.get();
	}

	public void handle(HttpExchange ex) throws IOException {
		try {
			String op = ex.getRequestHeaders().getFirst(OP);
			String id = ex.getRequestHeaders().getFirst(CLIENT);
			String arg = ex.getRequestHeaders().getFirst(ARG);
			// The body is read in full before dispatch; bytesIn counts body bytes only.
			byte[] body = ex.getRequestBody().readAllBytes();
			bytesIn.addAndGet(body.length);
			// Admin is handled before the client-id check, so it needs no CLIENT header.
			if (OP_ADMIN.equals(op)) {
				String command = ex.getRequestHeaders().getFirst(COMMAND);
				// The reply is "OK" or "ERR", then the U+001E separator, then the detail.
				if (AdminCommands.CHECK_COMMAND.equals(command))
					answer(ex, 200, "OK\u001e" + connector.status());
				else
					answer(ex, 400, "ERR\u001e>unknown admin command " + command);
				return;
			}
			// Every other op needs a client id.
			if (id == null) {
				answer(ex, 400, "no client id");
				return;
			}
			HttpServerConnection client = connector.client(id);
			if (OP_RECEIVE.equals(op)) {
				try {
					// Bytes the connection writes as arrays are counted in bytesOut. Single-byte
					// write(int) calls pass through uncounted.
					client.serve(ex, arg, new FilterOutputStream(ex.getResponseBody()) {
						public void write(byte[] b, int off, int len) throws IOException {
							out.write(b, off, len);
							bytesOut.addAndGet(len);
						}
					});
				} catch (IOException e) {
					// the client's read broke: the server hears of it as a throwable of that client
					connector.received(client, e);
				}
			} else if (OP_ACK.equals(op)) {
				// arg must be a decimal long. A missing or bad one throws, is logged below, and
				// the exchange closes with no answer.
				client.ack(Long.parseLong(arg));
				answer(ex, 200, "");
			} else {
				Object o;
				try {
					o = StreamFactory.getInstance().createObjectInput(new ByteArrayInputStream(body)).readObject();
				} catch (IOException | ClassNotFoundException e) {
					// A body that can't be decoded gets a 400 with the exception text; the server
					// is not told.
					answer(ex, 400, e.toString());
					return;
				}
				// Handled on this thread, so 200 goes out only after the server has dealt with the
				// object.
				connector.received(client, o);
				answer(ex, 200, "");
			}
		} catch (IOException | RuntimeException e) {
			// Failures are only logged at FINE; the client sees a closed exchange.
			if (TrspLog.isLoggable(Level.FINE))
				TrspLog.log(Level.FINE, "ServerListener: " + e);
		} finally {
			// Always closed, whatever the outcome.
			ex.close();
		}
	}

	private void answer(HttpExchange ex, int code, String text) throws IOException {
		byte[] b = text.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		// Empty text gives -1 (no response body); 0 would mean chunked. "OK" gives 2.
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
		// Counts body bytes only, not headers.
		bytesOut.addAndGet(b.length);
	}
}
