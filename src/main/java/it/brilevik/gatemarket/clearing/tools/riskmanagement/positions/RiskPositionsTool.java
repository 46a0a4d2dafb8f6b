/*
 * Keeps the position-limit frame in step with the server for the CCG market. initTool subscribes
 * to the limit parameters, and a subscription answered with StatusId 0 or 2 triggers the snapshot
 * inquiry. Both snapshot rows and pushed notifications are shown through the frame's onAddResult
 * with the error flag off. New limits go out with submitParameter; a refused submission is shown
 * through the same onAddResult with the error flag on, while an accepted one closes the dialog.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.positions;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementFrame;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementTool;
import it.brilevik.gatemarket.gui.util.GuiExecutor;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Message;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.RequestContext;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import unnamed.Messages;
import unnamed.NotificationData;

/**
 * Risk management tool for position limits, as the trade-limit tool: it subscribes to the limits
 * of the CCG market, inquires the snapshot once subscribed and shows every limit (snapshot row or
 * pushed one) in its RiskPositionsToolFrame, whose Add form submits new limits.
 */
public class RiskPositionsTool extends RiskManagementTool {

	@Override
	public String[] getMenuPath() {
		return new String[] { "RISK_MANAGEMENT", "POSITIONS_LIMIT" };
	}

	@Override
	public RiskManagementFrame createManagementFrame() {
		return new RiskPositionsToolFrame(Messages.getString(getSession().getLanguage(), "POSITION_LIMIT_DEFINITION"), this);
	}

	@Override
	public void initTool() {
		subscribeCommand(new String[] { "SubscribePositionLimitParameters", "GKMarket=CCG;", "1" });
	}

	@Override
	public void onSubscribeResponse(Message request, RequestContext cxt, boolean isResolved, String statusDescription,
			String subscriptionName, String spec, long ts, long clientts, NotificationData sysmsg) {
		String statusId = PropertyParser.parse(spec, ';').getProperty("StatusId");
		// Only StatusId 0 and 2 count as success; any other value, or none, is logged as a
		// subscription error and no inquiry is made.
		if ("0".equals(statusId) || "2".equals(statusId))
			inquireCommand(new String[] { "InquirePositionLimitParameters", "GKMarket=CCG;", "1" });
		else
			AppLogger.log(getLoggerName(), Level.SEVERE, "Error on subscription " + subscriptionName + ": " + statusDescription);
	}

	@Override
	public void onInquiryNotification(Message notification, String className, Map params, boolean isLast) {
		if ("NotifyPositionLimitParameters".equals(className))
			showLimit(params);
	}

	@Override
	protected void onSubscriptionNotification(Message message, String className, Map params, long ts, long clientts,
			NotificationData sysmsg) {
		if ("NotifySubPositionLimitParameters".equals(className))
			showLimit(params);
	}

	private void showLimit(final Map params) {
		// Every limit, new or changed, goes through onAddResult; the frame call runs as a
		// GuiExecutor task.
		GuiExecutor.execute(() -> getMainFrame().onAddResult(params, false));
	}

	/**
	 * Sends the new limit's fields, after "GKMarket=CCG;".
	 */
	public void submitParameter(Map params) {
		// Each command is {name, properties, "1"}, the same shape as the subscribe and inquire
		// commands.
		submitCommand(new String[] { "SubmitPositionLimitParameter", "GKMarket=CCG;" + toPropertyString(params), "1" });
	}

	@Override
	public void onSubmitResponse(Message request, RequestContext cxt, final boolean status, String statusDescription,
			String className, long ts, long clientts, NotificationData sysmsg) {
		// Responses to any other command are ignored.
		if (!"SubmitPositionLimitParameter".equals(className))
			return;
		final HashMap params = new HashMap();
		// className and specification are what the frame's error path receives; specification
		// holds the server's status text.
		params.put("className", className);
		params.put("specification", statusDescription);
		// the accepted limit itself comes as the subscription's notification
		GuiExecutor.execute(() -> {
			if (status)
				getMainFrame().closeActionDialog();
			else
				getMainFrame().onAddResult(params, true);
		});
	}
}
