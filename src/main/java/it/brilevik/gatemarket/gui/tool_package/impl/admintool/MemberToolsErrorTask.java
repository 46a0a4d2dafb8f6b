package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

/**
 * The server could not give the MemberTools data.
 */
class MemberToolsErrorTask extends RequestFailedTask {

	/**
	 * Only names the failed request; RequestFailedTask shows the error dialog.
	 */
	MemberToolsErrorTask(AdminTool tool, String errorClass) {
		super(tool, errorClass);
	}
}
