/*
 * Runnable that hands one received user to the admin frame, which stores it and redraws the
 * selected group's users.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import unnamed.MemberUserInfo;

/**
 * Shows a received MemberUser in the frame.
 */
class AddMemberUserTask implements Runnable {

	private final AdminTool tool;
	private final MemberUserInfo info;

	AddMemberUserTask(AdminTool tool, MemberUserInfo info) {
		this.tool = tool;
		this.info = info;
	}

	public void run() {
		tool.frame.addMemberUser(info);
	}
}
