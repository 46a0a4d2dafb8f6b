package unnamed;

import it.brilevik.gatemarket.util.Message;

/**
 * Asks the server for data; the data comes back as notifications.
 */
public class InquireRequest extends Request {

	private static final long serialVersionUID = 1L;

	/**
	 * Message and command pass to Request as given; this type only marks an inquiry.
	 */
	public InquireRequest(Message message, String[] command) {
		super(message, command);
	}
}
