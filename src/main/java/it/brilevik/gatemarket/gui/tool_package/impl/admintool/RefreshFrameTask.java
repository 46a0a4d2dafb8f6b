/*
 * Runnable that makes the frame redo the layout of its content pane and then repaint, after
 * components were added or changed.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

/**
 * Lays out and repaints the frame.
 */
class RefreshFrameTask implements Runnable {

	private final AdminTool tool;

	RefreshFrameTask(AdminTool tool) {
		this.tool = tool;
	}

	public void run() {
		tool.frame.getContentPane().revalidate();
		tool.frame.repaint();
	}
}
