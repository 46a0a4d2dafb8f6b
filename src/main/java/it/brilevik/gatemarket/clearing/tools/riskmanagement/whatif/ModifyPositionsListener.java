/*
 * Forwards a click on the delta list's Modify button to its handler's openPositionsDeltaDialog;
 * RiskWhatIfFrame, which builds the list with itself as PanelHandler, implements that call as the
 * positions dialog.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ModifyPositionsListener implements ActionListener {

	final PositionDeltaList owner;

ModifyPositionsListener( final PositionDeltaList towner ) {
	this.owner = towner;

}

@Override
public void actionPerformed(final ActionEvent e) {
	this.owner.handler.openPositionsDeltaDialog();
}

} // class
