package standin;

import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.trsp.conf.market.ConnectionConf;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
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
	/** The handler configured with each conf (StandInServer.getHandler). */
	static final Map HANDLERS = Collections.synchronizedMap(new WeakHashMap());

	private ChannelListener listener;
	private MarketState state;
	/** The subscriptions: {client, SubscribeRequest}. */
	private final List subscribers = new ArrayList();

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
		// Step 09: the clearing data layer's static data and its two subscriptions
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
			notifyAll(r, ofAbiCodes(state.find("SubAccount", null, null), r.getMessage().getUser()), "Notify.SubAccounts", NONE);
			break;
		case "SubscribeSeries":
		case "SubscribePositions":
			subscribers.add(new Object[] { ServerConnector.currentClient(), r });
			notifyAll(r, rows(name, r.getMessage().getUser()), name, NONE);
			break;
		// Step 15: contract transfers, the trades massive upload and the trade split
		case "InquireReceivers":
			notifyAll(r, receivers(), "NotifyReceivers", NONE);
			break;
		case "InquireUserType":
			List type = state.find("UserType", "User", r.getMessage().getUser());
			if (type.isEmpty())
				type.add(PropertyParser.parse("UserType=1;", ';'));
			notifyAll(r, type, "NotifyUserType", new String[] { "User" });
			break;
		case "InquireTrades":
			notifyAll(r, trades(r), "NotifyTrades", NONE);
			break;
		case "SubmitTransfer":
			transfer(r, PropertyParser.parse(r.getPayload(), ';'));
			break;
		case "SubmitTradeSplit":
			split(r, PropertyParser.parse(r.getPayload(), ';'));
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
		double itm = 0;
		for (Iterator i = state.find("Series", "ISINCode", p.getProperty("ISINCode")).iterator(); i.hasNext();) {
			Properties s = seriesRow((Properties) i.next());
			String[] copy = { "SeriesId", "Symbol", "ProductType", "ExpirationDate", "StrikePrice", "PutCall" };
			for (int c = 0; c < copy.length; c++)
				if (s.getProperty(copy[c]) != null)
					row.setProperty(copy[c], s.getProperty(copy[c]));
			row.setProperty("ExpirationMonth", s.getProperty("ExpiryPeriod"));
			if ("O".equals(s.getProperty("ProductType"))) {
				double diff = Double.parseDouble(s.getProperty("UnderlyingPrice")) - Double.parseDouble(s.getProperty("StrikePrice"));
				itm = ("C".equals(s.getProperty("PutCall")) ? diff : -diff) * Long.parseLong(p.getProperty("CurrentLong", "0"));
			}
		}
		row.setProperty("InTheMoneyAmount", String.valueOf(itm));
		return row;
	}

	/**
	 * Adds the quantities to a position's CurrentLong and CurrentShort (a new position when there
	 * is none) and pushes its row; the steps that change positions (exercise, transfers) call it.
	 *
	 * @return the position entry, to change further and push again
	 */
	public synchronized Properties changePosition(String marketId, String accountType, String abiCode, String isin, String subAccount,
			long longDelta, long shortDelta) {
		Properties p = state.position(marketId, accountType, abiCode, isin, subAccount);
		p.setProperty("CurrentLong", String.valueOf(Long.parseLong(p.getProperty("CurrentLong")) + longDelta));
		p.setProperty("CurrentShort", String.valueOf(Long.parseLong(p.getProperty("CurrentShort")) + shortDelta));
		pushPosition(p);
		return p;
	}

	/**
	 * Pushes a position's row to the SubscribePositions subscribers that see its ABI code.
	 */
	public synchronized void pushPosition(Properties position) {
		for (Iterator i = subscribers.iterator(); i.hasNext();) {
			Object[] sub = (Object[]) i.next();
			final Request r = (Request) sub[1];
			if ("SubscribePositions".equals(r.getClassName()) && abiCodes(r.getMessage().getUser()).contains(position.getProperty("AbiCode")))
				ServerConnector.runAs(sub[0], () -> listener.sendResponse(new NotificationData(NotificationData.NOTIFICATION, r.getMessage(),
						r.getContext(), true, null, "SubscribePositions", MarketState.payload(positionRow(position), NONE), true)));
		}
	}

	/** The ABI codes of every member, with the member's name. */
	private List receivers() {
		List l = new ArrayList();
		for (Iterator i = state.find("Abi", null, null).iterator(); i.hasNext();) {
			Properties abi = (Properties) i.next();
			Properties p = new Properties();
			p.setProperty("AbiCode", abi.getProperty("AbiCode"));
			p.setProperty("Name", ((Properties) state.find("Member", "Member", abi.getProperty("Member")).get(0)).getProperty("MemberName"));
			l.add(p);
		}
		return l;
	}

	/**
	 * The trades of the ABI codes the user sees that are left (Quantity above 0), each with its
	 * series name and its ContractDate (yyyyMMdd: today less the seed's DaysAgo). Every argument
	 * of the request (MarketId, BusinessDate, AccountType, Side, FromTime and ToTime, hhmmss) that
	 * is set filters them.
	 */
	private List trades(Request r) {
		Properties a = PropertyParser.parse(r.getPayload(), ';');
		List l = new ArrayList();
		for (Iterator i = ofAbiCodes(state.find("Trade", null, null), r.getMessage().getUser()).iterator(); i.hasNext();) {
			Properties t = (Properties) i.next();
			if (t.getProperty("ContractDate") == null) {
				Calendar c = Calendar.getInstance();
				c.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(t.getProperty("DaysAgo", "0")));
				t.setProperty("ContractDate", new SimpleDateFormat("yyyyMMdd").format(c.getTime()));
			}
			String time = t.getProperty("ContractTime");
			if (Long.parseLong(t.getProperty("Quantity")) > 0 && is(a, "MarketId", t) && is(a, "AccountType", t) && is(a, "Side", t)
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
	private static boolean is(Properties args, String key, Properties entry) {
		return args.getProperty(key) == null || args.getProperty(key).equals(entry.getProperty(key));
	}

	/** The user's trade of the number and date, or null. */
	private Properties trade(Request r, Properties a) {
		for (Iterator i = trades(r).iterator(); i.hasNext();) {
			Properties t = (Properties) i.next();
			if (t.getProperty("ContractNumber").equals(a.getProperty("ContractNumber"))
					&& t.getProperty("ContractDate").equals(a.getProperty("ContractDate")))
				return (Properties) state.find("Trade", "ContractNumber", t.getProperty("ContractNumber")).get(0);
		}
		return null;
	}

	/**
	 * A transfer: the quantity leaves the trade, and the position it made (long for a buy, short
	 * for a sell) moves from the trade's account to the receiver's account of the given type
	 * (no sub-account). Refused for an unknown trade or receiver, or a quantity not above 0 or
	 * above the trade's.
	 */
	private void transfer(Request r, Properties a) {
		String receiver = a.getProperty("ReceiverAbiCode", "");
		Properties t = trade(r, PropertyParser.parse("ContractNumber=" + a.getProperty("ContractNumber") + ";ContractDate="
				+ a.getProperty("ContractDate") + ";", ';'));
		long q = Long.parseLong(a.getProperty("Quantity")), left = t == null ? 0 : Long.parseLong(t.getProperty("Quantity"));
		if (t == null)
			fail(r, "No trade " + a.getProperty("ContractNumber") + " of " + a.getProperty("ContractDate"));
		else if (state.find("Abi", "AbiCode", receiver).isEmpty())
			fail(r, "Unknown receiver " + receiver);
		else if (q <= 0 || q > left)
			fail(r, "Quantity " + q + " not within the trade's " + left);
		else {
			t.setProperty("Quantity", String.valueOf(left - q));
			long buy = "B".equals(t.getProperty("Side")) ? q : 0;
			changePosition(t.getProperty("MarketId"), t.getProperty("AccountType"), t.getProperty("AbiCode"), t.getProperty("ISINCode"),
					t.getProperty("SubAccount"), -buy, buy - q);
			changePosition(t.getProperty("MarketId"), a.getProperty("AccountType"), receiver, t.getProperty("ISINCode"), "", buy, q - buy);
			listener.sendResponse(new NotificationData(NotificationData.SUBMIT_REPLY, r.getMessage(), r.getContext(), true, null,
					"Transferred " + q + " to " + receiver, null, true));
		}
	}

	/**
	 * A split: the trade is replaced by the new trades (numbers "N-1", "N-2", ..., each with its
	 * quantity, client code and info), which are sent as NotifyTrades. Refused for an unknown
	 * trade, fewer than two new trades, or quantities that are not above 0 or do not add up to the
	 * trade's.
	 */
	private void split(Request r, Properties a) {
		Properties t = trade(r, a);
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
		if (t == null)
			fail(r, "No trade " + a.getProperty("ContractNumber") + " of " + a.getProperty("ContractDate"));
		else if (n < 2 || !positive || sum != Long.parseLong(t.getProperty("Quantity")))
			fail(r, "The new trades' quantities add up to " + sum + ", not to the trade's " + t.getProperty("Quantity"));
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
						"NotifyTrades", MarketState.payload((Properties) created.get(i), NONE), i == created.size() - 1));
			listener.sendResponse(new NotificationData(NotificationData.SUBMIT_REPLY, r.getMessage(), r.getContext(), true, null,
					"Trade " + t.getProperty("ContractNumber") + " split into " + n + " trades", null, true));
		}
	}
}
