package standin;

import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.trsp.conf.market.ConnectionConf;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import unnamed.ChannelListener;
import unnamed.NotificationData;
import unnamed.Request;
import unnamed.SubmitRequest;
import unnamed.TrspChannel;

/**
 * Stand-in for the market and clearing back-end's request handling: the inner channel of the
 * stand-in server. Each request is dispatched by its request class name ("Inquire.System.Tools",
 * ...); each command is one case of the switch, answered from the market's state (MarketState,
 * seeded from a data file) with one notification per entry, the last flagged complete, each
 * carrying the request's Message back, then the request's reply. A Request it does not know gets
 * a failed reply naming it, any other object an ErrorReply. The answer goes to the client that
 * sent the request.
 */
public class MarketHandler implements TrspChannel {

	private static final String[] NONE = {};

	private ChannelListener listener;
	private MarketState state;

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
}
