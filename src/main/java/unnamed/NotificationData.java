package unnamed;

import it.brilevik.gatemarket.util.Message;
import it.brilevik.gatemarket.util.RequestContext;

import java.io.Serializable;

/**
 * What the server sends back: a reply to a submit or an inquire, or a notification. It carries
 * the request's Message and context back, so the session can hand it to the tool that asked.
 */
public class NotificationData implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * kind is one of these five values.
	 */
	public static final int SUBMIT_REPLY = 1;
	public static final int INQUIRE_REPLY = 2;
	public static final int NOTIFICATION = 3;
	public static final int SUBSCRIBE_REPLY = 4;
	public static final int UNSUBSCRIBE_REPLY = 5;

	public final int kind;
	public final Message message;
	public final RequestContext context;
	public final boolean nullCode;
	public final String errorClass;
	/** The error text of a failed reply, the request's class name of a done one, or the class name of a notification */
	public final String errorDescription;
	/** The "k=v;" payload of a notification */
	public final String requestId;
	public final boolean isComplete;
	/**
	 * Set when constructed. Java deserialization keeps the sender's value rather than taking a new
	 * time.
	 */
	public final long timestamp = System.currentTimeMillis();

	public NotificationData(int kind, Message message, RequestContext context, boolean nullCode, String errorClass,
			String errorDescription, String requestId, boolean isComplete) {
		this.kind = kind;
		this.message = message;
		this.context = context;
		this.nullCode = nullCode;
		this.errorClass = errorClass;
		this.errorDescription = errorDescription;
		this.requestId = requestId;
		this.isComplete = isComplete;
	}
}
