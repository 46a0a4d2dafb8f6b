/*
 * Forwards each click on the add button to the form's handler, which opens the add dialog; the
 * form is fixed when the listener is built.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.positions;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddButtonListener implements ActionListener {
    final PositionLimitFormPanel form;

    AddButtonListener(PositionLimitFormPanel form) {
	this.form = form;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
	form.handler.showAddDialog();
    }
}
