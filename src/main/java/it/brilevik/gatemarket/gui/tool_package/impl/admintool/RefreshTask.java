package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.ProgressView;

import unnamed.Messages;

/**
 * Clears the frame before the data is (re)loaded and shows the progress view over it while the
 * frame is disabled.
 */
class RefreshTask implements Runnable {

	private final AdminTool tool;

	RefreshTask(AdminTool tool) {
		this.tool = tool;
	}

	public void run() {
		// Clearing first keeps rows from an earlier load out of the reloaded tables.
		tool.frame.clear();
		tool.frame.setGuiEnabled(false);
		// A window not yet shown gets no progress view over it.
		if (tool.frame.isShowing()) {
			String lang = tool.getSessionMessage().getLanguageCode();
			tool.progView = new ProgressView(tool.frame, Messages.getString(lang, "PROGRESS_VIEW_TITLE"),
					Messages.getString(lang, "PROGRESS_VIEW_OPERATION"));
			tool.progView.setVisible(true);
		}
	}
}
