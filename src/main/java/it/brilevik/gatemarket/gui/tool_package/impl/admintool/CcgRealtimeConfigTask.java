package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import java.util.Properties;

/**
 * Fills the CcgRealtimeConfig form with what the server sent.
 */
class CcgRealtimeConfigTask implements Runnable {

	private final AdminTool tool;
	private final Properties props;

	CcgRealtimeConfigTask(AdminTool tool, Properties props) {
		this.tool = tool;
		this.props = props;
	}

	public void run() {
		// Unlike the connection parameters, the keys are field names as they are; unknown keys are
		// skipped.
		tool.frame.setFields("", props);
	}
}
