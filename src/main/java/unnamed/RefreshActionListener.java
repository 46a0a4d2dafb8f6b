/*
 * Action listener of the transfer filter panel that starts a reload of the filtered data through
 * refresh when it receives an ACTION_PERFORMED event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
	final TransferFilterPanel panel;

	RefreshActionListener(TransferFilterPanel transferFilterPanel) {
		this.panel = transferFilterPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// refresh only on action performed events
		if (e.getID() == ActionEvent.ACTION_PERFORMED)
			panel.refresh();
	}

}
