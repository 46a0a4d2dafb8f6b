package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import unnamed.UserStatusPanel;

/**
 * The control panel's window, holding its panel of the users' login status, which it tells when
 * the window is shown (the panel takes the focus) or hidden.
 */
public class CtrlPanelFrame extends ToolFrame {

	public CtrlPanelFrame(ControlPanelTool tool) {
		super(tool.getName());
		final UserStatusPanel panel = new UserStatusPanel(tool, this);
		getContentPane().add(panel);
		addComponentListener(new ComponentAdapter() {
			public void componentShown(ComponentEvent e) {
				// The panel is activated before it takes the focus.
				panel.onActivate();
				panel.onFocus();
			}

			public void componentHidden(ComponentEvent e) {
				// Hiding only deactivates the panel; nothing is cleared.
				panel.onDeactivate();
			}
		});
		// This is only the starting size; the user can still resize the window.
		setSize(900, 600);
	}
}
