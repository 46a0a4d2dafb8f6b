package standin;

import it.brilevik.gatemarket.util.PropertyParser;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the back-end's data store: the market's state in memory, seeded from the data file
 * named by standin.seed (default stubs/standin-seed.txt). Each line "Kind:k=v;k=v;" is one entry
 * of that kind; the entries of a kind keep the file's order.
 */
public class MarketState {

	private final Map entries = new HashMap();

	public MarketState(String seedFile) throws IOException {
		try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(seedFile), StandardCharsets.UTF_8))) {
			for (String line; (line = r.readLine()) != null;) {
				int colon = line.indexOf(':');
				if (line.startsWith("#") || colon < 0)
					continue;
				add(line.substring(0, colon).trim(), PropertyParser.parse(line.substring(colon + 1), ';'));
			}
		}
	}

	public synchronized void add(String kind, Properties entry) {
		List l = (List) entries.get(kind);
		if (l == null)
			entries.put(kind, l = new ArrayList());
		l.add(entry);
	}

	/**
	 * Drops the given entries of the kind.
	 */
	public synchronized void remove(String kind, List gone) {
		List l = (List) entries.get(kind);
		if (l != null)
			l.removeIf(p -> gone.stream().anyMatch(g -> g == p));
	}

	/**
	 * @return the entries of the kind whose key has the value (every entry of the kind when key is
	 *         null)
	 */
	public synchronized List find(String kind, String key, String value) {
		List l = new ArrayList();
		for (Iterator i = ((List) entries.getOrDefault(kind, new ArrayList())).iterator(); i.hasNext();) {
			Properties p = (Properties) i.next();
			if (key == null || String.valueOf(value).equals(p.getProperty(key)))
				l.add(p);
		}
		return l;
	}

	/** @return the entries of the kind that have all the key, value pairs */
	public synchronized List where(String kind, String... kv) {
		List l = find(kind, null, null);
		for (int i = 0; i < kv.length; i += 2) {
			String k = kv[i], v = String.valueOf(kv[i + 1]);
			l.removeIf(p -> !v.equals(((Properties) p).getProperty(k)));
		}
		return l;
	}

	/**
	 * @return the Position entry with the key fields; a new one with no quantities when there is
	 *         none
	 */
	public synchronized Properties position(String marketId, String accountType, String abiCode, String isin, String subAccount) {
		String[] kv = { "MarketId", marketId, "AccountType", accountType, "AbiCode", abiCode, "ISINCode", isin, "SubAccount", subAccount };
		List l = where("Position", kv);
		if (!l.isEmpty())
			return (Properties) l.get(0);
		Properties p = new Properties();
		for (int k = 0; k < kv.length; k += 2)
			p.setProperty(kv[k], kv[k + 1]);
		String[] zero = { "OpeningLong", "OpeningShort", "CurrentLong", "CurrentShort" };
		for (int k = 0; k < zero.length; k++)
			p.setProperty(zero[k], "0");
		add("Position", p);
		return p;
	}

	/**
	 * @return the entry as a "k=v;" payload, without the given keys
	 */
	public static String payload(Properties entry, String[] without) {
		Properties p = (Properties) entry.clone();
		for (int i = 0; i < without.length; i++)
			p.remove(without[i]);
		StringBuilder sb = new StringBuilder();
		for (Iterator i = p.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			sb.append(e.getKey()).append('=').append(e.getValue()).append(';');
		}
		return sb.toString();
	}
}
