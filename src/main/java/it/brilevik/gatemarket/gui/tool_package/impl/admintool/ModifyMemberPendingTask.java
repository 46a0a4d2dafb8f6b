package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

/**
 * A ModifyMember submit is under way: the frame waits for its reply.
 */
class ModifyMemberPendingTask implements Runnable {

	private final AdminTool tool;

	ModifyMemberPendingTask(AdminTool tool) {
		this.tool = tool;
	}

	public void run() {
		// Blocks further edits while the modification waits for its reply.
		tool.frame.setGuiEnabled(false);
	}
}
