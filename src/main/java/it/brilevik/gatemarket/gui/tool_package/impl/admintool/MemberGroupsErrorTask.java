package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

/**
 * The server could not give the MemberGroups data.
 */
class MemberGroupsErrorTask extends RequestFailedTask {

	/**
	 * Only names the failed request; the error class is appended to the text.
	 */
	MemberGroupsErrorTask(AdminTool tool, String errorClass) {
		super(tool, errorClass);
	}
}
