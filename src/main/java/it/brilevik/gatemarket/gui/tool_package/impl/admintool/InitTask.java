package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;

import java.util.Collections;
import java.util.HashMap;

/**
 * Creates the tool's data holders and frame, then loads the data.
 */
class InitTask implements Runnable {

	private final AdminTool tool;

	InitTask(AdminTool tool) {
		this.tool = tool;
	}

	public void run() {
		// written on the notification thread, read on the event thread
		tool.tools = Collections.synchronizedMap(new HashMap());
		// The frame must exist before loadData, because every reply task writes into tool.frame.
		tool.frame = new AdminToolFrame(tool);
		tool.loadData();
	}
}
