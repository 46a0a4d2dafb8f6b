/*
 * Keeps a static map from message type to the tools registered for it; a tool registered twice is
 * called twice.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.ToolInstance;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Delivers tool messages to the tools registered for their type.
 */
public class MessageBus {

	private static final Map listeners = new HashMap();

	public static synchronized void register(String type, ToolInstance tool) {
		List l = (List) listeners.get(type);
		if (l == null)
			listeners.put(type, l = new ArrayList());
		l.add(tool);
	}

	public static void send(ToolMessage message) {
		List l;
		synchronized (MessageBus.class) {
			// Delivery works on a copy taken under the lock, so a tool that registers during
			// delivery does not change the current delivery.
			l = new ArrayList((List) listeners.getOrDefault(message.getType(), new ArrayList()));
		}
		for (Iterator i = l.iterator(); i.hasNext();)
			((ToolInstance) i.next()).onToolMessage(message);
	}
}
