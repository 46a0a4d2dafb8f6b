package unnamed;

/**
 * Meta of an acked receiver (and sender): ack period, delay before reconnecting, and how many
 * connection attempts, how far apart, before giving up. Times in ms.
 */
public class HttpAckedConnectionMeta extends HttpConnectionMeta {
	private static final long serialVersionUID = 1L;

	/**
	 * Period of the receiver's ack timer; unset means 1000 ms.
	 */
	private String ackTimer;
	/**
	 * Wait before the first reconnection attempt; unset means 1000 ms.
	 */
	private String reconnectDelayTime;
	/**
	 * Failures beyond this count give up; unset means 10.
	 */
	private String recoveryAttempts;
	/**
	 * Wait before each later attempt; unset means 3000 ms.
	 */
	private String recoveryTimeWait;

	public String getAckTimer() {
		return ackTimer;
	}

	public void setAckTimer(String ackTimer) {
		this.ackTimer = ackTimer;
	}

	public String getReconnectDelayTime() {
		return reconnectDelayTime;
	}

	public void setReconnectDelayTime(String reconnectDelayTime) {
		this.reconnectDelayTime = reconnectDelayTime;
	}

	public String getRecoveryAttempts() {
		return recoveryAttempts;
	}

	public void setRecoveryAttempts(String recoveryAttempts) {
		this.recoveryAttempts = recoveryAttempts;
	}

	public String getRecoveryTimeWait() {
		return recoveryTimeWait;
	}

	public void setRecoveryTimeWait(String recoveryTimeWait) {
		this.recoveryTimeWait = recoveryTimeWait;
	}
}
