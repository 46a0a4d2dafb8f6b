package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

/**
 * The server could not give the Calendar data.
 */
class CalendarErrorTask extends RequestFailedTask {

	/**
	 * Only names the failed request; RequestFailedTask shows the error.
	 */
	CalendarErrorTask(AdminTool tool, String errorClass) {
		super(tool, errorClass);
	}
}
