package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import java.util.Properties;

/**
 * Fills the RiskManConfig form with what the server sent.
 */
class RiskManConfigTask implements Runnable {

	private final AdminTool tool;
	private final Properties props;

	RiskManConfigTask(AdminTool tool, Properties props) {
		this.tool = tool;
		this.props = props;
	}

	public void run() {
		// The keys name the RISK_LIMITS fields directly, such as MaxTradeLimits; unknown keys are
		// skipped.
		tool.frame.setFields("", props);
	}
}
