package unnamed;

import java.net.InetSocketAddress;

/**
 * Meta of the server's per-client connections, with the address the server listens on.
 */
public class HttpServerMeta extends ConnectionMeta {
	private static final long serialVersionUID = 1L;

	/**
	 * The address the server listens on, kept beside the ConnectionMeta settings.
	 */
	private InetSocketAddress address;

	public InetSocketAddress getAddress() {
		return address;
	}

	public void setAddress(InetSocketAddress address) {
		this.address = address;
	}
}
