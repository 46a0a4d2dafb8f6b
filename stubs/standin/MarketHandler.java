package standin;

import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.trsp.conf.market.ConnectionConf;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

import unnamed.ChannelListener;
import unnamed.NotificationData;
import unnamed.Request;
import unnamed.ServerConnector;
import unnamed.SubmitRequest;
import unnamed.TrspChannel;
import unnamed.UnsubscribeRequest;

/**
 * Stand-in for the market and clearing back-end's request handling: the inner channel of the
 * stand-in server. Each request is dispatched by its request class name ("Inquire.System.Tools",
 * ...); each command is one case of the switch, answered from the market's state (MarketState,
 * seeded from a data file) with one notification per entry, the last flagged complete, each
 * carrying the request's Message back, then the request's reply. A submit is applied to the state
 * and answered by its reply alone. A Request it does not know gets a failed reply naming it, any
 * other object an ErrorReply. The answer goes to the client that sent the request. Users logged on
 * to a server are "Login:User=..;Server=..;" entries: a client's first request opens its session,
 * logging its user on to this server (the first "Server" entry); a Throwable the transport hands
 * on for a client (its link broke) ends the session, logging the user off and dropping its
 * subscriptions; ForceLogout (routed to this server) logs a user off it. Margins (the margin
 * limits' initial margin, the what-if margin) are a plain formula, not a clearing house's margin
 * model: the sum over the positions of (CurrentShort - CurrentLong) x ClosingPrice x 10% (margin).
 */
public class MarketHandler implements TrspChannel {

	private static final String[] NONE = {};
	/** The handler configured with each conf (StandInServer.getHandler). */
	static final Map HANDLERS = Collections.synchronizedMap(new WeakHashMap());

	private ChannelListener listener;
	private MarketState state;
	/** The subscriptions: {client, SubscribeRequest}. */
	private final List subscribers = new ArrayList();
	/** Each client's session: its "Login" entry. */
	private final Map sessions = new HashMap();

	public void setListener(ChannelListener listener) {
		this.listener = listener;
	}

	/**
	 * Seeds the state from the file named by standin.seed (default stubs/standin-seed.txt).
	 */
	public void configure(ConnectionConf conf) {
		HANDLERS.put(conf, this);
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
		if (request instanceof UnsubscribeRequest) {
			unsubscribe(r);
			return;
		}
		try {
			answer(name, r);
			if (r instanceof SubmitRequest)
				listener.sendResponse(reply(r, null, null));
		} catch (Refusal e) {
			listener.sendResponse(reply(r, e.errorClass, e.getMessage()));
		}
	}

	private void answer(String name, Request r) {
		switch (name) {
		case "Inquire.System.Tools":
			notifyAll(r, state.find("Tool", null, null), "Notify.System.Tools", NONE);
			break;
		case "Inquire.System.Members":
			sendFrameSettings(r);
			notifyAll(r, state.find("Member", null, null), "Notify.System.Members", NONE);
			break;
		case "Inquire.System.MemberGroups":
			notifyAll(r, orEnd(state.find("MemberGroup", "Member", arg(r, "RequestedMember")), r), "Notify.System.MemberGroups", NONE);
			break;
		case "Inquire.System.MemberToolEx":
			notifyAll(r, orEnd(memberTools(arg(r, "RequestedMember"), arg(r, "toolID")), r), "Notify.System.MemberToolEx", NONE);
			break;
		case "Inquire.System.MemberUsers":
			notifyAll(r, orEnd(state.find("MemberUser", "Member", arg(r, "RequestedMember")), r), "Notify.System.MemberUsers", NONE);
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
				throw new Refusal("No configuration item " + arg(r, "Item"), "No configuration item " + arg(r, "Item"));
			notifyAll(r, items, "Notify.System.Config", new String[] { "Item" });
			break;
		case "Inquire.System.Calendar":
			notifyAll(r, calendar(arg(r, "ExceptionsYear")), "Notify.System.Calendar", NONE);
			break;
		// The clearing data layer's static data and its two subscriptions
		case "InquireAbiCodes":
			notifyAll(r, state.find("Abi", "Member", memberOf(r.getMessage().getUser())), "Notify.AbiCodes", new String[] { "Member" });
			break;
		case "InquireMarkets":
			notifyAll(r, state.find("Market", null, null), "Notify.Markets", NONE);
			break;
		case "InquireSymbols":
			notifyAll(r, state.find("Symbol", null, null), "Notify.Symbols", new String[] { "UnderlyingPrice" });
			break;
		case "InquireSubAccounts":
			notifyAll(r, matching(ofAbiCodes(state.find("SubAccount", null, null), r.getMessage().getUser()), r), "Notify.SubAccounts", NONE);
			break;
		case "SubscribeSeries":
		case "SubscribePositions":
			subscribers.add(new Object[] { ServerConnector.currentClient(), r });
			notifyAll(r, rows(name, r.getMessage().getUser()), name, NONE);
			break;
		// Trade limits; alarms when a submitted limit is breached (see tradeLimitAlarm)
		case "SubscribeTradeLimitParameters":
		case "SubscribeTradeLimitAlarms":
			subscribe(r, name);
			break;
		case "InquireTradeLimitParameters":
			List limits = new ArrayList();
			for (Iterator i = state.find("TradeLimit", null, null).iterator(); i.hasNext();)
				limits.add(withStatus((Properties) i.next(), "A"));
			notifyAll(r, limits, "NotifyTradeLimitParameters", NONE);
			break;
		case "SubmitTradeLimitParameter":
		case "SubmitTradeLimitParameterChange":
		case "SubmitTradeLimitParameterDelete":
			submitTradeLimit(r, name);
			break;
		// Position limits, as the trade limits (subscription, snapshot, submit pushed to subscribers)
		case "SubscribePositionLimitParameters":
			subscribe(r, name);
			break;
		case "InquirePositionLimitParameters":
			notifyAll(r, state.find("PositionLimit", null, null), "NotifyPositionLimitParameters", NONE);
			break;
		case "SubmitPositionLimitParameter":
			submitPositionLimit(r, name);
			break;
		// Margin limits; each portfolio's margin by the formula of margin(), pushed when
		// its limit or a position changes
		case "SubscribeMarginLimitParameters":
		case "SubscribeMarginLimitValues":
			subscribe(r, name);
			if (name.endsWith("Values"))
				for (Iterator i = portfolios(r.getMessage().getUser()).iterator(); i.hasNext();)
					pushMargin((Properties) i.next(), "SubscribeMarginLimitValues", r);
			break;
		case "InquireMarginLimitParameters":
			List portfolios = new ArrayList();
			for (Iterator i = portfolios(r.getMessage().getUser()).iterator(); i.hasNext();)
				portfolios.add(portfolioRow((Properties) i.next(), "A", null));
			notifyAll(r, portfolios, "NotifyMarginLimitParameters", NONE);
			break;
		case "SubmitMarginLimitStandardPortfolio":
		case "SubmitMarginLimitCustomPortfolio":
		case "SubmitMarginLimitStandardPortfolioChange":
		case "SubmitMarginLimitCustomPortfolioChange":
		case "SubmitMarginLimitDelete":
			submitMarginLimit(r, name);
			break;
		// The what-if margin, by margin() over the portfolio's positions plus the deltas
		case "InquireWhatIf":
			notifyAll(r, Collections.singletonList(entry("MarginValue", whatIfMargin(r).toPlainString())), "NotifyWhatIf", NONE);
			break;
		// The admin tool's submits, applied to the state; what a real server refuses is
		// answered with a failed reply naming its error class (Refusal)
		case "Submit.System.CreateMember":
			unused("Member", "Member", arg(r, "MemberCode"));
			unused("Member", "MemberName", arg(r, "MemberName"));
			Properties m = entry("MemberID", String.valueOf(nextMemberId()), "MemberName", arg(r, "MemberName"), "Member",
					arg(r, "MemberCode"), "MemberType", arg(r, "MemberType"), "CCGUsername", arg(r, "CcgUsername"), "CCGPassword",
					arg(r, "CcgPassword"), "Status", "2");
			state.add("Member", m);
			r.getMessage().setProperty("MemberID", m.getProperty("MemberID"));
			break;
		case "Submit.System.ModifyMember":
			m = existing("Member", "Member", arg(r, "RequestedMember"));
			if (!arg(r, "NewMember").equals(arg(r, "RequestedMember")))
				unused("Member", "Member", arg(r, "NewMember"));
			if (!arg(r, "NewMemberName").equals(m.getProperty("MemberName")))
				unused("Member", "MemberName", arg(r, "NewMemberName"));
			set(m, "MemberName", arg(r, "NewMemberName"), "MemberType", arg(r, "NewMemberType"), "CCGUsername", arg(r, "NewCCGUsername"));
			if ("1".equals(arg(r, "SavePwd")))
				m.setProperty("CCGPassword", arg(r, "NewCCGPassword"));
			r.getMessage().setProperty("NewCCGPassword", m.getProperty("CCGPassword", ""));
			rename(new String[] { "MemberGroup", "MemberTool", "MemberUser" }, "Member", arg(r, "NewMember"), "Member",
					arg(r, "RequestedMember"));
			m.setProperty("Member", arg(r, "NewMember"));
			break;
		case "Submit.System.RemoveMember":
			existing("Member", "Member", arg(r, "RequestedMember"));
			drop(new String[] { "Member", "MemberGroup", "MemberTool", "MemberUser" }, "Member", arg(r, "RequestedMember"));
			break;
		case "Submit.System.SuspendMember":
			existing("Member", "MemberID", arg(r, "MemberID")).setProperty("Status", "1".equals(arg(r, "Suspend")) ? "3" : "2");
			break;
		case "Submit.System.CreateMemberGroup":
			existing("Member", "Member", arg(r, "RequestedMember"));
			unused("MemberGroup", "Member", arg(r, "RequestedMember"), "Group", arg(r, "Group"));
			state.add("MemberGroup", entry("Member", arg(r, "RequestedMember"), "Group", arg(r, "Group"), "GroupType", arg(r, "Type"),
					"GroupDS", arg(r, "Description"), "AvailableMarkets", "", "GroupFunctionality", arg(r, "GroupFunctionality")));
			break;
		case "Submit.System.ModifyMemberGroup":
			Properties g = existing("MemberGroup", "Member", arg(r, "RequestedMember"), "Group", arg(r, "Group"));
			if (!arg(r, "NewGroupName").equals(arg(r, "Group")))
				unused("MemberGroup", "Member", arg(r, "RequestedMember"), "Group", arg(r, "NewGroupName"));
			set(g, "GroupDS", arg(r, "NewDescription"), "GroupFunctionality", arg(r, "GroupFunctionality"));
			rename(new String[] { "MemberTool", "MemberUser" }, "Group", arg(r, "NewGroupName"), "Member", arg(r, "RequestedMember"),
					"Group", arg(r, "Group"));
			g.setProperty("Group", arg(r, "NewGroupName"));
			break;
		case "Submit.System.RemoveMemberGroup":
			existing("MemberGroup", "Member", arg(r, "RequestedMember"), "Group", arg(r, "Group"));
			drop(new String[] { "MemberGroup", "MemberTool", "MemberUser" }, "Member", arg(r, "RequestedMember"), "Group", arg(r, "Group"));
			break;
		case "Submit.System.SetMemberTool":
			existing("MemberGroup", "Member", arg(r, "RequestedMember"), "Group", arg(r, "Group"));
			existing("Tool", "ToolID", arg(r, "ToolID"));
			drop(new String[] { "MemberTool" }, "Member", arg(r, "RequestedMember"), "Group", arg(r, "Group"), "ToolID", arg(r, "ToolID"));
			state.add("MemberTool", entry("Member", arg(r, "RequestedMember"), "Group", arg(r, "Group"), "ToolID", arg(r, "ToolID"),
					"FunctionalityLevel", arg(r, "FunctionalityLevel"), "Markets", arg(r, "Markets"), "Readonly", arg(r, "Readonly")));
			break;
		case "Submit.System.RemoveMemberTool":
			existing("MemberTool", "Member", arg(r, "RequestedMember"), "Group", arg(r, "Group"), "ToolID", arg(r, "ToolID"));
			drop(new String[] { "MemberTool" }, "Member", arg(r, "RequestedMember"), "Group", arg(r, "Group"), "ToolID", arg(r, "ToolID"));
			break;
		case "Submit.System.CreateUserPwd":
			existing("MemberGroup", "Member", arg(r, "RequestedMember"), "Group", arg(r, "Group"));
			unused("MemberUser", "User", arg(r, "UserName"));
			encrypted(arg(r, "Password"));
			String validity = arg(r, "Validity");
			if (!validity.matches("\\d{1,9}"))
				throw new Refusal("WrongValidity", "The validity '" + validity + "' is not a number of days");
			Properties u = entry("Member", arg(r, "RequestedMember"), "Group", arg(r, "Group"), "User", arg(r, "UserName"), "FirstName",
					arg(r, "FirstName"), "LastName", arg(r, "LastName"), "Note", arg(r, "Description"), "PwdState", "1", "PwdValidity",
					validity, "PwdExpiryDate", "0".equals(validity) ? "" : LocalDate.now().plusDays(Integer.parseInt(validity)).toString(),
					"Status", "2", "Password", arg(r, "Password"));
			state.add("MemberUser", u);
			r.getMessage().setProperty("PwdState", u.getProperty("PwdState"));
			r.getMessage().setProperty("PwdExpiryDate", u.getProperty("PwdExpiryDate"));
			break;
		case "Submit.System.ModifyUserPwd":
		case "Submit.System.EnableMemberUser":
			u = existing("MemberUser", "Member", arg(r, "RequestedMember"), "Group", arg(r, "Group"), "User", arg(r, "UserName"));
			if (!arg(r, "NewUserName").equals(arg(r, "UserName")))
				unused("MemberUser", "User", arg(r, "NewUserName"));
			if (arg(r, "NewPassword").length() > 0)
				u.setProperty("Password", encrypted(arg(r, "NewPassword")));
			set(u, "User", arg(r, "NewUserName"), "FirstName", arg(r, "NewFirstName"), "LastName", arg(r, "NewLastName"), "Note",
					arg(r, "NewDescription"), "PwdState", arg(r, "NewState"), "PwdValidity", arg(r, "NewValidity"), "PwdExpiryDate",
					r.getMessage().getProperty("ExpiryDate"), "Status", r.getMessage().getProperty("Status"));
			break;
		case "Submit.System.RemoveUser":
			u = existing("MemberUser", "Member", arg(r, "RequestedMember"), "Group", arg(r, "Group"), "User", arg(r, "UserName"));
			state.remove("MemberUser", Collections.singletonList(u));
			break;
		case "Submit.System.RemoveUserSettings":
			existing("MemberUser", "Member", arg(r, "RequestedMember"), "Group", arg(r, "Group"), "User", arg(r, "UserName"));
			drop(new String[] { "FrameSetting" }, "User", arg(r, "UserName"));
			break;
		case "ForceLogout":
			existing("MemberUser", "Member", arg(r, "RequestedMember"), "User", arg(r, "RequestedGMOperator"));
			existing("Login", "User", arg(r, "RequestedGMOperator"), "Server", ownServer());
			drop(new String[] { "Login" }, "User", arg(r, "RequestedGMOperator"), "Server", ownServer());
			pushUserStatus(arg(r, "RequestedGMOperator"));
			break;
		case "Submit.System.ICWSCCGConnectionParams":
			replace("CcgConnection", args(r));
			break;
		case "Submit.System.CCGRealtimeConfig":
			replace("CcgRealtime", args(r));
			break;
		case "Submit.System.RiskManUpdateConfig":
			replace("RiskManConfig", args(r));
			break;
		case "Submit.System.SolaFirmRTFConfig":
			replace("RtfLink", args(r), secondary(r, new String[] { "IP", "Port", "LinkIdentifier", "Priority" }));
			break;
		case "Submit.System.SolaFirmSailConfig":
			Properties[] sail = { args(r), secondary(r, new String[] { "IP", "Port", "Username", "Password", "Priority", "SavePwd" }) };
			for (int i = 0; i < sail.length; i++) {
				if (sail[i] == null)
					continue;
				// a link whose password is not to be saved keeps none; an empty one keeps the stored one
				List old = state.find("SailLink", "Priority", sail[i].getProperty("Priority"));
				if (!"1".equals(sail[i].getProperty("SavePwd")))
					sail[i].setProperty("Password", "");
				else if (sail[i].getProperty("Password", "").length() == 0 && !old.isEmpty())
					sail[i].setProperty("Password", ((Properties) old.get(0)).getProperty("Password", ""));
			}
			replace("SailLink", sail);
			break;
		case "Submit.System.Config":
			existing("Config", "Item", arg(r, "Item")).setProperty("Value", arg(r, "Value"));
			break;
		case "Submit.System.Calendar":
			String year = arg(r, "ExceptionsYear");
			StringBuilder mmdd = new StringBuilder();
			String[] days = arg(r, "Exceptions").split(",");
			for (int i = 0; i < days.length; i++) {
				if (days[i].length() == 0)
					continue;
				if (!days[i].startsWith(year) || days[i].length() != 8)
					throw new Refusal("WrongYear", "The day " + days[i] + " is not in " + year);
				mmdd.append(mmdd.length() == 0 ? "" : ",").append(days[i].substring(4));
			}
			drop(new String[] { "Calendar" }, "Year", year);
			state.add("Calendar", entry("Year", year, "DefaultHolidays", arg(r, "DefaultHolidays"), "Exceptions", mmdd.toString()));
			break;
		// The control panel's user status, then its changes
		case "SubscribeUserStatus":
			subscribers.add(new Object[] { ServerConnector.currentClient(), r });
			notifyAll(r, userStatus(null), name, NONE);
			break;
		// The exercise request tool
		case "SubmitExerciseRequest":
			exercise(r);
			break;
		// Contract transfers, the trades massive upload and the trade split
		case "InquireReceivers":
			notifyAll(r, receivers(), "NotifyReceivers", NONE);
			break;
		case "InquireUserType":
			List type = state.find("UserType", "User", r.getMessage().getUser());
			if (type.isEmpty())
				type.add(entry("UserType", "1"));
			notifyAll(r, type, "NotifyUserType", new String[] { "User" });
			break;
		case "InquireTrades":
			notifyAll(r, trades(r, args(r)), "NotifyTrades", NONE);
			break;
		case "SubmitTransfer":
			transfer(r, args(r));
			break;
		case "SubmitTradeSplit":
			split(r, args(r));
			break;
		// A new sub-account of a market, ABI code and account type; refused when it exists,
		// has no name, or its ABI code is not the user's member's own or one it manages. The accepted
		// one is sent back as Notify.SubAccounts before the reply.
		case "SubmitSubAccount":
			Properties sub = entry("MarketId", arg(r, "MarketId"), "AbiCode", arg(r, "AbiCode"), "AccountType", arg(r, "AccountType"),
					"SubAccount", arg(r, "SubAccount"), "ClientCode", arg(r, "ClientCode"));
			if (!abiCodes(r.getMessage().getUser()).contains(sub.getProperty("AbiCode")))
				throw new Refusal("UnmanagedAbiCode", "The ABI code " + sub.getProperty("AbiCode") + " is not managed by the member");
			if (sub.getProperty("SubAccount").length() == 0)
				throw new Refusal("NoSubAccount", "No sub-account given");
			unused("SubAccount", "MarketId", sub.getProperty("MarketId"), "AbiCode", sub.getProperty("AbiCode"), "AccountType",
					sub.getProperty("AccountType"), "SubAccount", sub.getProperty("SubAccount"));
			state.add("SubAccount", sub);
			notifyAll(r, Collections.singletonList(sub), "Notify.SubAccounts", NONE);
			break;
		default:
			if (r != null)
				throw new Refusal("Unknown request " + name, "Unknown request " + name);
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
		if (!(r instanceof SubmitRequest))
			listener.sendResponse(reply(r, null, null));
	}

	/**
	 * The request's reply: failed with the error class and text, or done with the request's class
	 * name as its description.
	 */
	private static NotificationData reply(Request r, String errorClass, String why) {
		int kind = r instanceof SubmitRequest ? NotificationData.SUBMIT_REPLY : NotificationData.INQUIRE_REPLY;
		return new NotificationData(kind, r.getMessage(), r.getContext(), errorClass == null, errorClass,
				errorClass == null ? r.getClassName() : why, null, true);
	}

	/** A request a real server would refuse: the error class and the text of the failed reply. */
	private static class Refusal extends RuntimeException {
		final String errorClass;

		Refusal(String errorClass, String why) {
			super(why);
			this.errorClass = errorClass;
		}
	}

	private static Properties args(Request r) {
		return PropertyParser.parse(r.getPayload(), ';');
	}

	/** A new entry from key, value, key, value, ... */
	private static Properties entry(String... kv) {
		Properties p = new Properties();
		set(p, kv);
		return p;
	}

	private static void set(Properties p, String... kv) {
		for (int i = 0; i < kv.length; i += 2)
			p.setProperty(kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
	}

	/** The entry of the kind with the key, value pairs, refused as Unknown&lt;kind&gt; when none. */
	private Properties existing(String kind, String... kv) {
		List l = state.where(kind, kv);
		if (l.isEmpty())
			throw new Refusal("Unknown" + kind, "No " + kind + " with " + String.join(" ", kv));
		return (Properties) l.get(0);
	}

	/** Refused as Duplicate&lt;kind&gt; when an entry of the kind has the key, value pairs. */
	private void unused(String kind, String... kv) {
		if (!state.where(kind, kv).isEmpty())
			throw new Refusal("Duplicate" + kind, "A " + kind + " with " + String.join(" ", kv) + " already exists");
	}

	/** Drops the entries of each kind that have the key, value pairs. */
	private void drop(String[] kinds, String... kv) {
		for (int i = 0; i < kinds.length; i++)
			state.remove(kinds[i], state.where(kinds[i], kv));
	}

	/** Sets key to the new value in the entries of the kinds that have the key, value pairs. */
	private void rename(String[] kinds, String key, String value, String... kv) {
		for (int i = 0; i < kinds.length; i++)
			for (Iterator e = state.where(kinds[i], kv).iterator(); e.hasNext();)
				((Properties) e.next()).setProperty(key, value);
	}

	/** Replaces every entry of the kind with the given ones (null ones left out). */
	private void replace(String kind, Properties... with) {
		state.remove(kind, state.find(kind, null, null));
		for (int i = 0; i < with.length; i++)
			if (with[i] != null)
				state.add(kind, with[i]);
	}

	/** The optional second link, sent as the Message's properties. */
	private static Properties secondary(Request r, String[] keys) {
		if (r.getMessage().getProperty("IP") == null)
			return null;
		Properties p = new Properties();
		for (int i = 0; i < keys.length; i++)
			p.setProperty(keys[i], String.valueOf(r.getMessage().getProperty(keys[i])));
		return p;
	}

	/**
	 * The server stores passwords only in their encrypted form (a Base64 SHA-256 digest): any other
	 * is refused as PasswordNotEncrypted.
	 */
	private static String encrypted(String pwd) {
		try {
			if (Base64.getDecoder().decode(pwd).length == 32)
				return pwd;
		} catch (IllegalArgumentException e) {
			// not Base64
		}
		throw new Refusal("PasswordNotEncrypted", "The password is not in the encrypted form the server stores");
	}

	/** The day the given number of days before today, yyyyMMdd. */
	private static String day(int daysAgo) {
		return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.BASIC_ISO_DATE);
	}

	private int nextMemberId() {
		int max = 0;
		for (Iterator i = state.find("Member", null, null).iterator(); i.hasNext();)
			max = Math.max(max, Integer.parseInt(((Properties) i.next()).getProperty("MemberID", "0")));
		return max + 1;
	}

	/**
	 * A member's list, or when it is empty one entry naming only the requested member: the end of
	 * the list the client waits for before it goes on.
	 */
	private static List orEnd(List l, Request r) {
		if (l.isEmpty())
			l.add(entry("Member", arg(r, "RequestedMember")));
		return l;
	}

	/** The member's tool assignments; toolID -1 gives all of them. */
	private List memberTools(String member, String toolId) {
		List l = state.find("MemberTool", "Member", member);
		if (toolId != null && !"-1".equals(toolId))
			l.removeIf(p -> !toolId.equals(((Properties) p).getProperty("ToolID")));
		return l;
	}

	/**
	 * The calendar of the year (the one saved for it, else the every-year one): the default holidays
	 * and the year's exception days (yyyyMMdd).
	 */
	private List calendar(String year) {
		List l = new ArrayList(), cals = state.where("Calendar", "Year", year);
		if (cals.isEmpty()) {
			cals = state.find("Calendar", null, null);
			cals.removeIf(p -> ((Properties) p).getProperty("Year") != null);
		}
		for (Iterator i = cals.iterator(); i.hasNext();) {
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

	/** The member of the user, or null. */
	private String memberOf(String user) {
		List l = state.find("MemberUser", "User", user);
		return l.isEmpty() ? null : ((Properties) l.get(0)).getProperty("Member");
	}

	/** The ABI codes the user sees: its member's own code and the codes that one manages. */
	private List abiCodes(String user) {
		List l = new ArrayList();
		for (Iterator i = state.find("Abi", "Member", memberOf(user)).iterator(); i.hasNext();) {
			Properties abi = (Properties) i.next();
			l.add(abi.getProperty("AbiCode"));
			l.addAll(Arrays.asList(abi.getProperty("ManagedAbiCodes", "").split(",")));
		}
		return l;
	}

	/** The entries whose AbiCode the user sees. */
	private List ofAbiCodes(List entries, String user) {
		List codes = abiCodes(user);
		entries.removeIf(p -> !codes.contains(((Properties) p).getProperty("AbiCode")));
		return entries;
	}

	/** The rows of the subscription for the user: every series, or the positions the user sees. */
	private List rows(String subscription, String user) {
		List l = new ArrayList();
		boolean series = "SubscribeSeries".equals(subscription);
		for (Iterator i = (series ? state.find("Series", null, null) : ofAbiCodes(state.find("Position", null, null), user)).iterator(); i.hasNext();) {
			Properties p = (Properties) i.next();
			l.add(series ? seriesRow(p) : positionRow(p));
		}
		return l;
	}

	/**
	 * A series with its symbol's product group and underlying price, its expiry month (yyyyMM),
	 * last trading day and a name "SYMBOL yyyyMM [C|P STRIKE]".
	 */
	private Properties seriesRow(Properties s) {
		Properties row = (Properties) s.clone();
		for (Iterator i = state.find("Symbol", "Symbol", s.getProperty("Symbol")).iterator(); i.hasNext();) {
			Properties sym = (Properties) i.next();
			if (sym.getProperty("MarketId").equals(s.getProperty("MarketId"))) {
				row.setProperty("ProductGroup", sym.getProperty("ProductGroup"));
				row.setProperty("UnderlyingPrice", sym.getProperty("UnderlyingPrice"));
			}
		}
		String month = s.getProperty("ExpirationDate").substring(0, 6);
		row.setProperty("ExpiryPeriod", month);
		row.setProperty("LastTradingDay", s.getProperty("ExpirationDate"));
		row.setProperty("SeriesId", s.getProperty("Symbol") + " " + month
				+ ("O".equals(s.getProperty("ProductType")) ? " " + s.getProperty("PutCall") + " " + s.getProperty("StrikePrice") : ""));
		return row;
	}

	/**
	 * A position with its series' fields and its in-the-money amount: for options (underlying -
	 * strike) for calls, (strike - underlying) for puts, times CurrentLong; 0 for futures.
	 */
	private Properties positionRow(Properties p) {
		Properties row = (Properties) p.clone();
		BigDecimal itm = BigDecimal.ZERO;
		for (Iterator i = state.find("Series", "ISINCode", p.getProperty("ISINCode")).iterator(); i.hasNext();) {
			Properties s = seriesRow((Properties) i.next());
			String[] copy = { "SeriesId", "Symbol", "ProductType", "ExpirationDate", "StrikePrice", "PutCall" };
			for (int c = 0; c < copy.length; c++)
				if (s.getProperty(copy[c]) != null)
					row.setProperty(copy[c], s.getProperty(copy[c]));
			row.setProperty("ExpirationMonth", s.getProperty("ExpiryPeriod"));
			if ("O".equals(s.getProperty("ProductType"))) {
				BigDecimal diff = new BigDecimal(s.getProperty("UnderlyingPrice")).subtract(new BigDecimal(s.getProperty("StrikePrice")));
				itm = ("C".equals(s.getProperty("PutCall")) ? diff : diff.negate()).multiply(new BigDecimal(p.getProperty("CurrentLong", "0")));
			}
		}
		row.setProperty("InTheMoneyAmount", itm.toPlainString());
		return row;
	}

	/**
	 * Adds the quantities to a position's CurrentLong and CurrentShort (a new position when there
	 * is none), pushes its row to the SubscribePositions subscribers that see its ABI code and the
	 * margins to the margin value subscribers; the steps that change positions (exercise,
	 * transfers) call it.
	 */
	public synchronized void changePosition(String marketId, String accountType, String abiCode, String isin, String subAccount,
			long longDelta, long shortDelta) {
		Properties p = state.position(marketId, accountType, abiCode, isin, subAccount);
		p.setProperty("CurrentLong", String.valueOf(Long.parseLong(p.getProperty("CurrentLong")) + longDelta));
		p.setProperty("CurrentShort", String.valueOf(Long.parseLong(p.getProperty("CurrentShort")) + shortDelta));
		push("SubscribePositions", "SubscribePositions", positionRow(p), abiCode, null);
		for (Iterator i = state.find("MarginPortfolio", null, null).iterator(); i.hasNext();)
			pushMargin((Properties) i.next(), "SubscribeMarginLimitValues", null);
	}

	/** The code of the server this stand-in is, whatever url its clients name it by: the first "Server" entry. */
	private String ownServer() {
		return ((Properties) state.find("Server", null, null).get(0)).getProperty("Code");
	}

	/** Logs the client's user on to this server. */
	private void openSession(Object client, String user) {
		Properties login = new Properties();
		login.setProperty("User", user);
		login.setProperty("Server", ownServer());
		state.add("Login", login);
		sessions.put(client, login);
		pushUserStatus(user);
	}

	/** Logs the client's user off (unless forced out already); the client gets no more notifications. */
	private void endSession(Object client) {
		subscribers.removeIf(s -> ((Object[]) s)[0] == client);
		Properties login = (Properties) sessions.remove(client);
		if (login != null) {
			state.remove("Login", Collections.singletonList(login));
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
			for (Iterator s = servers.iterator(); s.hasNext();) {
				String server = ((Properties) s.next()).getProperty("Code");
				l.add(entry("Member", mu.getProperty("Member"), "User", mu.getProperty("User"), "Server", server, "Status",
						state.where("Login", "User", mu.getProperty("User"), "Server", server).isEmpty() ? "0" : "1"));
			}
		}
		return l;
	}

	/** Pushes the user's status on every server to the SubscribeUserStatus subscribers. */
	private void pushUserStatus(String user) {
		for (Iterator j = userStatus(user).iterator(); j.hasNext();)
			push("SubscribeUserStatus", "SubscribeUserStatus", (Properties) j.next(), null, null);
	}

	/**
	 * Adds the client's subscription and confirms it with a subscribe reply: StatusId 0 and the
	 * request's SubID (its name when it has none).
	 */
	private void subscribe(Request r, String name) {
		subscribers.add(new Object[] { ServerConnector.currentClient(), r });
		String subId = r.getMessage().getProperty("SubID");
		listener.sendResponse(new NotificationData(NotificationData.SUBSCRIBE_REPLY, r.getMessage(), r.getContext(), true, name, null,
				"StatusId=0;SubID=" + (subId == null ? name : subId) + ";", true));
	}

	/** Ends the client's subscriptions of the name the UnsubscribeRequest gives, for its tool. */
	private void unsubscribe(Request r) {
		Object client = ServerConnector.currentClient();
		for (Iterator i = subscribers.iterator(); i.hasNext();) {
			Object[] sub = (Object[]) i.next();
			Request s = (Request) sub[1];
			if (sub[0] == client && s.getClassName().equals(r.getClassName()) && s.getMessage().getToolId().equals(r.getMessage().getToolId()))
				i.remove();
		}
		listener.sendResponse(new NotificationData(NotificationData.UNSUBSCRIBE_REPLY, r.getMessage(), r.getContext(), true, null, null, null, true));
	}

	/**
	 * Sends the row, as a notification of the class, to every subscriber of the subscription (to the
	 * subscriber only, when given) that sees the ABI code (any subscriber when abiCode is null).
	 */
	private void push(String subscription, String className, Properties row, String abiCode, Request only) {
		for (Iterator i = subscribers.iterator(); i.hasNext();) {
			Object[] sub = (Object[]) i.next();
			final Request s = (Request) sub[1];
			if ((only == null ? subscription.equals(s.getClassName()) : only == s)
					&& (abiCode == null || abiCodes(s.getMessage().getUser()).contains(abiCode)))
				ServerConnector.runAs(sub[0], () -> listener.sendResponse(new NotificationData(NotificationData.NOTIFICATION, s.getMessage(),
						s.getContext(), true, null, className, MarketState.payload(row, NONE), true)));
		}
	}

	private static Properties withStatus(Properties limit, String status) {
		Properties p = (Properties) limit.clone();
		p.setProperty("TradeLimitStatus", status);
		return p;
	}

	/**
	 * Adds, changes or deletes the trade limit of the payload (found by TradeLimitName); refuses a
	 * limit without name or MarketId, a non-numeric Limit1-3, an added name that exists or a
	 * changed/deleted one that does not (errorClass the command). Then pushes
	 * the limit with TradeLimitStatus A (added), D (changed) or R (deleted) to the parameter
	 * subscribers and, for A and D, the limit's alarm if it is breached.
	 */
	private void submitTradeLimit(Request r, String command) {
		Properties p = args(r);
		p.remove("GKMarket");
		String limitName = p.getProperty("TradeLimitName", "");
		List found = state.find("TradeLimit", "TradeLimitName", limitName);
		Properties limit = found.isEmpty() ? null : (Properties) found.get(0);
		boolean add = command.equals("SubmitTradeLimitParameter"), delete = command.endsWith("Delete");
		String error = null;
		if (limitName.isEmpty() || !delete && p.getProperty("MarketId", "").isEmpty())
			error = "TradeLimitName and MarketId are required";
		else if (add && limit != null)
			error = "Trade limit " + limitName + " exists already";
		else if (!add && limit == null)
			error = "No trade limit " + limitName;
		if (error != null)
			throw new Refusal(command, error);
		if (!delete)
			numericLimits(p, command);
		String today = day(0);
		if (add) {
			limit = p;
			limit.setProperty("CreationDate", today);
			state.add("TradeLimit", limit);
		} else if (delete)
			state.remove("TradeLimit", found);
		else
			limit.putAll(p);
		limit.setProperty("ModifyDate", today);
		push("SubscribeTradeLimitParameters", "NotifySubTradeLimitParameters", withStatus(limit, add ? "A" : delete ? "R" : "D"), null, null);
		Properties alarm = delete ? null : tradeLimitAlarm(limit);
		if (alarm != null)
			push("SubscribeTradeLimitAlarms", "NotifySubTradeLimitAlarms", alarm, null, null);
	}

	/** Refused, with the command as error class, when one of the limit's Limit1-3 is set and not a number. */
	private static void numericLimits(Properties limit, String command) {
		for (int l = 1; l <= 3; l++)
			if (!limit.getProperty("Limit" + l, "").matches("(\\d+(\\.\\d*)?)?"))
				throw new Refusal(command, "Limit" + l + " must be a number");
	}

	/**
	 * A trade limit is breached when the volume of the positions it covers (CurrentLong plus
	 * CurrentShort of the positions whose MarketId is one of the limit's "X|Y" markets and whose
	 * AbiCode, AccountType, ProductGroup, ProductType, PutCall, ExpirationDate and StrikePrice equal
	 * the limit's, where the limit sets them: empty or "A" covers all) is above its Limit1; the
	 * alarm names the highest of Limit1-3 the volume is above.
	 *
	 * @return the alarm (TradeLimitName, MarketId "X|Y", AbiCode, LimitIndicator, Limit, Value,
	 *         AlarmTime), or null when the limit is not breached
	 */
	private Properties tradeLimitAlarm(Properties limit) {
		String[] fields = { "AbiCode", "AccountType", "ProductGroup", "ProductType", "PutCall", "ExpirationDate", "StrikePrice" };
		List markets = Arrays.asList(limit.getProperty("MarketId").split("\\|"));
		long volume = 0;
		for (Iterator i = state.find("Position", null, null).iterator(); i.hasNext();) {
			Properties pos = (Properties) ((Properties) i.next()).clone();
			for (Iterator s = state.find("Series", "ISINCode", pos.getProperty("ISINCode")).iterator(); s.hasNext();)
				pos.putAll(seriesRow((Properties) s.next()));
			boolean covered = markets.contains(pos.getProperty("MarketId"));
			for (int f = 0; f < fields.length && covered; f++) {
				String v = limit.getProperty(fields[f], "");
				covered = v.isEmpty() || "A".equals(v) || v.equals(pos.getProperty(fields[f]));
			}
			if (covered)
				volume += Long.parseLong(pos.getProperty("CurrentLong", "0")) + Long.parseLong(pos.getProperty("CurrentShort", "0"));
		}
		String breached = null;
		for (int l = 1; l <= 3; l++) {
			String level = limit.getProperty("Limit" + l, "");
			if (!level.isEmpty() && volume > Double.parseDouble(level))
				breached = level;
		}
		if (breached == null)
			return null;
		Properties alarm = new Properties();
		String[] copy = { "TradeLimitName", "MarketId", "AbiCode", "LimitIndicator" };
		for (int c = 0; c < copy.length; c++)
			alarm.setProperty(copy[c], limit.getProperty(copy[c], ""));
		alarm.setProperty("Limit", breached);
		alarm.setProperty("Value", String.valueOf(volume));
		alarm.setProperty("AlarmTime", new SimpleDateFormat("HH:mm:ss").format(new Date()));
		return alarm;
	}

	/**
	 * Adds a position limit (refused: no name, market, expiration date or strike price, a name that
	 * exists, a non-numeric level) and pushes it to the subscribers.
	 */
	private void submitPositionLimit(Request r, String command) {
		Properties limit = args(r);
		limit.remove("GKMarket");
		String[] required = { "PositionLimitName", "MarketId", "ExpirationDate", "StrikePrice" };
		for (int i = 0; i < required.length; i++)
			if (limit.getProperty(required[i], "").isEmpty())
				throw new Refusal(command, required[i] + " is required");
		if (!state.find("PositionLimit", "PositionLimitName", limit.getProperty("PositionLimitName")).isEmpty())
			throw new Refusal(command, "Position limit " + limit.getProperty("PositionLimitName") + " exists already");
		numericLimits(limit, command);
		String today = day(0);
		limit.setProperty("CreationDate", today);
		limit.setProperty("ModifyDate", today);
		state.add("PositionLimit", limit);
		push("SubscribePositionLimitParameters", "NotifySubPositionLimitParameters", limit, null, null);
	}

	/**
	 * The entries that hold each value the request gives of MarketId, AbiCode, AccountType
	 * and ClientCode (a value not given or empty selects all).
	 */
	private static List matching(List entries, Request r) {
		String[] keys = { "MarketId", "AbiCode", "AccountType", "ClientCode" };
		for (int k = 0; k < keys.length; k++) {
			String key = keys[k], value = arg(r, key);
			if (value != null && value.length() > 0)
				entries.removeIf(p -> !value.equals(((Properties) p).getProperty(key)));
		}
		return entries;
	}

	/**
	 * An exercise request. The quantity leaves the position's CurrentLong for
	 * InAdvanceExercise (ExerciseType 1, early exercise) or Exercise (2, by exception), and the
	 * position's row is pushed. Refused: no such position among the user's ABI codes, a series that
	 * is not an option or expired before today, a quantity below 1 or above the long position.
	 */
	private void exercise(Request r) {
		String isin = arg(r, "ISINCode"), subAccount = arg(r, "SubAccount");
		List positions = matching(ofAbiCodes(state.find("Position", "ISINCode", isin), r.getMessage().getUser()), r);
		positions.removeIf(p -> !subAccount.equals(((Properties) p).getProperty("SubAccount", "")));
		if (positions.isEmpty())
			throw new Refusal("EXERCISE_NO_POSITION", "No position in " + isin + " for the account and sub-account");
		List series = state.find("Series", "ISINCode", isin);
		Properties s = series.isEmpty() ? new Properties() : (Properties) series.get(0);
		if (!"O".equals(s.getProperty("ProductType")))
			throw new Refusal("EXERCISE_NOT_AN_OPTION", isin + " is not an option");
		if (s.getProperty("ExpirationDate").compareTo(day(0)) < 0)
			throw new Refusal("EXERCISE_SERIES_EXPIRED", isin + " expired on " + s.getProperty("ExpirationDate"));
		Properties p = (Properties) positions.get(0);
		long qty = Long.parseLong(arg(r, "Quantity")), current = Long.parseLong(p.getProperty("CurrentLong"));
		if (qty < 1 || qty > current)
			throw new Refusal("EXERCISE_INVALID_QUANTITY", "The quantity " + qty + " is not between 1 and the long position " + current);
		String field = "2".equals(arg(r, "ExerciseType")) ? "Exercise" : "InAdvanceExercise";
		p.setProperty(field, String.valueOf(Long.parseLong(p.getProperty(field, "0")) + qty));
		changePosition(p.getProperty("MarketId"), p.getProperty("AccountType"), p.getProperty("AbiCode"), isin, subAccount, -qty, 0);
	}

	/** The ABI codes of every member, with the member's name. */
	private List receivers() {
		List l = new ArrayList();
		for (Iterator i = state.find("Abi", null, null).iterator(); i.hasNext();) {
			Properties abi = (Properties) i.next();
			l.add(entry("AbiCode", abi.getProperty("AbiCode"), "Name",
					((Properties) state.find("Member", "Member", abi.getProperty("Member")).get(0)).getProperty("MemberName")));
		}
		return l;
	}

	/**
	 * The trades of the ABI codes the user sees that are left (Quantity above 0), each with its
	 * series name and its ContractDate (yyyyMMdd: today less the seed's DaysAgo). Every argument
	 * of the filter (MarketId, BusinessDate, AccountType, Side, FromTime and ToTime, hhmmss) that
	 * is set filters them.
	 */
	private List trades(Request r, Properties a) {
		List l = new ArrayList();
		for (Iterator i = ofAbiCodes(state.find("Trade", null, null), r.getMessage().getUser()).iterator(); i.hasNext();) {
			Properties t = (Properties) i.next();
			if (t.getProperty("ContractDate") == null)
				t.setProperty("ContractDate", day(Integer.parseInt(t.getProperty("DaysAgo", "0"))));
			String time = t.getProperty("ContractTime");
			if (Long.parseLong(t.getProperty("Quantity")) > 0 && selects(a, "MarketId", t) && selects(a, "AccountType", t) && selects(a, "Side", t)
					&& a.getProperty("BusinessDate", t.getProperty("ContractDate")).equals(t.getProperty("ContractDate"))
					&& time.compareTo(a.getProperty("FromTime", time)) >= 0 && time.compareTo(a.getProperty("ToTime", time)) <= 0) {
				Properties row = (Properties) t.clone();
				row.setProperty("Series", seriesRow((Properties) state.find("Series", "ISINCode", t.getProperty("ISINCode")).get(0)).getProperty("SeriesId"));
				l.add(row);
			}
		}
		return l;
	}

	/** Whether the request's argument is unset or the entry has its value. */
	private static boolean selects(Properties args, String key, Properties entry) {
		return args.getProperty(key) == null || args.getProperty(key).equals(entry.getProperty(key));
	}

	/** The user's trade of the number and date, refused as UnknownTrade when there is none. */
	private Properties trade(Request r, Properties a) {
		for (Iterator i = trades(r, new Properties()).iterator(); i.hasNext();) {
			Properties t = (Properties) i.next();
			if (t.getProperty("ContractNumber").equals(a.getProperty("ContractNumber"))
					&& t.getProperty("ContractDate").equals(a.getProperty("ContractDate")))
				return (Properties) state.find("Trade", "ContractNumber", t.getProperty("ContractNumber")).get(0);
		}
		throw new Refusal("UnknownTrade", "No trade " + a.getProperty("ContractNumber") + " of " + a.getProperty("ContractDate"));
	}

	/**
	 * A transfer: the quantity leaves the trade (NotifyTransfer tells the Result), and the position it made (long for a buy, short
	 * for a sell) moves from the trade's account to the receiver's account of the given type
	 * (no sub-account). Refused for an unknown trade or receiver, or a quantity not above 0 or
	 * above the trade's.
	 */
	private void transfer(Request r, Properties a) {
		String receiver = a.getProperty("ReceiverAbiCode", "");
		long q = Long.parseLong(a.getProperty("Quantity"));
		Properties t = trade(r, a);
		long left = Long.parseLong(t.getProperty("Quantity"));
		if (state.find("Abi", "AbiCode", receiver).isEmpty())
			throw new Refusal("UnknownReceiver", "Unknown receiver " + receiver);
		else if (q <= 0 || q > left)
			throw new Refusal("WrongQuantity", "Quantity " + q + " not within the trade's " + left);
		else {
			t.setProperty("Quantity", String.valueOf(left - q));
			long buy = "B".equals(t.getProperty("Side")) ? q : 0;
			changePosition(t.getProperty("MarketId"), t.getProperty("AccountType"), t.getProperty("AbiCode"), t.getProperty("ISINCode"),
					t.getProperty("SubAccount"), -buy, buy - q);
			changePosition(t.getProperty("MarketId"), a.getProperty("AccountType"), receiver, t.getProperty("ISINCode"), "", buy, q - buy);
			listener.sendResponse(new NotificationData(NotificationData.NOTIFICATION, r.getMessage(), r.getContext(), true, null,
					"NotifyTransfer", "Result=Transferred " + q + " to " + receiver + ";", true));
		}
	}

	/**
	 * A split: the trade is replaced by the new trades (numbers "N-1", "N-2", ..., each with its
	 * quantity, client code and info), which are sent as NotifyTrades, then NotifyTradeSplit tells
	 * the Result. Refused for an unknown
	 * trade, fewer than two new trades, or quantities that are not above 0 or do not add up to the
	 * trade's.
	 */
	private void split(Request r, Properties a) {
		int n = Integer.parseInt(a.getProperty("NewTradesCount", "0"));
		long sum = 0;
		boolean positive = true;
		for (int i = 1; i <= n; i++) {
			try {
				long q = Long.parseLong(a.getProperty("Quantity" + i));
				positive &= q > 0;
				sum += q;
			} catch (NumberFormatException e) {
				positive = false;
			}
		}
		Properties t = trade(r, a);
		if (n < 2 || !positive || sum != Long.parseLong(t.getProperty("Quantity")))
			throw new Refusal("WrongQuantity", "The new trades' quantities add up to " + sum + ", not to the trade's " + t.getProperty("Quantity"));
		else {
			List created = new ArrayList();
			for (int i = 1; i <= n; i++) {
				Properties nt = (Properties) t.clone();
				nt.setProperty("ContractNumber", t.getProperty("ContractNumber") + "-" + i);
				nt.setProperty("Quantity", a.getProperty("Quantity" + i));
				nt.setProperty("ClientCode", a.getProperty("ClientCode" + i, ""));
				nt.setProperty("ClientInfo", a.getProperty("ClientInfo" + i, ""));
				nt.setProperty("Rectify", a.getProperty("Rectify", "N"));
				state.add("Trade", nt);
				created.add(nt);
			}
			t.setProperty("Quantity", "0");
			for (int i = 0; i < created.size(); i++)
				listener.sendResponse(new NotificationData(NotificationData.NOTIFICATION, r.getMessage(), r.getContext(), true, null,
						"NotifyTrades", MarketState.payload((Properties) created.get(i), NONE), false));
			listener.sendResponse(new NotificationData(NotificationData.NOTIFICATION, r.getMessage(), r.getContext(), true, null,
					"NotifyTradeSplit", "Result=Trade " + t.getProperty("ContractNumber") + " split into " + n + " trades;", true));
		}
	}

	/** The margin portfolios whose AbiCode the user sees. */
	private List portfolios(String user) {
		return ofAbiCodes(state.find("MarginPortfolio", null, null), user);
	}

	/**
	 * The positions of a margin portfolio: for a Custom one those whose key
	 * "MarketId,AccountType,AbiCode,ISINCode,SubAccount" is in its PositionKeysList ("k1|k2"); for a
	 * Standard one those of its AccountType (A: any) whose market and ABI code are in its
	 * MembersList ("market,abi|market,abi", abi *ALL: any ABI code of the market).
	 */
	private List positionsOf(Properties portfolio) {
		List keys = Arrays.asList(portfolio.getProperty("PositionKeysList", "").split("\\|"));
		List members = Arrays.asList(portfolio.getProperty("MembersList", "").split("\\|"));
		String accountType = portfolio.getProperty("AccountType", "A");
		List l = state.find("Position", null, null);
		l.removeIf(o -> {
			Properties p = (Properties) o;
			if ("Custom".equals(portfolio.getProperty("Type")))
				return !keys.contains(positionKey(p));
			return !"A".equals(accountType) && !accountType.equals(p.getProperty("AccountType"))
					|| !members.contains(p.getProperty("MarketId") + "," + p.getProperty("AbiCode")) && !members.contains(p.getProperty("MarketId") + ",*ALL");
		});
		return l;
	}

	private static String positionKey(Properties p) {
		return p.getProperty("MarketId") + "," + p.getProperty("AccountType") + "," + p.getProperty("AbiCode") + "," + p.getProperty("ISINCode")
				+ "," + p.getProperty("SubAccount");
	}

	/**
	 * The margin of a portfolio: the sum over its positions of (CurrentShort - CurrentLong) times
	 * the series' ClosingPrice times 10%, to the cent (negative when the long side is worth more).
	 */
	private BigDecimal margin(Properties portfolio) {
		return margin(positionsOf(portfolio));
	}

	/** The margin of the positions, by the formula above. */
	private BigDecimal margin(List positions) {
		BigDecimal sum = BigDecimal.ZERO;
		for (Iterator i = positions.iterator(); i.hasNext();) {
			Properties p = (Properties) i.next();
			long net = Long.parseLong(p.getProperty("CurrentShort", "0")) - Long.parseLong(p.getProperty("CurrentLong", "0"));
			for (Iterator s = state.find("Series", "ISINCode", p.getProperty("ISINCode")).iterator(); s.hasNext();)
				sum = sum.add(new BigDecimal(((Properties) s.next()).getProperty("ClosingPrice")).multiply(BigDecimal.valueOf(net)));
		}
		return sum.multiply(new BigDecimal("0.1")).setScale(2, RoundingMode.HALF_UP);
	}

	/**
	 * The portfolio as the client gets it: its InitialMargin (the margin when its limit was last
	 * submitted, the base of its limit lines), PortfolioStatus (A, R removed) and MarginLimitStatus
	 * (A with a MarginLimitName, R when removed, else empty).
	 */
	private Properties portfolioRow(Properties portfolio, String status, String limitStatus) {
		if (portfolio.getProperty("InitialMargin") == null)
			portfolio.setProperty("InitialMargin", margin(portfolio).toPlainString());
		Properties row = (Properties) portfolio.clone();
		row.setProperty("PortfolioStatus", status);
		row.setProperty("MarginLimitStatus",
				limitStatus != null ? limitStatus : portfolio.getProperty("MarginLimitName", "").isEmpty() ? "" : "A");
		return row;
	}

	/**
	 * Sends the portfolio's current margin (PortfolioName, MarginValue, ValuationDate
	 * yyyyMMddHHmmss) to the subscriber r, or to every subscriber of the subscription that sees
	 * its ABI code when r is null; a portfolio without margin limit has none.
	 */
	private void pushMargin(Properties portfolio, String subscription, Request r) {
		if (portfolio.getProperty("MarginLimitName", "").isEmpty())
			return;
		Properties value = entry("PortfolioName", portfolio.getProperty("PortfolioName"), "MarginValue", margin(portfolio).toPlainString(),
				"ValuationDate", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
		push(subscription, subscription.endsWith("Values") ? "NotifySubMarginLimitValues" : "NotifySubMarginLimitParameters", value,
				portfolio.getProperty("AbiCode"), r);
	}

	/**
	 * Adds (SubmitMarginLimit{Standard|Custom}Portfolio), changes (...Change) or deletes
	 * (SubmitMarginLimitDelete) the portfolio of the payload's PortfolioName, with its
	 * AbiCode, AccountType, MembersList or PositionKeysList, MarginLimitName and Limit1-3. Refuses
	 * (error class = the command) a missing name, an added name that exists or a changed/deleted
	 * one that does not or is of the other type, an ABI code the user does not see, a MembersList
	 * entry that is not "market,abi", a position key of no position, a non-numeric limit or a
	 * margin limit without Limit1. Pushes the portfolio to the parameter subscribers, its
	 * InitialMargin recomputed, and its margin to the value subscribers.
	 */
	private void submitMarginLimit(Request r, String command) {
		Properties p = args(r);
		String name = p.getProperty("PortfolioName", ""), type = command.contains("Custom") ? "Custom" : "Standard";
		List found = state.find("MarginPortfolio", "PortfolioName", name);
		Properties portfolio = found.isEmpty() ? null : (Properties) found.get(0);
		boolean add = !command.endsWith("Change") && !command.endsWith("Delete"), delete = command.endsWith("Delete");
		String error = null;
		if (name.isEmpty())
			error = "PortfolioName is required";
		else if (add && portfolio != null)
			error = "Portfolio " + name + " exists already";
		else if (!add && (portfolio == null || !delete && !type.equals(portfolio.getProperty("Type"))))
			error = "No " + (delete ? "" : type + " ") + "portfolio " + name;
		else if (!abiCodes(r.getMessage().getUser()).contains(delete ? portfolio.getProperty("AbiCode") : p.getProperty("AbiCode", "")))
			error = "ABI code " + (delete ? portfolio : p).getProperty("AbiCode", "") + " is not yours";
		else if (!delete && "Standard".equals(type) && !p.getProperty("MembersList", "").matches("[^,|]+,[^,|]+(\\|[^,|]+,[^,|]+)*"))
			error = "MembersList must be market,abi|market,abi...";
		else if (!delete && p.getProperty("MarginLimitName", "").length() > 0 && p.getProperty("Limit1", "").isEmpty())
			error = "A margin limit needs Limit1";
		if (error != null)
			throw new Refusal(command, error);
		if (!delete)
			numericLimits(p, command);
		List known = new ArrayList();
		for (Iterator i = state.find("Position", null, null).iterator(); i.hasNext();)
			known.add(positionKey((Properties) i.next()));
		String[] keys = "Custom".equals(type) && !delete ? p.getProperty("PositionKeysList", "").split("\\|") : new String[0];
		for (int k = 0; k < keys.length; k++)
			if (keys[k].length() > 0 && !known.contains(keys[k]))
				throw new Refusal(command, "No position " + keys[k]);
		String today = day(0);
		String limitStatus = null;
		if (add) {
			portfolio = entry("PortfolioName", name, "Type", type, "CreationDate", today);
			state.add("MarginPortfolio", portfolio);
		} else if (delete) {
			state.remove("MarginPortfolio", found);
			limitStatus = "R";
		} else if (p.getProperty("MarginLimitName", "").isEmpty() && !portfolio.getProperty("MarginLimitName", "").isEmpty())
			limitStatus = "R";
		if (!delete) {
			String[] copy = { "AbiCode", "AccountType", "MembersList", "PositionKeysList", "MarginLimitName", "Limit1", "Limit2", "Limit3" };
			for (int c = 0; c < copy.length; c++)
				portfolio.setProperty(copy[c], p.getProperty(copy[c], ""));
			portfolio.setProperty("ModifyDate", today);
			portfolio.remove("InitialMargin");
		}
		push("SubscribeMarginLimitParameters", "NotifySubMarginLimitParameters", portfolioRow(portfolio, delete ? "R" : "A", limitStatus),
				portfolio.getProperty("AbiCode"), null);
		if (!delete)
			pushMargin(portfolio, "SubscribeMarginLimitValues", null);
	}

	/**
	 * The margin of the request's portfolio (PortfolioName; none without one) with the positions
	 * of its PositionsDeltaList ("market,accountType,abi,isin,subAccount,L|S,qty|...") added.
	 */
	private BigDecimal whatIfMargin(Request r) {
		String name = arg(r, "PortfolioName");
		List positions = new ArrayList();
		for (Iterator i = state.find("MarginPortfolio", "PortfolioName", name == null ? "" : name).iterator(); i.hasNext();)
			positions.addAll(positionsOf((Properties) i.next()));
		String[] deltas = arg(r, "PositionsDeltaList").split("\\|");
		for (int d = 0; d < deltas.length; d++) {
			String[] f = deltas[d].split(",");
			positions.add(entry("ISINCode", f[3], "L".equals(f[5]) ? "CurrentLong" : "CurrentShort", f[6]));
		}
		return margin(positions);
	}
}
