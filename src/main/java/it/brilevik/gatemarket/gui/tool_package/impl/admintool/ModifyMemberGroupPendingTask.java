package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

/**
 * A ModifyMemberGroup submit is under way: the frame waits for its reply.
 */
class ModifyMemberGroupPendingTask implements Runnable {

	private final AdminTool tool;

	ModifyMemberGroupPendingTask(AdminTool tool) {
		this.tool = tool;
	}

	public void run() {
		// Controls stay disabled until a done reply enables them again.
		tool.frame.setGuiEnabled(false);
	}
}
