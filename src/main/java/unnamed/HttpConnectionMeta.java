/*
 * Holds a serializable bean of settings that a receiver or sender reads after configure, with no
 * logic of its own.
 */
package unnamed;

/**
 * Meta of a client's HTTP sender or receiver. Numbers are kept as the strings the properties give;
 * the connections parse them, with their defaults for what is unset.
 */
public class HttpConnectionMeta extends ConnectionMeta {
	private static final long serialVersionUID = 1L;

	private ServerRef serverRef;
	/**
	 * The receiver's base url; the multipath receiver puts it first, ahead of optionalServers.
	 */
	private String url;
	/**
	 * Parsed as ms by num, with 30000 when null or blank; it sets both the read timeout and the
	 * silence limit. Non-numeric text makes Long.parseLong throw at the start of the receiver's
	 * thread.
	 */
	private String keepAliveTimeout;
	/**
	 * Only "false", in any case, turns this off; null or any other text lets ordinary messages
	 * count as keep-alives.
	 */
	private String useMsgsAsKeepAlive;
	/**
	 * When non-null, it is fetched before each connection, and the trimmed first line of the reply
	 * replaces the url.
	 */
	private String loadBalancerUrl;
	private String sendDelay;
	private String maxSendPerConnection;
	private String maxMsgsPerReadTimeout;

	public ServerRef getServerRef() {
		return serverRef;
	}

	public void setServerRef(ServerRef serverRef) {
		this.serverRef = serverRef;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getKeepAliveTimeout() {
		return keepAliveTimeout;
	}

	public void setKeepAliveTimeout(String keepAliveTimeout) {
		this.keepAliveTimeout = keepAliveTimeout;
	}

	public String getUseMsgsAsKeepAlive() {
		return useMsgsAsKeepAlive;
	}

	public void setUseMsgsAsKeepAlive(String useMsgsAsKeepAlive) {
		this.useMsgsAsKeepAlive = useMsgsAsKeepAlive;
	}

	public String getLoadBalancerUrl() {
		return loadBalancerUrl;
	}

	public void setLoadBalancerUrl(String loadBalancerUrl) {
		this.loadBalancerUrl = loadBalancerUrl;
	}

	public String getSendDelay() {
		return sendDelay;
	}

	public void setSendDelay(String sendDelay) {
		this.sendDelay = sendDelay;
	}

	public String getMaxSendPerConnection() {
		return maxSendPerConnection;
	}

	public void setMaxSendPerConnection(String maxSendPerConnection) {
		this.maxSendPerConnection = maxSendPerConnection;
	}

	public String getMaxMsgsPerReadTimeout() {
		return maxMsgsPerReadTimeout;
	}

	public void setMaxMsgsPerReadTimeout(String maxMsgsPerReadTimeout) {
		this.maxMsgsPerReadTimeout = maxMsgsPerReadTimeout;
	}
}
