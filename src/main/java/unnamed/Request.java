package unnamed;

import it.brilevik.gatemarket.util.Message;
import it.brilevik.gatemarket.util.RequestContext;

import java.io.Serializable;

/**
 * A request to the server: its class name and "k=v;" payload, the Message the server echoes back
 * and the routing context.
 */
public abstract class Request implements Serializable {

	private static final long serialVersionUID = 1L;

	private final Message message;
	private final String[] command;
	/**
	 * Each request starts with a fresh context until setContext replaces it.
	 */
	private RequestContext context = new RequestContext();

	protected Request(Message message, String[] command) {
		this.message = message;
		this.command = command;
	}

	public Message getMessage() {
		return message;
	}

	public String getClassName() {
		// The command must hold at least the class name; an empty array throws here.
		return command[0];
	}

	public String getPayload() {
		// A command with only a class name has an empty payload.
		return command.length > 1 ? command[1] : "";
	}

	public RequestContext getContext() {
		return context;
	}

	public void setContext(RequestContext context) {
		this.context = context;
	}
}
