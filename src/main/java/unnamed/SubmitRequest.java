package unnamed;

import it.brilevik.gatemarket.util.Message;

/**
 * Asks the server to change data.
 */
public class SubmitRequest extends Request {

	private static final long serialVersionUID = 1L;

	/**
	 * Adds no state of its own; only the type differs from Request.
	 */
	public SubmitRequest(Message message, String[] command) {
		super(message, command);
	}
}
