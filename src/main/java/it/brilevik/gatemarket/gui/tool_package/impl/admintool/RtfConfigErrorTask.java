package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

/**
 * The server could not give the RtfConfig data.
 */
class RtfConfigErrorTask extends RequestFailedTask {

	/**
	 * Only names the failed request; the error class is appended to the text.
	 */
	RtfConfigErrorTask(AdminTool tool, String errorClass) {
		super(tool, errorClass);
	}
}
