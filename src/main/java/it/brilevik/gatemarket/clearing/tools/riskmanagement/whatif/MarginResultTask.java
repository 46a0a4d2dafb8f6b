/*
 * Carries one NotifyWhatIf data map to the main frame's showMarginResult; RiskWhatIfTool submits
 * it through EdtRunner.execute when such a notification arrives.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif;

import java.util.Map;

class MarginResultTask implements Runnable {

	final Map data;

	final RiskWhatIfTool tool;

MarginResultTask(final RiskWhatIfTool ttool, final Map tdata) {
	this.tool = ttool;
	this.data = tdata;
}
@Override
public void run() {
	((RiskWhatIfFrame) this.tool.getMainFrame()).showMarginResult(this.data);
}

} // class
