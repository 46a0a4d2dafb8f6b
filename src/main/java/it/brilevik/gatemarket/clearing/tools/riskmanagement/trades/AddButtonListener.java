/*
 * Forwards each click on the tree view's add button to that view's handler, read at click time,
 * which opens the add dialog.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.trades;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddButtonListener implements ActionListener {

    final TradeTreeView treeView;

    AddButtonListener(TradeTreeView treeView) {
        this.treeView = treeView;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        treeView.handler.showAddDialog();
    }
}
