package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

/**
 * All the data is in: shows it, ends the progress and enables the frame; without saved frame
 * settings the frame is initialized with its default layout.
 */
class UpdateGuiTask implements Runnable {

	private final AdminTool tool;

	UpdateGuiTask(AdminTool tool) {
		this.tool = tool;
	}

	public void run() {
		// A selected member fills the group, tool and user tables.
		tool.frame.selectFirstMember();
		if (tool.progView != null) {
			tool.progView.dispose();
			tool.progView = null;
		}
		tool.frame.setGuiEnabled(true);
		// Default layout only when no saved window settings were applied.
		if (!tool.windowSaved)
			tool.initFrame(tool.frame);
	}
}
