package unnamed;

/**
 * Receives what a channel gets back: responses, errors and connection events.
 */
public interface ChannelListener {

	/**
	 * Gets each object read from the server that is not a Throwable; Throwables go to sendError.
	 */
	void sendResponse(Object r);

	void sendError(Throwable t);

	void onConnectionEvent(ConnectionEvent event);
}
