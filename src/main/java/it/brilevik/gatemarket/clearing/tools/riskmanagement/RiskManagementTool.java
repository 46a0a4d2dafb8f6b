package it.brilevik.gatemarket.clearing.tools.riskmanagement;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.Message;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.RequestContext;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

import unnamed.DialogContext;
import unnamed.InquireRequest;
import unnamed.MessageBus;
import unnamed.NotificationData;
import unnamed.SubmitRequest;
import unnamed.SubscribeRequest;
import unnamed.UnsubscribeRequest;

/**
 * Base of the risk management tools. At start it builds the tool's frame (createManagementFrame),
 * registers for the on-behalf-of change on the MessageBus and calls initTool. Commands are
 * {name, "k=v;" payload, "1"}; each request's Message carries the command name as ClassName (and
 * the given properties). The server's replies and notifications come to the callbacks below on the
 * transport's receiving thread, never on the event thread: notifications of a subscription (a
 * command named Subscribe...) to onSubscriptionNotification, those of an inquiry to
 * onInquiryNotification, the inquiry's reply to onInquiryEnd and then onInquireResponse.
 * A tool that inquires the snapshot of a subscription caches the subscription's notifications
 * meanwhile (cacheWhileLocked) and replays them after it (flushCachedSubscriptions).
 */
public abstract class RiskManagementTool extends ToolInstance implements DialogContext {

	private RiskManagementFrame frame;

	// While locked, subscription notifications are cached and replayed once the inquiry has completed
	public volatile boolean subscribeLocked = true;
	/**
	 * Raw list of notification maps that arrive while subscribeLocked is true. It is null until the
	 * first notification is cached, and null again after a flush.
	 */
	protected List subsCache;

	public void initialize() {
		try {
			// invokeAndWait throws when called on the event thread, so the frame is built directly
			// there.
			if (SwingUtilities.isEventDispatchThread())
				frame = createManagementFrame();
			else
				SwingUtilities.invokeAndWait(() -> frame = createManagementFrame());
		} catch (InterruptedException | InvocationTargetException e) {
			throw new IllegalStateException("Cannot create the frame of " + getClass().getName(), e);
		}
		// With the default null frame the tool has no window but still registers and starts.
		if (frame != null)
			initFrame(frame);
		// Registered before initTool, so the on-behalf-of change can reach the tool as it starts.
		MessageBus.register("OnBehalfOf_Static_data_Request", this);
		initTool();
	}

	/**
	 * @return the tool's frame, built once at start
	 */
	public RiskManagementFrame createManagementFrame() {
		return null;
	}

	public RiskManagementFrame getMainFrame() {
		return frame;
	}

	public String getLoggerName() {
		return getClass().getName();
	}

	/**
	 * Start hook, called once the frame is built.
	 */
	public void initTool() {
	}

	public void subscribeCommand(String[] command) {
		subscribeCommandWithProperties(command, null);
	}

	/**
	 * Subscribes; the properties go onto the request's Message, which the server's answers carry back.
	 */
	public void subscribeCommandWithProperties(String[] command, Map properties) {
		// command[0] is the request's ClassName. An empty command throws.
		sendRequest(new SubscribeRequest(createMessage(command[0], properties), command));
	}

	public void submitCommand(String[] command) {
		sendRequest(new SubmitRequest(createMessage(command[0], null), command));
	}

	public void inquireCommand(String[] command) {
		sendRequest(command, null);
	}

	/**
	 * An inquiry whose Message carries the given options.
	 */
	public void sendRequest(String[] command, Map options) {
		sendRequest(new InquireRequest(createMessage(command[0], options), command));
	}

	/**
	 * Ends the subscription of that name; onUnsubscribeResponse gets a Message whose ClassName is it.
	 */
	public void unsubscribe(String subscriptionName) {
		sendRequest(new UnsubscribeRequest(createMessage(subscriptionName, null), new String[] { subscriptionName }));
	}

	private Message createMessage(String className, Map properties) {
		Message m = getSessionMessage().createMessage();
		if (properties != null)
			for (Iterator i = properties.entrySet().iterator(); i.hasNext();) {
				Map.Entry e = (Map.Entry) i.next();
				// Property values must be Strings, or this cast throws.
				m.setProperty((String) e.getKey(), (String) e.getValue());
			}
		// Set last, so a "ClassName" entry in the properties is overwritten.
		m.setProperty("ClassName", className);
		return m;
	}

	/**
	 * While locked, the notification is only queued, so that it is applied after the inquiry
	 * snapshot and not before it.
	 *
	 * @return whether it was queued; if not, the caller applies it now
	 */
	protected synchronized boolean cacheWhileLocked(Map params) {
		// The lock starts set, so every subscription notification before the first flush is
		// queued.
		if (!subscribeLocked)
			return false;
		if (subsCache == null)
			subsCache = new ArrayList();
		subsCache.add(params);
		return true;
	}

	/**
	 * Applies the queued notifications (applyCachedNotification) and clears the lock, even when the
	 * cache is empty or null. Synchronized because the inquiry-end callbacks can call this more than
	 * once. The second call finds a null cache and only clears the lock.
	 */
	protected synchronized void flushCachedSubscriptions() {
		// Replayed in arrival order. This method and cacheWhileLocked share the lock, so no
		// notification is queued between the replay and the unlock and then left behind.
		if (subsCache != null && !subsCache.isEmpty()) {
			AppLogger.log(getLoggerName(), Level.INFO, "Sending " + subsCache.size() + " cached subscribe notifications");
			for (Iterator i = subsCache.iterator(); i.hasNext();)
				applyCachedNotification((Map) i.next());
			subsCache.clear();
			subsCache = null;
		}
		// Nothing in this class sets the lock again. After the first flush, notifications are
		// applied as they arrive.
		subscribeLocked = false;
	}

	/**
	 * A notification queued while locked, applied after the snapshot.
	 */
	protected void applyCachedNotification(Map params) {
	}

	/**
	 * @return the map as "k=v;" pairs, without null values
	 */
	public String toPropertyString(Map params) {
		StringBuilder sb = new StringBuilder();
		for (Iterator i = params.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			// Null values are skipped. The pairs follow the map's iteration order, which a HashMap
			// does not fix.
			if (e.getValue() != null)
				sb.append(e.getKey()).append('=').append(e.getValue()).append(';');
		}
		return sb.toString();
	}

	/**
	 * @return the key of a tree node: the value of the map's key field
	 */
	public String buildLimitKey(Map params, String field) {
		// The field's value must be a String, or this cast throws. A missing field gives null.
		return (String) params.get(field);
	}

	public void onSubmitReply(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String errorDescription,
			long queuePriority, long expirationTime, NotificationData data) {
		// errorClass, queuePriority and expirationTime are not passed on. The server timestamp
		// goes along with the local clock.
		onSubmitResponse(message, rqContext, nullCode, errorDescription, message.getProperty("ClassName"), data.timestamp,
				System.currentTimeMillis(), data);
	}

	public void onInquireReply(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String errorDescription,
			long queuePriority, long expirationTime, NotificationData data) {
		// onInquiryEnd comes first, so a flush done there happens before the subclass sees the
		// response.
		onInquiryEnd();
		onInquireResponse(message, rqContext, nullCode, errorDescription, message.getProperty("ClassName"), data.timestamp,
				System.currentTimeMillis(), data);
	}

	public void onSubscribeReply(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String errorDescription,
			String spec, NotificationData data) {
		onSubscribeResponse(message, rqContext, nullCode, errorDescription, message.getProperty("ClassName"), spec, data.timestamp,
				System.currentTimeMillis(), data);
	}

	public void onUnsubscribeReply(Message message, RequestContext rqContext, boolean nullCode, String errorDescription,
			NotificationData data) {
		// No class name is passed on. The request Message's ClassName holds the subscription name.
		onUnsubscribeResponse(message, rqContext, nullCode, errorDescription, data.timestamp, System.currentTimeMillis(), data);
	}

	public void onNotification(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String className,
			String payload, boolean isComplete, long queuePriority, long timestamp, NotificationData data) {
		// Copied into a HashMap, so handlers can change the map.
		Map params = new HashMap(PropertyParser.parse(payload, ';'));
		String request = message.getProperty("ClassName");
		// Routing goes by the request's ClassName. A missing ClassName, or any name not starting
		// with "Subscribe", counts as an inquiry.
		if (request != null && request.startsWith("Subscribe"))
			onSubscriptionNotification(message, className, params, timestamp, System.currentTimeMillis(), data);
		else
			onInquiryNotification(message, className, params, isComplete);
	}

	public void onSubmitResponse(Message request, RequestContext cxt, boolean status, String statusDescription, String className,
			long ts, long clientts, NotificationData sysmsg) {
	}

	public void onInquireResponse(Message request, RequestContext cxt, boolean status, String statusDescription, String className,
			long ts, long clientts, NotificationData sysmsg) {
	}

	/**
	 * @param isResolved whether the server took the request; spec is its "k=v;" answer (StatusId)
	 */
	public void onSubscribeResponse(Message request, RequestContext cxt, boolean isResolved, String statusDescription,
			String subscriptionName, String spec, long ts, long clientts, NotificationData sysmsg) {
	}

	public void onUnsubscribeResponse(Message request, RequestContext cxt, boolean isResolved, String statusDescription, long ts,
			long clientts, NotificationData sysmsg) {
	}

	/**
	 * A row of an inquiry's answer; isLast on its last row.
	 */
	public void onInquiryNotification(Message notification, String className, Map params, boolean isLast) {
	}

	/**
	 * Called when an inquiry's answer is complete, before onInquireResponse.
	 */
	protected void onInquiryEnd() {
	}

	protected void onSubscriptionNotification(Message message, String className, Map params, long ts, long clientts,
			NotificationData sysmsg) {
	}
}
