/*
 * Links the trade-limit window to the server feeds for limit parameters and limit alarms. It turns
 * their notifications into frame updates and message-bus messages, and sends add, change and
 * delete commands whose responses become Runnable tasks run through GuiExecutor. Parameter
 * notifications pass through cacheWhileLocked, and the full parameter inquiry started after
 * subscribing ends by calling flushCachedSubscriptions. A change of on-behalf-of identity locks,
 * empties the cache and unsubscribes both feeds. Each successful unsubscribe then resets the frame
 * and subscribes that feed again.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.trades;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementFrame;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementTool;
import it.brilevik.gatemarket.gui.util.GuiExecutor;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Message;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.RequestContext;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import unnamed.Messages;
import unnamed.MessageBus;
import unnamed.NotificationData;
import unnamed.ToolMessage;

public class RiskTradesTool extends RiskManagementTool {

    /**
     * The title is looked up in the session's language, and createManagementFrame returns this
     * same frame type.
     */
    public RiskTradesToolFrame createToolFrame() {
        return new RiskTradesToolFrame(Messages.getString(getSession().getLanguage(), "MAIN_FRAME_TITLE"), this);
    }

    @Override
    public String[] getMenuPath() {
        return new String[]{
                "RISK_MANAGEMENT",
                "TRADES_LIMIT"
        };
    }

    @Override
    public String getLoggerName() {
        return "RiskTradeLogger";
    }

    @Override
    public void initTool() {
        // Registering for MonitorShowTool lets onToolMessage open this tool when another tool
        // names either of its subscriptions.
        subscribeParameters();
        subscribeAlarms();


        MessageBus.register("MonitorShowTool", this);
    }

    public void subscribeParameters() {
        String[] command = new String[]{
                "SubscribeTradeLimitParameters",
                "GKMarket=CCG;",
                "1"
        };

        // SubID is what onSubscribeResponse reads to recognise this feed and start the full
        // inquiry. subscribeAlarms attaches no such property.
        HashMap prop = new HashMap();
        prop.put("SubID", "SubscribeTradeLimitParameters");
        subscribeCommandWithProperties(command, prop);
    }

    public void subscribeAlarms() {
        String[] command = new String[]{
                "SubscribeTradeLimitAlarms",
                "GKMarket=CCG;",
                "1"
        };

        subscribeCommand(command);
    }


    /**
     * The map is applied here only when cacheWhileLocked returns false. When it returns true, the
     * map stays with the cache, which the inquiry callbacks below flush.
     */
    public void onParameterNotification(Map params) {
        if (!cacheWhileLocked(params))
            applyCachedNotification(params);
    }

    /**
     * The server's TradeLimitStatus is copied under the key Status before the map reaches the
     * frame. A or D goes to onAddResult, which adds a node or updates an existing one. R goes to
     * onDeleteResult, and any other or missing value changes nothing. The status is read into a
     * local before posting, so the GUI task sees the value as it arrived.
     */
    private void applyLimitStatus(final Map params) {
        String status = (String) params.get("TradeLimitStatus");
        params.put("Status", status);

        GuiExecutor.execute(() -> {
            if ("A".equals(status)
                    || "D".equals(status)) {
                getMainFrame().onAddResult(params, false);
            } else if ("R".equals(status)) {
                getMainFrame().onDeleteResult(params, false);
            }
        });
    }

    public void onAlarmNotification(final Map params) {
        // The MarketId values arrive separated by | and are rewritten with commas, so M1|M2
        // becomes M1,M2. This is the form onLimitSelected builds for the alarm table filter.
        // Pattern.quote is needed because a bare | is regex alternation.
        String marketId = (String) params.remove("MarketId");
        marketId = marketId.replaceAll(Pattern.quote("|"), ",");
        params.put("MarketId", marketId);

        // The same map is published on the bus under the feed's name, then shown in the alarm
        // table.
        ToolMessage toolMessage = new ToolMessage("SubscribeTradeLimitAlarms");
        toolMessage.put("SubscribeTradeLimitAlarms", params);

        MessageBus.send(toolMessage);

        GuiExecutor.execute(() -> getMainFrame().showAlarm(params));
    }

    @Override
    protected void onSubscriptionNotification(Message message, String className, Map params, long ts, long clientts, NotificationData sysmsg) {
        // Notification classes other than these two are ignored.
        switch (className) {
            case "NotifySubTradeLimitParameters":
                onParameterNotification(params);
                break;
            case "NotifySubTradeLimitAlarms":
                onAlarmNotification(params);
                break;
        }
    }


    /**
     * Each submit command is made of the command name, the fixed GKMarket prefix followed by
     * toPropertyString of the form values, and "1". onSubmitResponse matches replies on these same
     * names.
     */
    public void submitParameter(Map params) {
        String prop = toPropertyString(params);

        String[] command = new String[]{
                "SubmitTradeLimitParameter",
                "GKMarket=CCG;" + prop,
                "1"
        };

        submitCommand(command);
    }

    public void submitParameterChange(Map params) {
        String prop = toPropertyString(params);

        String[] command = new String[]{
                "SubmitTradeLimitParameterChange",
                "GKMarket=CCG;" + prop,
                "1"
        };

        submitCommand(command);
    }

    public void submitParameterDelete(Map params) {
        String prop = toPropertyString(params);

        String[] command = new String[]{
                "SubmitTradeLimitParameterDelete",
                "GKMarket=CCG;" + prop,
                "1"
        };

        submitCommand(command);
    }

    @Override
    public void onSubmitResponse(Message request, RequestContext cxt, boolean status, String statusDescription, String className, long ts, long clientts, NotificationData sysmsg) {
        // The result map carries only className and specification, the status text; the frame's
        // error branches read exactly these two keys. The chosen task runs through GuiExecutor,
        // and unknown class names are dropped.
        HashMap params = new HashMap();
        params.put("className", className);
        params.put("specification", statusDescription);

        switch (className) {
            case "SubmitTradeLimitParameter":
                GuiExecutor.execute(new SubmitParameterTask(this, status, params));
                break;
            case "SubmitTradeLimitParameterChange":
                GuiExecutor.execute(new SubmitChangeTask(this, status, params));
                break;
            case "SubmitTradeLimitParameterDelete":
                GuiExecutor.execute(new SubmitDeleteTask(this, status, params));
                break;
        }
    }

    @Override
    public void onToolMessage(ToolMessage toolMessage) {
        // The tool is shown only when the requested class is one of its two subscriptions.
        if (toolMessage.getType().equals("MonitorShowTool")) {
            String className = toolMessage.getString("MonitorShowToolClassName");
            if (className.equals("SubscribeTradeLimitParameters")
                    || className.equals("SubscribeTradeLimitAlarms")) {
                showTool();
            }
        } else if (toolMessage.getType().equals("OnBehalfOf_Static_data_Request")) {
            // The lock is set and the cache emptied before unsubscribing, so maps cached under the
            // old identity are discarded rather than flushed. onUnsubscribeResponse resubscribes
            // each feed as its reply arrives.
            subscribeLocked = true;

            if (subsCache != null && !subsCache.isEmpty())
                subsCache.clear();

            AppLogger.log(getLoggerName(), Level.SEVERE, "Received onbehalfof change");

            unsubscribe("SubscribeTradeLimitParameters");
            unsubscribe("SubscribeTradeLimitAlarms");
        }
    }

    @Override
    public void onUnsubscribeResponse(Message request, RequestContext cxt, boolean isResolved, String statusDescription, long ts, long clientts, NotificationData sysmsg) {
        // This runs once for each feed unsubscribed in onToolMessage. The frame is emptied
        // synchronously with invokeAndWait before resubscribing, so the inquiry that follows the
        // new subscription refills an empty tree. invokeAndWait throws if called on the Swing
        // event thread. On failure nothing is resubscribed, and only a log line is written.
        String className = request.getProperty("ClassName");

        if (isResolved) {
            AppLogger.log(getLoggerName(), Level.SEVERE, "New subscribes after onbehalfof change");

            try {
                SwingUtilities.invokeAndWait(() -> getMainFrame().reset());
            } catch (InterruptedException | InvocationTargetException e) {
                e.printStackTrace();
            }

            if ("SubscribeTradeLimitParameters".equals(className)) {
                subscribeParameters();
            } else if ("SubscribeTradeLimitAlarms".equals(className)) {
                subscribeAlarms();
            }
        } else {
            AppLogger.log(getLoggerName(), Level.SEVERE, "Unsubscribe error after onbehalfof change for " + className
                    + ", specification: " + statusDescription);
        }
    }

    @Override
    public void onSubscribeResponse(Message request, RequestContext cxt, boolean isResolved, String statusDescription, String subscriptionName, String spec, long ts, long clientts, NotificationData sysmsg) {
        // The spec string is split into properties on ; separators, and StatusId decides the
        // outcome: 0 or 2 counts as success, while anything else clears the cache and logs. A
        // missing or non-numeric StatusId makes parseInt throw NumberFormatException, which is
        // only printed, so neither branch runs.
        Properties params = PropertyParser.parse(spec, ';');

        String subId = request.getProperty("SubID");

        try {
            int statusId = Integer.parseInt(params.getProperty("StatusId"));

            if (statusId == 0 || statusId == 2) {
                // Only the parameters feed, recognised by its SubID, sets the lock and requests
                // the whole parameter list. The rows return through onInquiryNotification.
                if ("SubscribeTradeLimitParameters".equals(subId)) {
                    subscribeLocked = true;
                    inquireParameters(null);

                    AppLogger.log(getLoggerName(), Level.SEVERE, String.format("Sending Inquire for %s, After subscribe status %d", "SubscribeTradeLimitParameters", statusId));
                }

                // This is sent after either successful subscription, always with SUBSCRIBE_NAME
                // set to the alarms subscription.
                ToolMessage toolMessage = new ToolMessage("DATA_COMPONENT_LOADED");
                toolMessage.put("SUBSCRIBE_NAME", "SubscribeTradeLimitAlarms");
                MessageBus.send(toolMessage);
            } else {
                if (subsCache != null)
                    subsCache.clear();

                AppLogger.log(getLoggerName(), Level.SEVERE, String.format("Error on subscription %s, specification: %s, status: %d", subscriptionName, statusDescription, statusId));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    public void inquireParameters(Map params) {
        // With null params only the fixed GKMarket=CCG; prefix is sent; otherwise
        // toPropertyString's output is appended to it.
        String prop = "";
        if (params != null)
            prop = toPropertyString(params);


        String[] command = new String[]{
                "InquireTradeLimitParameters",
                "GKMarket=CCG;" + prop,
                "1"
        };

        inquireCommand(command);
    }

    @Override
    public void onInquiryNotification(Message notification, String className, Map params, boolean isLast) {
        switch (className) {
            // Inquiry rows are applied directly, bypassing the cache, and the last row also
            // flushes whatever was cached meanwhile. onInquiryEnd and a failed onInquireResponse
            // flush too, covering the other ways the inquiry can finish.
            case "NotifyTradeLimitParameters":
                applyLimitStatus(params);

                if (isLast)
                    flushCachedSubscriptions();
                break;
        }
    }

    @Override
    protected void onInquiryEnd() {
        flushCachedSubscriptions();
    }

    @Override
    public void onInquireResponse(Message request, RequestContext cxt, boolean status, String statusDescription, String className, long ts, long clientts, NotificationData sysmsg) {
        // The superclass handles the response first. On failure the cache is flushed here, so
        // cached maps are not held after a failed inquiry.
        super.onInquireResponse(request, cxt, status, statusDescription, className, ts, clientts, sysmsg);

        if (!status) {
            flushCachedSubscriptions();
        }
    }

    /** Updates the frame and sends the notification on the message bus, queued or live. */
    @Override
    protected void applyCachedNotification(Map params) {
        // The frame is updated first, then the map is published on the bus under the parameters
        // feed name.
        applyLimitStatus(params);

        ToolMessage toolMessage = new ToolMessage("SubscribeTradeLimitParameters");
        toolMessage.put("SubscribeTradeLimitParameters", params);

        MessageBus.send(toolMessage);
    }

    @Override
    public RiskManagementFrame createManagementFrame() {
        return createToolFrame();
    }

}
