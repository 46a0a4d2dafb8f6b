package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import java.util.Map;

/**
 * Fills one Sail link's fields with what the server sent.
 */
class SailConfigTask implements Runnable {

	private final AdminTool tool;
	private final Map link;

	SailConfigTask(AdminTool tool, Map link) {
		this.tool = tool;
		this.link = link;
	}

	public void run() {
		// With the key IPSail2 present, a key Username fills the field UsernameSail2.
		tool.frame.setLinkFields("Sail", link);
	}
}
