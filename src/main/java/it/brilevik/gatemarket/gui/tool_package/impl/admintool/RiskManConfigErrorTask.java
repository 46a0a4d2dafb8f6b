package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

/**
 * The server could not give the RiskManConfig data.
 */
class RiskManConfigErrorTask extends RequestFailedTask {

	/**
	 * Only names the failed request; RequestFailedTask does all the handling.
	 */
	RiskManConfigErrorTask(AdminTool tool, String errorClass) {
		super(tool, errorClass);
	}
}
