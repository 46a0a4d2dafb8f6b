package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

/**
 * The server could not give the CcgConnectionParams data.
 */
class CcgConnectionParamsErrorTask extends RequestFailedTask {

	/**
	 * Only names the failed request; RequestFailedTask ends progress and shows it.
	 */
	CcgConnectionParamsErrorTask(AdminTool tool, String errorClass) {
		super(tool, errorClass);
	}
}
