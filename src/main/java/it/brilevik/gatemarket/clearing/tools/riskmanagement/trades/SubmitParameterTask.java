/*
 * Handles the reply to an add submission. Failure passes the className and specification map to
 * onAddResult as an error. Success refreshes the frame and closes the dialog, while new nodes
 * arrive through parameter notifications.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.trades;

import java.util.HashMap;

class SubmitParameterTask implements Runnable {

    final RiskTradesTool tool;

    final HashMap limitMap;

    final boolean success;

    SubmitParameterTask(RiskTradesTool tool, boolean success, HashMap limitMap) {
        this.tool = tool;
        this.success = success;
        this.limitMap = limitMap;
    }

    @Override
    public void run() {
        if (!success) {
            tool.getMainFrame().onAddResult(limitMap, true);
        } else {
            tool.getMainFrame().refreshFrame();
            tool.getMainFrame().closeActionDialog();
        }
    }
}
