package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

/**
 * The server could not give the Members data.
 */
class MembersErrorTask extends RequestFailedTask {

	/**
	 * Only names the failed request; RequestFailedTask does all the handling.
	 */
	MembersErrorTask(AdminTool tool, String errorClass) {
		super(tool, errorClass);
	}
}
