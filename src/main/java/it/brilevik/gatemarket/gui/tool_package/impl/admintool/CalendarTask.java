package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import java.util.Properties;

/**
 * Fills the Calendar form with what the server sent.
 */
class CalendarTask implements Runnable {

	private final AdminTool tool;
	private final Properties props;

	CalendarTask(AdminTool tool, Properties props) {
		this.tool = tool;
		this.props = props;
	}

	public void run() {
		// The empty prefix makes each key a field name; a key with no field is skipped.
		tool.frame.setFields("", props);
	}
}
