package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpExchange;

/**
 * The server's connection to one client: it queues what goes to the client and writes it, encoded
 * by StreamFactory, on the client's long-lived read. It writes a keep-alive
 * (SequenceConstants.NO_SEQUENCE) every half of the client's keep-alive timeout (only when idle if
 * the client counts messages as keep-alives). A new read from the client replaces the old one.
 */
public class HttpServerConnection implements TrspConnection {

	protected HttpServerMeta meta;
	protected final BlockingDeque queue = new LinkedBlockingDeque();
	private final AtomicInteger generation = new AtomicInteger();

	public void configure(ConnectionMeta meta) {
		this.meta = (HttpServerMeta) meta;
	}

	/** Queues an object for the client. */
	public void push(Object o) {
		queue.add(o);
	}

	/** The client acknowledges all up to seq; a plain connection keeps nothing to forget. */
	public void ack(long seq) {
	}

	public void close() {
		generation.incrementAndGet();
		queue.clear();
	}

	/**
	 * Serves a client's read until a newer read replaces it or the write fails. arg is
	 * "keepAliveTimeout,useMsgsAsKeepAlive,lastSequence".
	 */
	void serve(HttpExchange ex, String arg, OutputStream body) throws IOException {
		// Example: "60000,true,5" gives a keep-alive every 30000 ms, messages counting as
		// keep-alives, last sequence 5.
		String[] a = arg.split(",");
		long keepAlive = Long.parseLong(a[0]) / 2;
		boolean msgsAsKeepAlive = Boolean.parseBoolean(a[1]);
		// Each read takes a new generation, so an older read's loop sees the mismatch and ends.
		// close() bumps it too.
		int gen = generation.incrementAndGet();
		// Length 0 means a chunked body of unknown length.
		ex.sendResponseHeaders(200, 0);
		StreamOutput out = StreamFactory.getInstance().createObjectOutput(body);
		connected(Long.parseLong(a[2]));
		long lastKeepAlive = System.currentTimeMillis();
		try {
			while (gen == generation.get()) {
				// pollTime is Long.MAX_VALUE by default, so the keep-alive period bounds the wait.
				Object o = queue.poll(Math.min(keepAlive, pollTime()), TimeUnit.MILLISECONDS);
				// An object taken just as a newer read replaced this one goes back to the head, so
				// the newer read writes it first.
				if (gen != generation.get()) {
					if (o != null)
						queue.addFirst(o);
					break;
				}
				if (o != null) {
					write(out, o);
					if (msgsAsKeepAlive)
						lastKeepAlive = System.currentTimeMillis();
				}
				if (System.currentTimeMillis() - lastKeepAlive >= keepAlive) {
					out.writeObject(SequenceConstants.NO_SEQUENCE);
					lastKeepAlive = System.currentTimeMillis();
				}
				tick();
			}
		} catch (InterruptedException e) {
			// An interrupt ends serving with the flag restored.
			Thread.currentThread().interrupt();
		}
	}

	/** A read from the client begins; lastSeq is the last number the client got. */
	protected void connected(long lastSeq) {
	}

	/** Writes one queued object to the client. */
	protected void write(StreamOutput out, Object o) throws IOException {
		out.writeObject(o);
	}

	/** Longest wait (ms) for the queue between two ticks. */
	protected long pollTime() {
		return Long.MAX_VALUE;
	}

	/** Runs after each wait while serving. */
	protected void tick() {
	}
}
