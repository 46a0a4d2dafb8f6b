/*
 * Forwards a click on the calculate button to RiskWhatIfFrame.calculateMargin, which sends the
 * selected portfolio and delta list as an inquiry.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CalculateMarginListener implements ActionListener {

	final RiskWhatIfFrame	frame;

CalculateMarginListener(final RiskWhatIfFrame tframe) {
	this.frame = tframe;
}

@Override
public void actionPerformed(final ActionEvent e) {
	this.frame.calculateMargin();
}

} // class
