package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

/**
 * A RemoveUserSettings submit is under way: the frame waits for its reply.
 */
class RemoveUserSettingsPendingTask implements Runnable {

	private final AdminTool tool;

	RemoveUserSettingsPendingTask(AdminTool tool) {
		this.tool = tool;
	}

	public void run() {
		// Blocks further edits while the settings removal is under way.
		tool.frame.setGuiEnabled(false);
	}
}
