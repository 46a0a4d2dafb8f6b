/*
 * Handles the reply to a delete submission. Failure passes the className and specification map to
 * onDeleteResult as an error. Success refreshes the frame and closes the dialog, leaving tree
 * removal to parameter notifications.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.trades;

import java.util.HashMap;

class SubmitDeleteTask implements Runnable {

    final RiskTradesTool tool;

    final boolean success;

    final HashMap limitMap;

    SubmitDeleteTask(RiskTradesTool tool, boolean success, HashMap limitMap) {
        this.tool = tool;
        this.success = success;
        this.limitMap = limitMap;
    }

    @Override
    public void run() {
        if (!success) {
            tool.getMainFrame().onDeleteResult(limitMap, true);
        } else {
            tool.getMainFrame().refreshFrame();
            tool.getMainFrame().closeActionDialog();
        }
    }
}
