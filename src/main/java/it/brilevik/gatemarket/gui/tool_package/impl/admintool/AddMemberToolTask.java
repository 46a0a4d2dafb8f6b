/*
 * Runnable that hands one received tool assignment to the admin frame, which stores it and redraws
 * the selected group's tools.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import unnamed.MemberToolInfo;

/**
 * Shows a received MemberTool in the frame.
 */
class AddMemberToolTask implements Runnable {

	private final AdminTool tool;
	private final MemberToolInfo info;

	AddMemberToolTask(AdminTool tool, MemberToolInfo info) {
		this.tool = tool;
		this.info = info;
	}

	public void run() {
		tool.frame.addMemberTool(info);
	}
}
