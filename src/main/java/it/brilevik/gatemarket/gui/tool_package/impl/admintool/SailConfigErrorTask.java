package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

/**
 * The server could not give the SailConfig data.
 */
class SailConfigErrorTask extends RequestFailedTask {

	/**
	 * Only names the failed request; RequestFailedTask shows the error dialog.
	 */
	SailConfigErrorTask(AdminTool tool, String errorClass) {
		super(tool, errorClass);
	}
}
