package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

/**
 * A CreateUser submit is under way: the frame waits for its reply.
 */
class CreateUserPendingTask implements Runnable {

	private final AdminTool tool;

	CreateUserPendingTask(AdminTool tool) {
		this.tool = tool;
	}

	public void run() {
		// Controls stay disabled until SubmitReplyTask handles the done reply.
		tool.frame.setGuiEnabled(false);
	}
}
