package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

/**
 * A CreateMember submit is under way: the frame waits for its reply.
 */
class CreateMemberPendingTask implements Runnable {

	private final AdminTool tool;

	CreateMemberPendingTask(AdminTool tool) {
		this.tool = tool;
	}

	public void run() {
		// Blocks further edits while this request waits for its reply.
		tool.frame.setGuiEnabled(false);
	}
}
