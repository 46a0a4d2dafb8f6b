package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

/**
 * A EnableUser submit is under way: the frame waits for its reply.
 */
class EnableUserPendingTask implements Runnable {

	private final AdminTool tool;

	EnableUserPendingTask(AdminTool tool) {
		this.tool = tool;
	}

	public void run() {
		// Blocks further edits while the enable request is under way.
		tool.frame.setGuiEnabled(false);
	}
}
