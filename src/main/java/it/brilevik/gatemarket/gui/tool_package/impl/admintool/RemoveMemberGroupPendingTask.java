package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

/**
 * A RemoveMemberGroup submit is under way: the frame waits for its reply.
 */
class RemoveMemberGroupPendingTask implements Runnable {

	private final AdminTool tool;

	RemoveMemberGroupPendingTask(AdminTool tool) {
		this.tool = tool;
	}

	public void run() {
		// Controls stay disabled until a done reply enables them again.
		tool.frame.setGuiEnabled(false);
	}
}
