/*
 * Action listener that enables the filter panel's refresh button only while both a business date
 * and a market are set, and disables it otherwise.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshButtonStateListener implements ActionListener {
	final TransferFilterPanel panel;

	RefreshButtonStateListener(TransferFilterPanel transferFilterPanel) {
		panel = transferFilterPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (panel.toolPanel.getDate() != null &&
				panel.marketIdComboBox.getSelectedItem() != null)
			panel.refreshButton.setEnabled(true);
		else
			panel.refreshButton.setEnabled(false);
	}

}
