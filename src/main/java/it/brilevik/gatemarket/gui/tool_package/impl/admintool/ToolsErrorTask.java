package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

/**
 * The server could not give the Tools data.
 */
class ToolsErrorTask extends RequestFailedTask {

	ToolsErrorTask(AdminTool tool, String errorClass) {
		super(tool, errorClass);
	}
}
