package unnamed;

/**
 * A connection built by TrspConnectionFactory from its meta.
 */
public interface TrspConnection extends ConnectionEndpoint {

	/**
	 * TrspConnectionFactory calls this right after the no-argument constructor.
	 */
	void configure(ConnectionMeta meta);
}
