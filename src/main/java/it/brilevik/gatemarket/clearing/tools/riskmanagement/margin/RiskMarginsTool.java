package it.brilevik.gatemarket.clearing.tools.riskmanagement.margin;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskDataNotifier;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementFrame;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementTool;
import it.brilevik.gatemarket.gui.util.GuiExecutor;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Message;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.RequestContext;

import java.lang.reflect.InvocationTargetException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

import unnamed.Messages;
import unnamed.NotificationData;
import unnamed.ToolMessage;

/**
 * Risk management tool for margin limits: the standard and custom portfolios of the CCG market
 * with their margin limits, and the margins the server computes for them, shown in a
 * RiskMarginsToolFrame. Like the trade-limit tool it subscribes to the portfolios, inquires their
 * snapshot and applies the notifications that came meanwhile after it; then it subscribes to the
 * margin values, plotted on each portfolio's graph. Every portfolio definition received also goes
 * to RiskDataNotifier (PortfolioStatus R: removed, else added or changed).
 */
public class RiskMarginsTool extends RiskManagementTool {

	@Override
	public RiskManagementFrame createManagementFrame() {
		return new RiskMarginsToolFrame(Messages.getString(getSession().getLanguage(), "MARGINS_LIMIT"), this);
	}

	@Override
	public String[] getMenuPath() {
		return new String[] { "RISK_MANAGEMENT", "MARGINS_LIMIT" };
	}

	@Override
	public String getLoggerName() {
		return "RiskMarginLogger";
	}

	@Override
	public void initTool() {
		subscribeParameters();
	}

	private void subscribeParameters() {
		Map prop = new HashMap();
		prop.put("SubID", "SubscribeMarginLimitParameters");
		// The SubID lets onSubscribeResponse tell this subscription's answer from the others.
		subscribeCommandWithProperties(command("SubscribeMarginLimitParameters", null), prop);
	}

	private String[] command(String name, Map params) {
		// Every command carries GKMarket=CCG before its parameters; without parameters the string
		// is just that prefix.
		return new String[] { name, "GKMarket=CCG;" + (params == null ? "" : toPropertyString(params)), "1" };
	}

	public void addStandardPortfolio(Map params) {
		submitCommand(command("SubmitMarginLimitStandardPortfolio", params));
	}

	public void addCustomPortfolio(Map params) {
		submitCommand(command("SubmitMarginLimitCustomPortfolio", params));
	}

	public void updateStandardPortfolio(Map params) {
		submitCommand(command("SubmitMarginLimitStandardPortfolioChange", params));
	}

	public void updateCustomPortfolio(Map params) {
		submitCommand(command("SubmitMarginLimitCustomPortfolioChange", params));
	}

	public void deleteMarginLimit(Map params) {
		submitCommand(command("SubmitMarginLimitDelete", params));
	}

	/**
	 * Success closes the dialog; a refusal goes to the frame's result hook of the command's kind,
	 * with className and specification.
	 */
	@Override
	public void onSubmitResponse(Message request, RequestContext cxt, final boolean status, String statusDescription, final String className,
			long ts, long clientts, NotificationData sysmsg) {
		final Map params = new HashMap();
		params.put("className", className);
		params.put("specification", statusDescription);
		GuiExecutor.execute(() -> {
			// Success closes the dialog whatever the command's kind.
			if (status)
				getMainFrame().closeActionDialog();
			else if (className.endsWith("Delete"))
				getMainFrame().onDeleteResult(params, true);
			else if (className.endsWith("Change"))
				getMainFrame().onModifyResult(params, true, false);
			else
				getMainFrame().onAddResult(params, true);
		});
	}

	@Override
	public void onSubscribeResponse(Message request, RequestContext cxt, boolean isResolved, String statusDescription, String subscriptionName,
			String spec, long ts, long clientts, NotificationData sysmsg) {
		String statusId = PropertyParser.parse(spec, ';').getProperty("StatusId");
		// Only StatusId 0 or 2 counts as subscribed; any other value is logged and nothing is
		// inquired.
		if (!"0".equals(statusId) && !"2".equals(statusId))
			AppLogger.log(getLoggerName(), Level.SEVERE, "Error on subscription " + subscriptionName + ": " + statusDescription);
		else if ("SubscribeMarginLimitParameters".equals(request.getProperty("SubID"))) {
			// Set before the inquiry, so parameter notifications that arrive during the snapshot
			// are cached and applied after it in onInquiryEnd.
			subscribeLocked = true;
			inquireCommand(command("InquireMarginLimitParameters", null));
		}
	}

	@Override
	public void onInquiryNotification(Message notification, String className, Map params, boolean isLast) {
		if ("NotifyMarginLimitParameters".equals(className))
			applyPortfolio(params);
	}

	/**
	 * The snapshot is complete (or failed): the cached notifications are applied, then the margin
	 * values are subscribed, so that they find their portfolios' graphs.
	 */
	@Override
	protected void onInquiryEnd() {
		flushCachedSubscriptions();
		subscribeCommand(command("SubscribeMarginLimitValues", null));
	}

	@Override
	protected void onSubscriptionNotification(Message message, String className, final Map params, long ts, long clientts,
			NotificationData sysmsg) {
		if ("NotifySubMarginLimitParameters".equals(className)) {
			// A notification that is not cached is applied at once.
			if (!cacheWhileLocked(params))
				applyPortfolio(params);
		} else if ("NotifySubMarginLimitValues".equals(className)) {
			// A missing or non-numeric MarginValue throws here, before anything is plotted.
			final double value = Double.parseDouble((String) params.get("MarginValue"));
			// A new formatter each time, as SimpleDateFormat is not thread-safe; with a
			// ParsePosition a date that does not parse gives null instead of throwing.
			GuiExecutor.execute(() -> getMainFrame().plotValue((String) params.get("PortfolioName"), value,
					new SimpleDateFormat("yyyyMMddHHmmss").parse((String) params.get("ValuationDate"), new ParsePosition(0))));
		}
	}

	@Override
	protected void applyCachedNotification(Map params) {
		applyPortfolio(params);
	}

	private void applyPortfolio(final Map params) {
		// RiskDataNotifier gets its own copy of the map, before the frame is updated.
		RiskDataNotifier.getInstance().setData(new HashMap(params));
		GuiExecutor.execute(() -> {
			// Only PortfolioStatus R removes; any other value, or none, adds or updates the
			// portfolio.
			if ("R".equals(params.get("PortfolioStatus")))
				getMainFrame().onDeleteResult(params, false);
			else
				getMainFrame().onAddResult(params, false);
		});
	}

	/**
	 * On an on-behalf-of change both subscriptions end; the frame is cleared and the portfolios
	 * subscribed again when the portfolios' one has ended.
	 */
	@Override
	public void onToolMessage(ToolMessage toolMessage) {
		if ("OnBehalfOf_Static_data_Request".equals(toolMessage.getType())) {
			// Under the tool's lock, so notifications that come until the new snapshot are cached
			// again and the old cache is dropped.
			synchronized (this) {
				subscribeLocked = true;
				subsCache = null;
			}
			// The values subscription ends first; the end of the parameters one then resets the
			// frame and subscribes again.
			unsubscribe("SubscribeMarginLimitValues");
			unsubscribe("SubscribeMarginLimitParameters");
		}
	}

	@Override
	public void onUnsubscribeResponse(Message request, RequestContext cxt, boolean isResolved, String statusDescription, long ts, long clientts,
			NotificationData sysmsg) {
		if (!isResolved)
			AppLogger.log(getLoggerName(), Level.SEVERE, "Unsubscribe error for " + request.getProperty("ClassName") + ": " + statusDescription);
		else if ("SubscribeMarginLimitParameters".equals(request.getProperty("ClassName"))) {
			try {
				// invokeAndWait empties the frame before the new subscription can deliver
				// portfolios; if the reset fails or is interrupted, the error is printed and the
				// subscription is made anyway.
				SwingUtilities.invokeAndWait(() -> getMainFrame().reset());
			} catch (InterruptedException | InvocationTargetException e) {
				e.printStackTrace();
			}
			subscribeParameters();
		}
	}
}
