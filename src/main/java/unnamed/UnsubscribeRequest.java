package unnamed;

import it.brilevik.gatemarket.util.Message;

/**
 * Ends the subscription the request names ({subscription name}).
 */
public class UnsubscribeRequest extends Request {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds no state; the command carries the subscription name.
	 */
	public UnsubscribeRequest(Message message, String[] command) {
		super(message, command);
	}
}
