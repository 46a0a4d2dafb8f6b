package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Closes the info dialog once its button is pressed and enables the frame again.
 */
class InfoDialogListener implements PropertyChangeListener {

	private final AdminTool tool;

	InfoDialogListener(AdminTool tool) {
		this.tool = tool;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// The UNINITIALIZED_VALUE of a reset pane is ignored; any pressed button closes the
		// dialog's window and enables the frame's controls.
		if (JOptionPane.VALUE_PROPERTY.equals(evt.getPropertyName()) && evt.getNewValue() != JOptionPane.UNINITIALIZED_VALUE) {
			SwingUtilities.getWindowAncestor((JOptionPane) evt.getSource()).dispose();
			tool.frame.setGuiEnabled(true);
		}
	}
}
