package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

/**
 * The server could not give the CcgRealtimeConfig data.
 */
class CcgRealtimeConfigErrorTask extends RequestFailedTask {

	/**
	 * Only names the failed request; the shown text ends with the error class.
	 */
	CcgRealtimeConfigErrorTask(AdminTool tool, String errorClass) {
		super(tool, errorClass);
	}
}
