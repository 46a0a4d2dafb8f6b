package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
	final TransferFilterPanel panel;

	RefreshActionListener(TransferFilterPanel transferFilterPanel) {
		this.panel = transferFilterPanel;
	}

	@Override
	public void actionPerformed(ActionEvent arg0) {
		// refresh only on action performed events
		if (arg0.getID() == ActionEvent.ACTION_PERFORMED)
			panel.refresh();
	}

}
