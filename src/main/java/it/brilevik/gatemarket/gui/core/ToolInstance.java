package it.brilevik.gatemarket.gui.core;

import it.brilevik.gatemarket.gui.util.EdtRunner;
import it.brilevik.gatemarket.util.Message;
import it.brilevik.gatemarket.util.RequestContext;

import java.awt.Window;

import unnamed.ConnectionEvent;
import unnamed.NotificationData;
import unnamed.Request;
import unnamed.ToolInfo;
import unnamed.ToolMessage;

/**
 * Base of every tool of the client. It gives the tool its session, sends its requests and hands
 * the server's replies and notifications to the callbacks below, on the transport's receiving
 * thread. Lifecycle: start (by the client) calls initialize; the tool calls initFrame once its
 * frame is ready, and showTool shows that frame.
 */
public class ToolInstance {

	private Session session;
	private ToolInfo toolInfo;
	private Message sessionMessage;
	private ToolFrame toolFrame;
	private boolean showRequested;

	/**
	 * Binds the tool to the session under its tool info, then initializes it.
	 */
	public void start(Session session, ToolInfo toolInfo) {
		this.session = session;
		this.toolInfo = toolInfo;
		// The tool must be registered before initialize, so answers to requests sent there already
		// find it.
		this.sessionMessage = session.createMessage(toolInfo.getId());
		session.register(this);
		initialize();
	}

	/**
	 * Tool set-up hook, called once the session is bound.
	 */
	public void initialize() {
	}

	/**
	 * Registers the tool's frame; it is shown at once if the user already asked for the tool.
	 */
	protected void initFrame(ToolFrame frame) {
		boolean show;
		// Paired with showTool under the same lock: whichever of the two runs second shows the
		// frame, so an early request is not lost.
		synchronized (this) {
			toolFrame = frame;
			show = showRequested;
		}
		// showTool is called outside the lock.
		if (show)
			showTool();
	}

	/**
	 * Shows the tool's frame, with the dialogs it has open on top, or shows it as soon as initFrame
	 * registers it.
	 */
	public void showTool() {
		final ToolFrame f;
		synchronized (this) {
			// showRequested stays true, so a frame registered again later is shown at once.
			showRequested = true;
			f = toolFrame;
		}
		if (f != null) {
			EdtRunner.execute(() -> {
				f.setVisible(true);
				f.toFront();
				// Dialogs the frame owns that are showing come to the front too, so they are not
				// left behind it.
				Window[] owned = f.getOwnedWindows();
				for (int i = 0; i < owned.length; i++)
					if (owned[i].isShowing())
						owned[i].toFront();
			});
		}
	}

	/**
	 * @return the menu path of the tool's entry in the main window, as Messages keys
	 */
	public String[] getMenuPath() {
		// Uses toolInfo, so it is valid only after start.
		return new String[] { "TOOLS_MENU", toolInfo.getId() };
	}

	public Message getSessionMessage() {
		return sessionMessage;
	}

	/**
	 * @return a new message of the tool's session naming the request's command as its ClassName,
	 *         which the server's answers carry back
	 */
	public Message createMessage(String className) {
		// A copy of the session message, with the same language, user and tool id, plus the
		// ClassName.
		Message m = sessionMessage.createMessage();
		m.setProperty("ClassName", className);
		return m;
	}

	public Session getSession() {
		return session;
	}

	public Session getConnectionManager() {
		return session;
	}

	public ToolInfo getToolInfo() {
		return toolInfo;
	}

	/**
	 * Sends any kind of request through the session.
	 */
	public void sendRequest(Request request) {
		session.send(request);
	}

	public void onSubmitReply(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String errorDescription,
			long queuePriority, long expirationTime, NotificationData notificationData) {
	}

	public void onInquireReply(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String errorDescription,
			long queuePriority, long expirationTime, NotificationData notificationData) {
	}

	/**
	 * The reply to a SubscribeRequest: errorClass names the subscription, spec is the server's
	 * "k=v;" answer (StatusId, SubID).
	 */
	public void onSubscribeReply(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String errorDescription,
			String spec, NotificationData notificationData) {
	}

	public void onUnsubscribeReply(Message message, RequestContext rqContext, boolean nullCode, String errorDescription,
			NotificationData notificationData) {
	}

	/**
	 * A notification: its class name comes in errorDescription, its "k=v;" payload in requestId.
	 */
	public void onNotification(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String errorDescription,
			String requestId, boolean isComplete, long queuePriority, long timestamp, NotificationData notificationData) {
	}

	public void onConnectionEvent(ConnectionEvent event) {
	}

	/**
	 * A message from another tool, through MessageBus.
	 */
	public void onToolMessage(ToolMessage message) {
	}
}
