package it.brilevik.gatemarket.gui.ui.matchingcombobox;

import java.util.Iterator;
import java.util.TreeMap;

/**
 * Items by key, found by the start of their key, in key order.
 */
public class MatchingMap {

	/** Joins the keys returned by getMatches. */
	public static final String SEPARATOR = "\n";

	private final TreeMap map = new TreeMap();

	/** The keys starting with prefix, joined by SEPARATOR; "" when none does or prefix is empty. */
	public String getMatches(String prefix) {
		StringBuilder sb = new StringBuilder();
		// An empty prefix would match every key, so it matches none.
		if (prefix.length() == 0)
			return "";
		// tailMap starts at the first key not below prefix and keys sharing the prefix come next,
		// so the first key without it ends the scan.
		for (Iterator it = map.tailMap(prefix).keySet().iterator(); it.hasNext();) {
			String key = (String) it.next();
			if (!key.startsWith(prefix))
				break;
			if (sb.length() > 0)
				sb.append(SEPARATOR);
			sb.append(key);
		}
		return sb.toString();
	}

	/** The item under exactly this key, or null. */
	public Object get(String key) {
		return map.get(key);
	}

	public void put(String key, String item) throws MatchingException {
		// A key holding SEPARATOR would be split into two matches by getMatches.
		if (key == null || key.length() == 0 || key.indexOf(SEPARATOR) != -1)
			throw new MatchingException("Invalid matching key: " + key);
		map.put(key, item);
	}
}
