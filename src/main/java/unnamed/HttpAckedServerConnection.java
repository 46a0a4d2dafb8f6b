package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Server connection of an acked link. Each object is numbered and written after a SequenceRef with
 * its number; it is kept until the client acknowledges it, for up to maxAckWait ms (default
 * 60000). An object unacknowledged rewriteOnErrorDelayTime ms (default 10000) after its write is
 * written again, and a new read from the client gets everything still unacknowledged. The first
 * read from a client numbers on from the last number the client got (from another server, or one
 * that restarted).
 */
public class HttpAckedServerConnection extends HttpServerConnection {

	/** Entries: {Long seq, Object payload, Long queuedAt, Long writtenAt or 0}. */
	private final List unacked = new ArrayList();
	/**
	 * The first number given out; at the client's first read it carries on from the client's last
	 * number.
	 */
	private long nextSeq = 1;
	private boolean known;

	private HttpAckedServerMeta acked() {
		return (HttpAckedServerMeta) meta;
	}

	public synchronized void push(Object o) {
		Object[] entry = { Long.valueOf(nextSeq++), o, Long.valueOf(System.currentTimeMillis()), Long.valueOf(0) };
		unacked.add(entry);
		// The entry is queued rather than the payload, so write can spot an entry acknowledged in
		// the meantime and skip it.
		super.push(entry);
	}

	public synchronized void ack(long seq) {
		for (Iterator it = unacked.iterator(); it.hasNext();) {
			// Acks are cumulative: every entry numbered up to seq is removed.
			if (((Long) ((Object[]) it.next())[0]).longValue() <= seq)
				it.remove();
		}
	}

	protected synchronized void connected(long lastSeq) {
		// Only on the first read: entries pushed before it are renumbered after lastSeq, so
		// lastSeq 41 makes them 42, 43 and so on.
		if (!known) {
			known = true;
			nextSeq = lastSeq + 1;
			for (Object o : unacked)
				((Object[]) o)[0] = Long.valueOf(nextSeq++);
		}
		ack(lastSeq);
		// The queue is replaced, so the new read gets each unacknowledged entry once, in number
		// order.
		queue.clear();
		queue.addAll(unacked);
	}

	protected void write(StreamOutput out, Object o) throws IOException {
		Object[] entry = (Object[]) o;
		synchronized (this) {
			// An entry that was acknowledged or expired after it was queued is not written.
			if (!unacked.contains(entry))
				return;
			// The write time is set before writing; tick times the rewrite from this moment.
			entry[3] = Long.valueOf(System.currentTimeMillis());
		}
		out.writeObject(new SequenceRef(((Long) entry[0]).longValue()));
		out.writeObject(entry[1]);
	}

	protected long pollTime() {
		// At most 1000 ms, or the rewrite delay when that is shorter.
		return Math.min(1000, rewriteDelay());
	}

	private long rewriteDelay() {
		return HttpConnectionReceiver.num(acked().getRewriteOnErrorDelayTime(), 10000);
	}

	protected synchronized void tick() {
		long now = System.currentTimeMillis();
		long maxWait = HttpConnectionReceiver.num(acked().getMaxAckWait(), 60000);
		for (Iterator it = unacked.iterator(); it.hasNext();) {
			Object[] entry = (Object[]) it.next();
			long written = ((Long) entry[3]).longValue();
			// Entries queued longer than maxAckWait ago are dropped, even if never acknowledged.
			if (now - ((Long) entry[2]).longValue() > maxWait) {
				it.remove();
			} else if (written != 0 && now - written > rewriteDelay()) {
				// Reset to 0 so the entry is not queued again before it has been written anew.
				entry[3] = Long.valueOf(0);
				queue.add(entry);
			}
		}
	}
}
