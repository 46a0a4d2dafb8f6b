/*
 * Handles the reply to a change submission. Failure passes the className and specification map to
 * onModifyResult as an error. Success refreshes the frame and closes the dialog, while the tree
 * changes only through parameter notifications.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.trades;

import java.util.HashMap;

class SubmitChangeTask implements Runnable {

    final RiskTradesTool tool;

    final HashMap limitMap;

    final boolean success;

    SubmitChangeTask(RiskTradesTool tool, boolean success, HashMap limitMap) {
        this.tool = tool;
        this.success = success;
        this.limitMap = limitMap;
    }

    @Override
    public void run() {
        if (!success) {
            tool.getMainFrame().onModifyResult(limitMap, true, false);
        } else {
            tool.getMainFrame().refreshFrame();
            tool.getMainFrame().closeActionDialog();
        }
    }
}
