package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

/**
 * A RemoveMember submit is under way: the frame waits for its reply.
 */
class RemoveMemberPendingTask implements Runnable {

	private final AdminTool tool;

	RemoveMemberPendingTask(AdminTool tool) {
		this.tool = tool;
	}

	public void run() {
		// Blocks further edits while the removal waits for its reply.
		tool.frame.setGuiEnabled(false);
	}
}
