package unnamed;

/**
 * One end of a transport link (a receiving or a sending connection).
 */
public interface ConnectionEndpoint {

	/**
	 * Ends this end of the link; a receiver also stops its reading thread.
	 */
	void close();
}
