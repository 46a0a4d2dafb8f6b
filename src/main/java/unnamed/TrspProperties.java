package unnamed;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Settings of the transport. A key that was never set falls back to the system property of the
 * same name; setting a key to null removes it.
 */
public class TrspProperties
{
	private Map props = new TreeMap();

	public synchronized String getProperty(String key)
	{
		String v = (String)props.get(key);
		// Only keys absent here fall back to system properties. A key set here hides the system
		// property, even when its value is empty.
		return v != null ? v : System.getProperty(key);
	}

	public synchronized void set(String key, String value)
	{
		// Removing the key lets the system property show through again.
		if(value == null)
			props.remove(key);
		else
			props.put(key, value);
	}

	/** One ">key=value" line per property set, sorted by key. */
	public synchronized String toString()
	{
		StringBuilder sb = new StringBuilder();
		// The TreeMap keeps keys sorted. With keys a and b this gives ">a=1\n>b=2", with no
		// trailing newline, and "" when nothing is set.
		for(Iterator it = props.entrySet().iterator(); it.hasNext();)
		{
			Map.Entry e = (Map.Entry)it.next();
			sb.append('>').append(e.getKey()).append('=').append(e.getValue());
			if(it.hasNext())
				sb.append('\n');
		}
		return sb.toString();
	}
}
