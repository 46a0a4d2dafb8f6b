package unnamed;

/**
 * Meta of the acked server connections: how long (ms) an unacknowledged object is kept, and after
 * how long (ms) without an ack it is written again. Null keeps the defaults.
 */
public class HttpAckedServerMeta extends HttpServerMeta {
	private static final long serialVersionUID = 1L;

	/**
	 * Measured from when an object is queued; unset means 60000 ms.
	 */
	private String maxAckWait;
	/**
	 * Measured from the last write; unset means 10000 ms.
	 */
	private String rewriteOnErrorDelayTime;

	public String getMaxAckWait() {
		return maxAckWait;
	}

	public void setMaxAckWait(String maxAckWait) {
		this.maxAckWait = maxAckWait;
	}

	public String getRewriteOnErrorDelayTime() {
		return rewriteOnErrorDelayTime;
	}

	public void setRewriteOnErrorDelayTime(String rewriteOnErrorDelayTime) {
		this.rewriteOnErrorDelayTime = rewriteOnErrorDelayTime;
	}
}
