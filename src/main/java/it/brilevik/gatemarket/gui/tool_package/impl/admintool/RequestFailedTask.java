/*
 * Runnable reused by the error tasks, which only pass their error class on: it closes any open
 * progress view, then shows the localized request-failed text followed by the error class.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import unnamed.Messages;

/**
 * A request failed: ends the progress and shows the error.
 */
class RequestFailedTask implements Runnable {

	private final AdminTool tool;
	private final String errorClass;

	RequestFailedTask(AdminTool tool, String errorClass) {
		this.tool = tool;
		this.errorClass = errorClass;
	}

	public void run() {
		if (tool.progView != null) {
			tool.progView.dispose();
			// Cleared so that UpdateGuiTask and later failures find no view left to dispose.
			tool.progView = null;
		}
		tool.showError(Messages.getString(tool.getSessionMessage().getLanguageCode(), "REQUEST_FAILED") + " " + errorClass);
	}
}
