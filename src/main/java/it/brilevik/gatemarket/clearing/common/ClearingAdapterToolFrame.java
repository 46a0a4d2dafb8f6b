package it.brilevik.gatemarket.clearing.common;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;

/**
 * The window of a clearing tool, bound to the tool that drives it. With the adapter enabled the
 * window adapts its size to its content each time it is shown.
 */
public class ClearingAdapterToolFrame extends ToolFrame {

	private final ToolInstance tool;
	private boolean adapterEnabled;

	public ClearingAdapterToolFrame(ToolInstance tool) {
		super("");
		this.tool = tool;
	}

	public ToolInstance getTool() {
		return tool;
	}

	public void setAdapterEnabled(boolean adapterEnabled) {
		this.adapterEnabled = adapterEnabled;
	}

	public void setVisible(boolean b) {
		// Packs only when the window is shown, so hiding it never resizes it. The pack runs before
		// super.setVisible so the window first appears at its packed size.
		if (b && adapterEnabled)
			pack();
		super.setVisible(b);
	}
}
