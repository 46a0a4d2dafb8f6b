package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import java.util.Properties;

/**
 * Fills the CcgConnectionParams form with what the server sent.
 */
class CcgConnectionParamsTask implements Runnable {

	private final AdminTool tool;
	private final Properties props;

	CcgConnectionParamsTask(AdminTool tool, Properties props) {
		this.tool = tool;
		this.props = props;
	}

	public void run() {
		// The prefix maps each key onto a form field: a key "Port" fills the field CcgPort.
		tool.frame.setFields("Ccg", props);
	}
}
