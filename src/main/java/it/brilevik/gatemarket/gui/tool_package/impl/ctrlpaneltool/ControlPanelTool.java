package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.util.EdtRunner;
import it.brilevik.gatemarket.util.Message;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.RequestContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import unnamed.ConnectionEvent;
import unnamed.NotificationData;
import unnamed.SubscribeRequest;
import unnamed.UserStatusPanel;

/**
 * The control panel: which users are logged on to which server. It subscribes to the users'
 * status (answered with every user on every server, then each change) and feeds it to the
 * registered panels; on a reconnection the panels are cleared and the subscription made again.
 */
public class ControlPanelTool extends ToolInstance {

	private final List panels = new ArrayList();

	public void initialize() {
		EdtRunner.execute(() -> initFrame(new CtrlPanelFrame(this)));
		subscribe();
	}

	public String getName() {
		return getToolInfo().getName();
	}

	/**
	 * Adds a panel to be fed the users' status.
	 */
	public void registerPanel(UserStatusPanel panel) {
		panels.add(panel);
	}

	private void subscribe() {
		sendRequest(new SubscribeRequest(getSessionMessage().createMessage(), new String[] { "SubscribeUserStatus", "GKMarket=CCG;", "1" }));
	}

	/**
	 * A user's status on a server: "Member=..;User=..;Server=..;Status=1|0;".
	 */
	public void onNotification(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String errorDescription,
			String requestId, boolean isComplete, long queuePriority, long timestamp, NotificationData notificationData) {
		// Only SubscribeUserStatus notifications are handled; the request name comes in
		// errorDescription and the status string in requestId.
		if (!"SubscribeUserStatus".equals(errorDescription))
			return;
		// Parsed here, before the EDT task, which then only reads the captured properties.
		Properties p = PropertyParser.parse(requestId, ';');
		// A missing or non-numeric Status makes parseInt throw inside this task, after the earlier
		// panels have already been updated.
		EdtRunner.execute(() -> {
			for (Iterator i = panels.iterator(); i.hasNext();)
				((UserStatusPanel) i.next()).updateUserStatus(p.getProperty("Member"), p.getProperty("User"), p.getProperty("Server"),
						Integer.parseInt(p.getProperty("Status")));
		});
	}

	/**
	 * The session is connected again: the panels are cleared and fed anew.
	 */
	public void onConnectionEvent(ConnectionEvent event) {
		if (event.getType() != ConnectionEvent.CONNECTED)
			return;
		// The clear is handed to the EDT before subscribing again, so it runs ahead of the updates
		// the new subscription brings.
		EdtRunner.execute(() -> {
			for (Iterator i = panels.iterator(); i.hasNext();)
				((UserStatusPanel) i.next()).clearAll();
		});
		subscribe();
	}
}
