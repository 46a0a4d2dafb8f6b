package standin;

import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.trsp.conf.market.ConnectionConf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import unnamed.ChannelListener;
import unnamed.NotificationData;
import unnamed.Request;
import unnamed.ServerConnector;
import unnamed.SubmitRequest;
import unnamed.TrspChannel;

/**
 * Stand-in for the market and clearing back-end's request handling: the inner channel of the
 * stand-in server. Each request is dispatched by its request class name ("Inquire.System.Tools",
 * ...); each command is one case of the switch, answered from the market's state (MarketState,
 * seeded from a data file) with one notification per entry, the last flagged complete, each
 * carrying the request's Message back, then the request's reply. A Request it does not know gets
 * a failed reply naming it, any other object an ErrorReply. The answer goes to the client that
 * sent the request. A client's first request opens its session, logging its user on to this server
 * (the first "Server" entry); a Throwable the transport hands on for a client (its link broke) ends
 * the session, logging the user off.
 */
public class MarketHandler implements TrspChannel {

	private static final String[] NONE = {};

	private ChannelListener listener;
	private MarketState state;
	/** Each client's session (its "Login" entry) and user status subscription (its request). */
	private final Map sessions = new HashMap();
	private final Map statusSubscriptions = new HashMap();

	public void setListener(ChannelListener listener) {
		this.listener = listener;
	}

	/**
	 * Seeds the state from the file named by standin.seed (default stubs/standin-seed.txt).
	 */
	public void configure(ConnectionConf conf) {
		try {
			state = new MarketState(System.getProperty("standin.seed", "stubs/standin-seed.txt"));
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read the seed data", e);
		}
	}

	public synchronized void send(Object request) {
		String name = nameOf(request);
		Request r = request instanceof Request ? (Request) request : null;
		Object client = ServerConnector.currentClient();
		if (request instanceof Throwable) {
			endSession(client);
			return;
		}
		if (r != null && !sessions.containsKey(client))
			openSession(client, r.getMessage().getUser());
		switch (name) {
		case "Inquire.System.Tools":
			notifyAll(r, state.find("Tool", null, null), "Notify.System.Tools", NONE);
			break;
		case "Inquire.System.Members":
			sendFrameSettings(r);
			notifyAll(r, state.find("Member", null, null), "Notify.System.Members", NONE);
			break;
		case "Inquire.System.MemberGroups":
			notifyAll(r, state.find("MemberGroup", "Member", arg(r, "RequestedMember")), "Notify.System.MemberGroups", NONE);
			break;
		case "Inquire.System.MemberToolEx":
			notifyAll(r, memberTools(arg(r, "RequestedMember"), arg(r, "toolID")), "Notify.System.MemberToolEx", NONE);
			break;
		case "Inquire.System.MemberUsers":
			notifyAll(r, state.find("MemberUser", "Member", arg(r, "RequestedMember")), "Notify.System.MemberUsers", NONE);
			break;
		case "Inquire.System.ICWSCCGConnectionParams":
			notifyAll(r, state.find("CcgConnection", null, null), "Notify.System.ICWSCCGConnectionParams", NONE);
			break;
		case "Inquire.System.CCGRealtimeConfig":
			notifyAll(r, state.find("CcgRealtime", null, null), "Notify.System.CCGRealtimeConfig", NONE);
			break;
		case "Inquire.System.RiskManGetConfigInfo":
			notifyAll(r, state.find("RiskManConfig", null, null), "Notify.System.RiskManGetConfigInfo", NONE);
			break;
		case "Inquire.System.SolaFirmRTFConfig":
			notifyAll(r, state.find("RtfLink", null, null), "Notify.System.SolaFirmRTFConfig", NONE);
			break;
		case "Inquire.System.SolaFirmSailConfigNoPwd":
			notifyAll(r, state.find("SailLink", null, null), "Notify.System.SolaFirmSailConfigNoPwd", new String[] { "Password" });
			break;
		case "Inquire.System.Config":
			List items = state.find("Config", "Item", arg(r, "Item"));
			if (items.isEmpty())
				fail(r, "No configuration item " + arg(r, "Item"));
			else
				notifyAll(r, items, "Notify.System.Config", new String[] { "Item" });
			break;
		case "Inquire.System.Calendar":
			notifyAll(r, calendar(arg(r, "ExceptionsYear")), "Notify.System.Calendar", NONE);
			break;
		// Step 17: the control panel's user status, then its changes
		case "Subscribe.System.UserStatus":
			statusSubscriptions.put(client, r);
			notifyAll(r, userStatus(null), "Notify.System.UserStatus", NONE);
			break;
		default:
			if (r != null)
				fail(r, "Unknown request " + name);
			else
				listener.sendResponse(new ErrorReply(name, "Unknown request " + name));
		}
	}

	/** The request class name: the first of a String[] {name, payload}, else the object's class. */
	protected String nameOf(Object request) {
		if (request instanceof Request)
			return ((Request) request).getClassName();
		if (request instanceof String[])
			return ((String[]) request)[0];
		return request == null ? "null" : request.getClass().getName();
	}

	public void close() {
	}

	/** A value of the request's "k=v;" payload. */
	private static String arg(Request r, String key) {
		return PropertyParser.parse(r.getPayload(), ';').getProperty(key);
	}

	/**
	 * Sends one notification per entry, the last flagged complete, each with the request's Message,
	 * then the request's reply.
	 */
	private void notifyAll(Request r, List entries, String className, String[] without) {
		for (int i = 0; i < entries.size(); i++)
			listener.sendResponse(new NotificationData(NotificationData.NOTIFICATION, r.getMessage(), r.getContext(), true, null,
					className, MarketState.payload((Properties) entries.get(i), without), i == entries.size() - 1));
		listener.sendResponse(reply(r, true, null));
	}

	private void fail(Request r, String why) {
		listener.sendResponse(reply(r, false, why));
	}

	private static NotificationData reply(Request r, boolean ok, String error) {
		int kind = r instanceof SubmitRequest ? NotificationData.SUBMIT_REPLY : NotificationData.INQUIRE_REPLY;
		return new NotificationData(kind, r.getMessage(), r.getContext(), ok, error, error, null, true);
	}

	/** The member's tool assignments; toolID -1 gives all of them. */
	private List memberTools(String member, String toolId) {
		List l = state.find("MemberTool", "Member", member);
		if (toolId != null && !"-1".equals(toolId))
			l.removeIf(p -> !toolId.equals(((Properties) p).getProperty("ToolID")));
		return l;
	}

	/** The calendar of the year: the default holidays and the year's exception days (yyyyMMdd). */
	private List calendar(String year) {
		List l = new ArrayList();
		for (Iterator i = state.find("Calendar", null, null).iterator(); i.hasNext();) {
			Properties c = (Properties) i.next();
			StringBuilder days = new StringBuilder();
			String[] mmdd = c.getProperty("Exceptions", "").split(",");
			for (int d = 0; d < mmdd.length; d++)
				if (mmdd[d].length() > 0)
					days.append(days.length() == 0 ? "" : ",").append(year).append(mmdd[d]);
			Properties p = new Properties();
			p.setProperty("ExceptionsYear", year);
			p.setProperty("DefaultHolidays", c.getProperty("DefaultHolidays", ""));
			p.setProperty("Exceptions", days.toString());
			l.add(p);
		}
		return l;
	}

	/** The user's saved settings of the asking tool's frame, when there are some. */
	private void sendFrameSettings(Request r) {
		for (Iterator i = state.find("FrameSetting", "User", r.getMessage().getUser()).iterator(); i.hasNext();) {
			Properties p = (Properties) i.next();
			if (p.getProperty("Tool").equals(r.getMessage().getToolId()))
				listener.sendResponse(new NotificationData(NotificationData.NOTIFICATION, r.getMessage(), r.getContext(), true, null,
						"Notify.UserSetting.Frame", MarketState.payload(p, new String[] { "User", "Tool" }), true));
		}
	}

	/** Logs the client's user on to this server. */
	private void openSession(Object client, String user) {
		Properties login = new Properties();
		login.setProperty("User", user);
		login.setProperty("Server", ((Properties) state.find("Server", null, null).get(0)).getProperty("Code"));
		state.add("Login", login);
		sessions.put(client, login);
		pushUserStatus(user);
	}

	/** Logs the client's user off (unless forced out already); the client gets no more notifications. */
	private void endSession(Object client) {
		statusSubscriptions.remove(client);
		Properties login = (Properties) sessions.remove(client);
		if (login != null) {
			state.remove("Login", login);
			pushUserStatus(login.getProperty("User"));
		}
	}

	/**
	 * Who is logged on where: for each user (each of them when null) and server, Status 1 (a
	 * "Login" entry of the user on the server) or 0.
	 */
	private List userStatus(String user) {
		List l = new ArrayList();
		List servers = state.find("Server", null, null);
		for (Iterator u = state.find("MemberUser", user == null ? null : "User", user).iterator(); u.hasNext();) {
			Properties mu = (Properties) u.next();
			List logins = state.find("Login", "User", mu.getProperty("User"));
			for (Iterator s = servers.iterator(); s.hasNext();) {
				Properties p = new Properties();
				p.setProperty("Member", mu.getProperty("Member"));
				p.setProperty("User", mu.getProperty("User"));
				p.setProperty("Server", ((Properties) s.next()).getProperty("Code"));
				p.setProperty("Status", logins.stream().anyMatch(e -> p.getProperty("Server").equals(((Properties) e).getProperty("Server"))) ? "1" : "0");
				l.add(p);
			}
		}
		return l;
	}

	/** Pushes the user's status on every server to each user status subscriber. */
	void pushUserStatus(String user) {
		List l = userStatus(user);
		for (Iterator i = statusSubscriptions.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			Request s = (Request) e.getValue();
			ServerConnector.runAs(e.getKey(), () -> {
				for (Iterator j = l.iterator(); j.hasNext();)
					listener.sendResponse(new NotificationData(NotificationData.NOTIFICATION, s.getMessage(), s.getContext(), true, null,
							"Notify.System.UserStatus", MarketState.payload((Properties) j.next(), NONE), true));
			});
		}
	}
}
