package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

/**
 * A ModifyUser submit is under way: the frame waits for its reply.
 */
class ModifyUserPendingTask implements Runnable {

	private final AdminTool tool;

	ModifyUserPendingTask(AdminTool tool) {
		this.tool = tool;
	}

	public void run() {
		// Controls stay disabled until SubmitReplyTask handles the done reply.
		tool.frame.setGuiEnabled(false);
	}
}
