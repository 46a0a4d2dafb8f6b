/*
 * Runnable that writes each value of the map into the frame's form field of the same key, with no
 * prefix; keys that have no field are skipped.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import java.util.Map;

/**
 * Shows a configuration item's value.
 */
class ConfigItemTask implements Runnable {

	private final AdminTool tool;
	private final String item;
	private final Map values;

	ConfigItemTask(AdminTool tool, String item, Map values) {
		this.tool = tool;
		this.item = item;
		this.values = values;
	}

	public void run() {
		tool.frame.setFields("", values);
	}
}
