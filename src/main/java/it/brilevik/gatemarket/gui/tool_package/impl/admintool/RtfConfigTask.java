package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import java.util.Map;

/**
 * Fills one RTF link's fields with what the server sent.
 */
class RtfConfigTask implements Runnable {

	private final AdminTool tool;
	private final Map link;

	RtfConfigTask(AdminTool tool, Map link) {
		this.tool = tool;
		this.link = link;
	}

	public void run() {
		// The priority comes from the IPRTF key: with IPRTF2, LinkIdentifier fills
		// LinkIdentifierRTF2.
		tool.frame.setLinkFields("RTF", link);
	}
}
