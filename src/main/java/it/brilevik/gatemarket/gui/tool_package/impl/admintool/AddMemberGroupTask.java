/*
 * Runnable that hands one received group entry to the admin frame, which stores it and redraws the
 * selected member's groups.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import unnamed.MemberGroupInfo;

/**
 * Shows a received MemberGroup in the frame.
 */
class AddMemberGroupTask implements Runnable {

	private final AdminTool tool;
	private final MemberGroupInfo info;

	AddMemberGroupTask(AdminTool tool, MemberGroupInfo info) {
		this.tool = tool;
		this.info = info;
	}

	public void run() {
		tool.frame.addMemberGroup(info);
	}
}
