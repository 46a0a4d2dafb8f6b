package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInput;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;

/**
 * Keeps a long-lived read open on the server and hands each object it pushes to the channel's
 * listener. The server writes a keep-alive (SequenceConstants.NO_SEQUENCE) every half
 * keepAliveTimeout; with useMsgsAsKeepAlive (default true) other objects count as keep-alives too.
 * A read that stays silent longer than keepAliveTimeout is dropped and opened again. When the
 * link breaks the listener gets a LOST event, and CONNECTED when it is back; this receiver tries
 * again every second. A loadBalancerUrl, when set, is asked for the server's url (first line of
 * its answer) before each connection.
 */
public class HttpConnectionReceiver implements TrspConnection, Runnable {

	protected HttpConnectionMeta meta;
	protected DuplexClientConnection owner;
	protected volatile boolean closed;
	volatile HttpURLConnection current;
	private Thread thread;

	public void configure(ConnectionMeta meta) {
		this.meta = (HttpConnectionMeta) meta;
	}

	void open(DuplexClientConnection owner) {
		this.owner = owner;
		// Daemon thread, so a receiver that is never closed does not keep the JVM alive.
		thread = new Thread(this, getClass().getSimpleName() + " " + getUrl());
		thread.setDaemon(true);
		thread.start();
	}

	/** The url of the server this receiver reads from now. */
	protected String getUrl() {
		return meta.getUrl();
	}

	public void close() {
		closed = true;
		// Copied to a local because the reading thread replaces current.
		HttpURLConnection c = current;
		if (c != null)
			c.disconnect();
		if (thread != null)
			thread.interrupt();
	}

	public void run() {
		int failures = 0;
		boolean connected = false;
		long keepAlive = num(meta.getKeepAliveTimeout(), 30000);
		boolean msgsAsKeepAlive = !"false".equalsIgnoreCase(meta.getUseMsgsAsKeepAlive());
		while (!closed) {
			// Read on every attempt, so a multipath receiver's switch of url takes effect here.
			String url = getUrl();
			boolean opened = false;
			try {
				if (meta.getLoadBalancerUrl() != null)
					url = askLoadBalancer();
				HttpURLConnection c = owner.openHttp(url, ServerListener.OP_RECEIVE,
						keepAlive + "," + msgsAsKeepAlive + "," + connectArg());
				// Matching keepAliveTimeout, a read that stays wholly silent ends in a
				// SocketTimeoutException.
				c.setReadTimeout((int) keepAlive);
				current = c;
				ObjectInput in = StreamFactory.getInstance().createObjectInput(c.getInputStream());
				// Set only once the stream is open, so a timeout before this point counts as a
				// failure.
				opened = true;
				// Failures are counted in a row, so each good connection starts the count again.
				failures = 0;
				if (!connected) {
					connected = true;
					owner.event(ConnectionEvent.CONNECTED, url, null);
				}
				long lastKeepAlive = System.currentTimeMillis();
				while (!closed) {
					Object o = in.readObject();
					// With msgsAsKeepAlive off, only NO_SEQUENCE refreshes the timer. Other
					// objects alone for longer than keepAliveTimeout drop the read.
					if (msgsAsKeepAlive || SequenceConstants.NO_SEQUENCE.equals(o))
						lastKeepAlive = System.currentTimeMillis();
					else if (System.currentTimeMillis() - lastKeepAlive > keepAlive)
						throw new SocketTimeoutException("No keep-alive for " + keepAlive + " ms");
					received(o);
				}
			} catch (Exception e) {
				// close disconnects the current read, making it throw; that is not counted as a
				// failure.
				if (closed)
					break;
				if (opened && e instanceof SocketTimeoutException) {
					// a silent read is opened again at once
					current.disconnect();
					continue;
				}
				// LOST is sent once per break, however many attempts then fail.
				if (connected) {
					connected = false;
					owner.event(ConnectionEvent.LOST, url, e);
				}
				failures++;
				try {
					if (!retry(failures)) {
						owner.event(ConnectionEvent.FAILED, url, e);
						break;
					}
				} catch (InterruptedException ie) {
					break;
				}
			}
		}
	}

	private String askLoadBalancer() throws IOException {
		HttpURLConnection c = owner.openHttp(meta.getLoadBalancerUrl(), null, null);
		try (BufferedReader r = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"))) {
			// The first line of the answer, trimmed, is the url this attempt connects to instead
			// of getUrl().
			return r.readLine().trim();
		}
	}

	/** What this receiver tells the server when it connects; the acked one sends its last sequence number. */
	protected long connectArg() {
		return 0;
	}

	/** Handles one object read from the server. */
	protected void received(Object o) {
		if (!SequenceConstants.NO_SEQUENCE.equals(o))
			owner.deliver(o);
	}

	/**
	 * Waits before the next connection attempt after the given number of failed ones in a row;
	 * false gives up.
	 */
	protected boolean retry(int failures) throws InterruptedException {
		Thread.sleep(1000);
		return true;
	}

	/** Parses a number setting, def when unset or empty. */
	static long num(String s, long def) {
		// Text that is not a number throws NumberFormatException.
		return s == null || s.trim().length() == 0 ? def : Long.parseLong(s.trim());
	}
}
