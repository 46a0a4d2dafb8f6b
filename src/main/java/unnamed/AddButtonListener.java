/*
 * Handles the add button of a PortfolioPanel: disables the button, collects input, rewrites the
 * positions model from the delta table, disposes the panel, then notifies its handler with null.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

class AddButtonListener implements ActionListener {

	final PortfolioPanel owner;
	final JButton button;

	AddButtonListener(PortfolioPanel info, JButton button) {
		owner = info;
		this.button = button;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		button.setEnabled(false);
		owner.collectInput();
		owner.savePositions();
		owner.dispose();
		owner.handler.handleResult(null);
	}
}
