package unnamed;

/**
 * A channel could not do what was asked.
 */
public class ChannelException extends TrspException {
	/**
	 * A fixed value, so serialized instances stay readable while the fields are unchanged.
	 */
	private static final long serialVersionUID = 1L;

	public ChannelException(String msg) {
		super(msg);
	}
}
