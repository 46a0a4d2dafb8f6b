package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the panel's dialog; its window listener then resets the table.
 */
class CloseButtonListener implements ActionListener {

	final MultipleSelectionDialogPanel panel;

	CloseButtonListener(MultipleSelectionDialogPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.owner.close();
	}
}
