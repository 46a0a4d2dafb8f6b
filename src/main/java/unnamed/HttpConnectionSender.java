/*
 * Sends each object as its own HTTP POST. send holds the instance lock while it first paces the
 * call in throttle and then has post serialize the object, open a connection through the owner and
 * fail on any reply other than 200. configure and open must both have run before the first send,
 * because getUrl reads meta and post reads owner. The pacing counters live in fields that only
 * throttle and post change.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

/**
 * Sends each object in its own POST to the server, encoded by StreamFactory; the send returns
 * once the server has taken the object. Settings: sendDelay (ms between two sends),
 * maxSendPerConnection (POSTs over one kept-alive HTTP connection), maxMsgsPerReadTimeout (sends
 * within one trsp.defSckReadTOut period).
 */
public class HttpConnectionSender implements TrspConnection {

	protected HttpConnectionMeta meta;
	protected DuplexClientConnection owner;
	/**
	 * Time of the last send in ms, from which the next sendDelay wait is measured.
	 */
	private long lastSend;
	private int sentOnConnection;
	/**
	 * Start of the current rate window; starting at 0 makes the first call open a new window.
	 */
	private long windowStart;
	private int sentInWindow;

	public void configure(ConnectionMeta meta) {
		this.meta = (HttpConnectionMeta) meta;
	}

	void open(DuplexClientConnection owner) {
		this.owner = owner;
	}

	/** The url the next object goes to. */
	protected String getUrl() {
		return meta.getUrl();
	}

	public synchronized void send(Object o) throws SendFailedException {
		String url = getUrl();
		try {
			throttle();
			post(url, o);
		} catch (IOException e) {
			throw new SendFailedException("Cannot send to " + url, e);
		} catch (InterruptedException e) {
			// Restores the interrupt flag, which the sleep cleared, so callers can still see it.
			Thread.currentThread().interrupt();
			throw new SendFailedException("Interrupted sending to " + url, e);
		}
	}

	private void throttle() throws InterruptedException {
		// Remaining delay: with sendDelay 200, lastSend 1000 and now 1150, this sleeps 50 ms; a
		// negative result means no wait.
		long wait = lastSend + HttpConnectionReceiver.num(meta.getSendDelay(), 0) - System.currentTimeMillis();
		if (wait > 0)
			Thread.sleep(wait);
		long max = HttpConnectionReceiver.num(meta.getMaxMsgsPerReadTimeout(), 0);
		long window = HttpConnectionReceiver.num(TrspRuntime.getProperties().getProperty("trsp.defSckReadTOut"), 30000);
		long now = System.currentTimeMillis();
		// Once a whole window has passed since windowStart, a new window begins with a zero count.
		if (now - windowStart >= window) {
			windowStart = now;
			sentInWindow = 0;
		}
		// A max of 0 turns the limit off; with window 30000 and max 10, an 11th send at 12000 ms
		// into the window sleeps 18000 ms and opens a new window.
		if (max > 0 && sentInWindow >= max) {
			Thread.sleep(windowStart + window - now);
			windowStart = System.currentTimeMillis();
			sentInWindow = 0;
		}
		sentInWindow++;
		// Taken after any sleep, so the next delay counts from the real send.
		lastSend = System.currentTimeMillis();
	}

	protected void post(String url, Object o) throws IOException {
		// The object is encoded in full first, so its byte length is known for fixed-length
		// streaming.
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		StreamOutput so = StreamFactory.getInstance().createObjectOutput(buf);
		so.writeObject(o);
		so.close();
		HttpURLConnection c = owner.openHttp(url, ServerListener.OP_SEND, null);
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		long max = HttpConnectionReceiver.num(meta.getMaxSendPerConnection(), 0);
		// With max 3 the counter runs 1, 2, 3; the third POST asks the server to close the
		// connection and the count starts again.
		if (max > 0 && ++sentOnConnection >= max) {
			c.setRequestProperty("Connection", "close");
			sentOnConnection = 0;
		}
		c.setFixedLengthStreamingMode(buf.size());
		try (OutputStream out = c.getOutputStream()) {
			buf.writeTo(out);
		}
		int code = c.getResponseCode();
		// Status 400 and above is read from the error stream, so its text can go into the
		// exception; any code other than 200 fails.
		InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
		String text = in == null ? "" : new String(in.readAllBytes(), "UTF-8");
		if (in != null)
			in.close();
		if (code != HttpURLConnection.HTTP_OK)
			throw new IOException("HTTP " + code + " " + text);
	}

	public void close() {
	}
}
