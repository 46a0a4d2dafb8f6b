package unnamed;

import java.util.HashMap;

/**
 * A message between tools of the client, sent through MessageBus: a type and named values.
 */
public class ToolMessage extends HashMap {

	private final String type;

	public ToolMessage(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	/**
	 * A missing key gives null. A value that is not a String throws ClassCastException.
	 */
	public String getString(String key) {
		return (String) get(key);
	}
}
