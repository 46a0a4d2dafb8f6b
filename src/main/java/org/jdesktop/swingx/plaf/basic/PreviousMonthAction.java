/*
 * Action that ignores its event and asks the shared month-view UI delegate to show the previous
 * month; it holds no other state.
 */
package org.jdesktop.swingx.plaf.basic;

import java.awt.event.ActionEvent;

import org.jdesktop.swingx.action.AbstractActionExt;

/**
 * Shows the previous month.
 */
class PreviousMonthAction extends AbstractActionExt {
    final MyMonthViewUI ui;

    PreviousMonthAction(MyMonthViewUI ui) {
        this.ui = ui;
    }
    
	@Override
    public void actionPerformed(ActionEvent e) {
        ui.previousMonth();
    }
}
