package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import it.brilevik.gatemarket.util.Message;

/**
 * A submit's reply: ends the pending state, showing the error of a failed one.
 */
class SubmitReplyTask implements Runnable {

	private final AdminTool tool;
	private final boolean nullCode;
	private final String errorClass;
	private final String errorDescription;
	private final Message message;

	SubmitReplyTask(AdminTool tool, boolean nullCode, String errorClass, String errorDescription, Message message) {
		this.tool = tool;
		this.nullCode = nullCode;
		this.errorClass = errorClass;
		this.errorDescription = errorDescription;
		this.message = message;
	}

	public void run() {
		if (nullCode)
			tool.frame.setGuiEnabled(true);
		else
			tool.showError(errorClass + ": " + errorDescription);
	}
}
