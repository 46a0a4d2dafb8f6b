package standin;

import java.io.Serializable;

/**
 * Stand-in back-end's answer to a request it cannot serve: the request's class name and why.
 */
public class ErrorReply implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String request;
	private final String message;

	public ErrorReply(String request, String message) {
		this.request = request;
		this.message = message;
	}

	public String getRequest() {
		return request;
	}

	public String getMessage() {
		return message;
	}

	public String toString() {
		return "ErrorReply[" + request + ": " + message + "]";
	}
}
