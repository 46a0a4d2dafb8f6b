package it.brilevik.gatemarket.util;

import java.io.Serializable;

/**
 * Routing of a request: the server it is meant for (null for the session's own).
 */
public class RequestContext implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until setServer is called, which means the session's own server.
	 */
	private String server;

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}
}
