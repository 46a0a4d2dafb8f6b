package it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents;

import java.util.HashMap;
import java.util.Map;

/**
 * The client's live data components, one per subscription, by the subscription's name:
 * "SubscribeSeries" (series rows keyed MarketId\ISINCode\) and "SubscribePositions" (position
 * rows keyed MarketId\AccountType\AbiCode\ISINCode\SubAccount\).
 */
public class DataComponentFactory {

	/**
	 * Filled once when the class loads and only read afterwards, so it needs no lock.
	 */
	private static final Map components = new HashMap();

	static {
		components.put("SubscribeSeries", new DataComponent(new String[] { "MarketId", "ISINCode" }));
		components.put("SubscribePositions", new DataComponent(new String[] { "MarketId", "AccountType", "AbiCode", "ISINCode", "SubAccount" }));
	}

	/**
	 * @return the component of the subscription, or null for a name there is none of
	 */
	public static DataComponent getDataComponent(String name) {
		return (DataComponent) components.get(name);
	}
}
