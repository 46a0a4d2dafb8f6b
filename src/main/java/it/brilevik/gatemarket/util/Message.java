package it.brilevik.gatemarket.util;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A request's message: the session's language, user and tool, plus properties that the server
 * echoes back in its replies and notifications. Property values may be null.
 */
public class Message implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String languageCode;
	private final String user;
	private final String toolId;
	/**
	 * Guarded by this object's lock through setProperty and getProperty, since a HashMap is not
	 * thread-safe. A missing key and a key set to null both read back as null.
	 */
	private final Map properties = new HashMap();

	public Message(String languageCode, String user, String toolId) {
		this.languageCode = languageCode;
		this.user = user;
		this.toolId = toolId;
	}

	/**
	 * @return a new message of the same session and tool, without properties
	 */
	public Message createMessage() {
		// The properties are not carried over; the copy starts with an empty map.
		return new Message(languageCode, user, toolId);
	}

	public String getLanguageCode() {
		return languageCode;
	}

	public String getUser() {
		return user;
	}

	public String getToolId() {
		return toolId;
	}

	public synchronized void setProperty(String key, String value) {
		properties.put(key, value);
	}

	public synchronized String getProperty(String key) {
		return (String) properties.get(key);
	}
}
