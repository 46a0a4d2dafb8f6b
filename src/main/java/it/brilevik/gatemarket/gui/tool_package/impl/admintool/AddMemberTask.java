/*
 * Runnable that hands one received member to the admin frame, which appends it to its member list
 * and its member table.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import unnamed.MemberInfo;

/**
 * Shows a received Member in the frame.
 */
class AddMemberTask implements Runnable {

	private final AdminTool tool;
	private final MemberInfo info;

	AddMemberTask(AdminTool tool, MemberInfo info) {
		this.tool = tool;
		this.info = info;
	}

	public void run() {
		tool.frame.addMember(info);
	}
}
