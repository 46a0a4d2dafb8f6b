package unnamed;

/**
 * An object could not be sent.
 */
public class SendFailedException extends ChannelException {
	private static final long serialVersionUID = 1L;

	public SendFailedException(String msg, Throwable cause) {
		super(msg);
		// The cause is set separately; initCause succeeds only if no cause was set before.
		initCause(cause);
	}
}
