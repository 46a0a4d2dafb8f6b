package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

/**
 * The server could not give the Config data.
 */
class ConfigErrorTask extends RequestFailedTask {

	/**
	 * Only names the failed request; RequestFailedTask does all the handling.
	 */
	ConfigErrorTask(AdminTool tool, String errorClass) {
		super(tool, errorClass);
	}
}
