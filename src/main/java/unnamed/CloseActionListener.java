/*
 * Action listener that disposes the trade selection dialog on any action event, releasing its
 * window resources.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {
	final TradeSelectionDialog dialog;

	CloseActionListener(TradeSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
        dialog.dispose();
	}

}
