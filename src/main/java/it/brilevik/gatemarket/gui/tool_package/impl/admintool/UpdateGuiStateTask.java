package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

/**
 * Re-evaluates the enabled state of the frame's controls.
 */
class UpdateGuiStateTask implements Runnable {

	private final AdminTool tool;

	UpdateGuiStateTask(AdminTool tool) {
		this.tool = tool;
	}

	public void run() {
		// Applies the frame's own enabled flag again to every control in the content pane.
		tool.frame.setGuiEnabled(tool.frame.isEnabled());
	}
}
