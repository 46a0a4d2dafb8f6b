package unnamed;

import java.io.Serializable;

/**
 * Settings of one connection (a sender, a receiver, a listener); TrspConnectionFactory builds the
 * class it names.
 */
public class ConnectionMeta implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Name of the connection class to build; the duplex channel casts what is built to its sender
	 * or receiver type.
	 */
	private String connectionImpl;

	public String getConnectionImpl() {
		return connectionImpl;
	}

	public void setConnectionImpl(String connectionImpl) {
		this.connectionImpl = connectionImpl;
	}
}
