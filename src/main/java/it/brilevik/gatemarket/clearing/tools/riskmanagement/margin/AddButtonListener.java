/*
 * Swing listener that, when its button fires, asks the handler of the PortfolioTreeView it was
 * built with to show the add dialog.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.margin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddButtonListener implements ActionListener {
    final PortfolioTreeView outer;

    AddButtonListener(PortfolioTreeView portfolioTreeView) {
        outer = portfolioTreeView;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        outer.handler.showAddDialog();
    }


}
