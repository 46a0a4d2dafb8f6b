package it.brilevik.gatemarket.clearing.tools.datastorage;

import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.core.Session;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;
import it.brilevik.gatemarket.util.Message;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.RequestContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import unnamed.InquireRequest;
import unnamed.Market;
import unnamed.NotificationData;
import unnamed.SubscribeRequest;
import unnamed.ToolInfo;

/**
 * The clearing tools' static data, loaded once from the server at the client's start (load): the
 * user's ABI code and the codes it manages, the markets, their symbols (the MTA symbols of MTA
 * markets) and product groups, and the sub-accounts. The live series and positions are the
 * subscriptions' data components (DataComponentFactory), subscribed to by the same load.
 */
public class DataStorage {

	/**
	 * Created eagerly, so every caller shares the same storage.
	 */
	private static final DataStorage instance = new DataStorage();

	private String abiCode;
	private final Map managedAbiCodes = new HashMap();
	private final Map markets = new LinkedHashMap();
	private final Map marketAbiCodes = new HashMap();
	private String defaultMarketId;
	private final Map symbols = new HashMap();
	private final Map mtaSymbols = new HashMap();
	private final List symbolEntries = new ArrayList();
	private final List subAccounts = new ArrayList();

	public static DataStorage getInstance() {
		return instance;
	}

	/**
	 * Replaces what the storage and the data components hold: asks the server for the static data
	 * and subscribes to the series and positions through the session, and waits until every answer
	 * is in.
	 *
	 * @throws Exception when the server fails a request or does not answer within the timeout
	 */
	public void load(Session session, long timeoutMillis) throws Exception {
		// Clears under the same lock as the getters, so a getter sees either the old data or empty
		// data, never a mix.
		synchronized (this) {
			abiCode = defaultMarketId = null;
			managedAbiCodes.clear();
			markets.clear();
			marketAbiCodes.clear();
			symbols.clear();
			mtaSymbols.clear();
			symbolEntries.clear();
			subAccounts.clear();
		}
		// load must not run on the event thread, because invokeAndWait throws there. The old rows
		// are cleared before subscribing. Rows are added by tasks queued on the event thread, so
		// new rows always come after the clear.
		SwingUtilities.invokeAndWait(() -> {
			DataComponentFactory.getDataComponent("SubscribeSeries").getTableModel().clearRows();
			DataComponentFactory.getDataComponent("SubscribePositions").getTableModel().clearRows();
		});
		Loader loader = new Loader();
		ToolInfo info = new ToolInfo();
		info.setId("CLEARING_DATA");
		// The Loader needs a ToolInfo id to act as a tool of the session.
		loader.start(session, info);
		// the session sends in order and the server answers in order: once the last inquiry's reply
		// is in, so are the subscriptions' rows
		String[] names = { "SubscribeSeries", "SubscribePositions", "InquireAbiCodes", "InquireMarkets", "InquireSymbols", "InquireSubAccounts" };
		// The first two names are subscriptions and the last four are inquiries. The latch counts
		// only the four inquiries. InquireMarkets must come before InquireSymbols, because put
		// looks up each symbol's market.
		for (int i = 0; i < names.length; i++) {
			Message m = loader.createMessage(names[i]);
			String[] command = { names[i], "GKMarket=CCG;", "1" };
			loader.sendRequest(i < 2 ? new SubscribeRequest(m, command) : new InquireRequest(m, command));
		}
		// await returns false on timeout. The subscriptions are still running at that point.
		if (!loader.replies.await(timeoutMillis, TimeUnit.MILLISECONDS))
			throw new Exception("The clearing data did not arrive within " + timeoutMillis + " ms");
		// Only the last failed inquiry's description is kept.
		if (loader.error != null)
			throw new Exception("The clearing data could not be loaded: " + loader.error);
		// the subscriptions' rows reach their components on the event thread
		SwingUtilities.invokeAndWait(() -> {
		});
	}

	public String getAbiCode() {
		return abiCode;
	}

	/**
	 * @return the ABI codes the given code manages (clears for)
	 */
	public synchronized List<String> getManagedAbiCodes(String abi) {
		// Returns a copy, so callers may add to it (loadAbiCodes and getMarkets do) without
		// changing the storage.
		List l = (List) managedAbiCodes.get(abi);
		return l == null ? new ArrayList() : new ArrayList(l);
	}

	/**
	 * @return every market, in the server's order
	 */
	public synchronized Collection<Market> getMarkets() {
		return new ArrayList(markets.values());
	}

	/**
	 * @return the markets the ABI code is active in; with managed, also those of the codes it
	 *         manages
	 */
	public synchronized List<Market> getMarkets(String abi, boolean managed) {
		// getManagedAbiCodes returns a fresh list, so adding abi here leaves the storage
		// untouched.
		List codes = managed ? getManagedAbiCodes(abi) : new ArrayList();
		codes.add(abi);
		List l = new ArrayList();
		for (Iterator i = markets.values().iterator(); i.hasNext();) {
			Market m = (Market) i.next();
			// Every market put into markets also has an entry here, because put stores both
			// together.
			List active = (List) marketAbiCodes.get(m.getId());
			for (Iterator c = codes.iterator(); c.hasNext();) {
				if (active.contains(c.next())) {
					l.add(m);
					break;
				}
			}
		}
		return l;
	}

	public synchronized Market getMarket(String id) {
		return (Market) markets.get(id);
	}

	public synchronized String getDefaultMarketId() {
		return defaultMarketId;
	}

	public synchronized Collection<String> getSymbols(String marketId) {
		return new TreeSet((Collection) symbols.getOrDefault(marketId, new TreeSet()));
	}

	public synchronized Collection<String> getMtaSymbols(String marketId) {
		return new TreeSet((Collection) mtaSymbols.getOrDefault(marketId, new TreeSet()));
	}

	/**
	 * @return the symbols of every market, MTA symbols included
	 */
	public synchronized Collection<String> getAllSymbols() {
		TreeSet s = new TreeSet();
		for (Iterator i = symbolEntries.iterator(); i.hasNext();)
			s.add(((Properties) i.next()).getProperty("Symbol"));
		return s;
	}

	public synchronized Collection<String> getProductGroupsByMarket(String marketId) {
		return productGroups("MarketId", marketId);
	}

	public synchronized Collection<String> getProductGroupsBySymbol(String symbol) {
		return productGroups("Symbol", symbol);
	}

	/**
	 * @return the sub-accounts of the ABI code on the market for the account type ("P" house, "C"
	 *         client)
	 */
	public synchronized List<String> getSubAccounts(String marketId, String abi, String accountType) {
		List l = new ArrayList();
		for (Iterator i = subAccounts.iterator(); i.hasNext();) {
			Properties p = (Properties) i.next();
			// Matching is exact and case-sensitive on all three fields.
			if (p.getProperty("MarketId").equals(marketId) && p.getProperty("AbiCode").equals(abi)
					&& p.getProperty("AccountType").equals(accountType))
				l.add(p.getProperty("SubAccount"));
		}
		return l;
	}

	/**
	 * @return copies of the series rows the SubscribeSeries subscription holds; on the event thread
	 */
	public Collection getSubscribedSeries() {
		PositionsTableModel model = DataComponentFactory.getDataComponent("SubscribeSeries").getTableModel();
		List l = new ArrayList();
		for (int i = 0; i < model.getRowCount(); i++)
			l.add(new HashMap(model.getRow(i)));
		return l;
	}

	private Collection<String> productGroups(String key, String value) {
		TreeSet s = new TreeSet();
		for (Iterator i = symbolEntries.iterator(); i.hasNext();) {
			Properties p = (Properties) i.next();
			if (value.equals(p.getProperty(key)))
				s.add(p.getProperty("ProductGroup"));
		}
		return s;
	}

	private static List split(String list) {
		List l = new ArrayList();
		// A null list gives no codes and empty pieces are dropped: ",A,,B," gives [A, B].
		String[] s = list == null ? new String[0] : list.split(",");
		for (int i = 0; i < s.length; i++)
			if (s[i].length() > 0)
				l.add(s[i]);
		return l;
	}

	/** Puts one entry the server sent into the storage, by its notification class. */
	public synchronized void put(String className, Properties p) {
		switch (className) {
		case "Notify.AbiCodes":
			// Each Notify.AbiCodes replaces the user's code, so the last one wins.
			abiCode = p.getProperty("AbiCode");
			managedAbiCodes.put(abiCode, split(p.getProperty("ManagedAbiCodes")));
			break;
		case "Notify.Markets":
			String id = p.getProperty("MarketId");
			markets.put(id, new Market(id, p.getProperty("MarketType")));
			marketAbiCodes.put(id, split(p.getProperty("AbiCodes")));
			// If several markets are marked Default "1", the last one wins.
			if ("1".equals(p.getProperty("Default")))
				defaultMarketId = id;
			break;
		case "Notify.Symbols":
			symbolEntries.add(p);
			// The symbol's market must already be stored, or getMarket returns null and this line
			// throws. The order of the inquiries ensures this.
			Map m = "MTA".equals(getMarket(p.getProperty("MarketId")).getMarketType()) ? mtaSymbols : symbols;
			((Collection) m.computeIfAbsent(p.getProperty("MarketId"), k -> new TreeSet())).add(p.getProperty("Symbol"));
			break;
		case "Notify.SubAccounts":
			subAccounts.add(p);
			break;
		}
	}

	/**
	 * The storage's link to the session: sends the load's requests and takes their answers.
	 */
	private class Loader extends ToolInstance {

		/**
		 * 4 is the number of Inquire requests load sends. Adding or removing an inquiry means
		 * changing this count.
		 */
		final CountDownLatch replies = new CountDownLatch(4);
		String error;

		public void onInquireReply(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String errorDescription,
				long queuePriority, long expirationTime, NotificationData notificationData) {
			// error is written on the session's thread and read by load after await. The latch
			// makes the write visible to that read.
			if (!nullCode)
				error = errorDescription;
			// Counts down whether the inquiry failed or not, so a failure ends the wait and load
			// then reports the error.
			if (message.getProperty("ClassName").startsWith("Inquire"))
				replies.countDown();
		}

		public void onNotification(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String errorDescription,
				String requestId, boolean isComplete, long queuePriority, long timestamp, NotificationData notificationData) {
			// Subscription rows go to the component named by the notification class. Every other
			// notification is static data for put.
			if (errorDescription.startsWith("Subscribe"))
				DataComponentFactory.getDataComponent(errorDescription).putRow(new HashMap(PropertyParser.parse(requestId, ';')));
			else
				put(errorDescription, PropertyParser.parse(requestId, ';'));
		}
	}
}
