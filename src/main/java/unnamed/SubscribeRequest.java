package unnamed;

import it.brilevik.gatemarket.util.Message;

/**
 * Asks the server for a subscription: it answers with a reply, then pushes the subscription's
 * notifications, each carrying this request's Message, until an UnsubscribeRequest of the same name.
 */
public class SubscribeRequest extends Request {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds no state of its own to Request; the subclass type is what sets it apart.
	 */
	public SubscribeRequest(Message message, String[] command) {
		super(message, command);
	}
}
