package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import unnamed.ConnectionEvent;
import unnamed.Messages;

/**
 * Tells the user that the link to the server was lost or has failed.
 */
class ConnectionEventTask implements Runnable {

	private final AdminTool tool;
	private final ConnectionEvent event;

	ConnectionEventTask(AdminTool tool, ConnectionEvent event) {
		this.tool = tool;
		this.event = event;
	}

	public void run() {
		// Every event type except CONNECTED counts as a lost link; the server URL follows the
		// localized text after one space.
		if (event.getType() != ConnectionEvent.CONNECTED)
			tool.showError(Messages.getString(tool.getSessionMessage().getLanguageCode(), "CONNECTION_LOST") + " " + event.getUrl());
	}
}
