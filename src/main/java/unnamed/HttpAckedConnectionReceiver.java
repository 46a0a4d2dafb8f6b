package unnamed;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Receiver of an acked link: the server numbers each object (a SequenceRef before it), this
 * receiver drops what it already got and acknowledges the last number every ackTimer ms, so the
 * server can forget it. On connecting it tells the server its last number, and the server writes
 * again what is unacknowledged. After a broken link it waits reconnectDelayTime, then tries up to
 * recoveryAttempts times, recoveryTimeWait apart, before giving up.
 */
public class HttpAckedConnectionReceiver extends HttpConnectionReceiver {

	private long lastSeq;
	private long ackedSeq;
	/**
	 * -1 means the next object read is the SequenceRef whose number belongs to the object after
	 * it.
	 */
	private long nextSeq = -1;
	private Timer timer;

	void open(DuplexClientConnection owner) {
		super.open(owner);
		long period = num(acked().getAckTimer(), 1000);
		timer = new Timer(getClass().getSimpleName() + " ack", true);
		timer.schedule(new TimerTask() {
			public void run() {
				ack();
			}
		}, period, period);
	}

	private HttpAckedConnectionMeta acked() {
		return (HttpAckedConnectionMeta) meta;
	}

	public void close() {
		if (timer != null)
			timer.cancel();
		super.close();
	}

	private void ack() {
		long seq;
		synchronized (this) {
			// lastSeq is read under the lock because received runs on the reading thread and ack
			// on the timer's.
			seq = lastSeq;
		}
		if (seq == ackedSeq)
			return;
		try {
			java.net.HttpURLConnection c = owner.openHttp(getUrl(), ServerListener.OP_ACK, String.valueOf(seq));
			if (c.getResponseCode() == java.net.HttpURLConnection.HTTP_OK)
				ackedSeq = seq;
			c.getInputStream().close();
		} catch (java.io.IOException e) {
			// acknowledged again at the next tick or at reconnection
		}
	}

	protected synchronized long connectArg() {
		// A new read starts with a SequenceRef, so any half-read pair from the broken read is
		// forgotten.
		nextSeq = -1;
		return lastSeq;
	}

	protected void received(Object o) {
		long seq;
		synchronized (this) {
			if (SequenceConstants.NO_SEQUENCE.equals(o))
				return;
			if (nextSeq < 0) {
				nextSeq = ((Sequenced) o).getSequenceNumber();
				return;
			}
			seq = nextSeq;
			nextSeq = -1;
			// Rewrites after a reconnection repeat numbers already delivered, and they are dropped
			// here.
			if (seq <= lastSeq)
				return;
			lastSeq = seq;
		}
		super.received(o);
	}

	protected boolean retry(int failures) throws InterruptedException {
		HttpAckedConnectionMeta m = acked();
		// With the default 10, the 11th failure in a row gives up.
		if (failures > num(m.getRecoveryAttempts(), 10))
			return false;
		// The first failure waits reconnectDelayTime, later ones recoveryTimeWait: by default 1000
		// ms, then 3000 ms each.
		Thread.sleep(failures == 1 ? num(m.getReconnectDelayTime(), 1000) : num(m.getRecoveryTimeWait(), 3000));
		return true;
	}
}
