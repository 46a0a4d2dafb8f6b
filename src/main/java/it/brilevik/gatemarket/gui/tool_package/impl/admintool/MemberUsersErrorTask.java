package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

/**
 * The server could not give the MemberUsers data.
 */
class MemberUsersErrorTask extends RequestFailedTask {

	/**
	 * Only names the failed request; the progress view is ended first.
	 */
	MemberUsersErrorTask(AdminTool tool, String errorClass) {
		super(tool, errorClass);
	}
}
