package unnamed;

import it.brilevik.trsp.log.impl.FileLogger;

import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Log of the transport. It writes through the handler class named by "trsp.logger.impl" (to the
 * console when unset) at the level named by "trsp.logger.level" (INFO when unset); a change of
 * either setting takes effect at the next call.
 */
public class TrspLog
{
	private static final Logger logger = Logger.getLogger("it.brilevik.trsp");
	private static String impl;
	private static String level;
	private static Handler handler;

	public static boolean isLoggable(Level l)
	{
		return logger().isLoggable(l);
	}

	public static void log(Level l, String msg)
	{
		logger().log(l, msg);
	}

	/**
	 * Rereads both settings on every call, under the class lock, so a change applies at the next
	 * log call.
	 */
	private static synchronized Logger logger()
	{
		TrspProperties p = TrspRuntime.getProperties();
		String implName = p.getProperty("trsp.logger.impl");
		// An empty handler name counts as unset.
		if(implName != null && implName.length() == 0)
			implName = null;
		// Acts only when the name changes, so the handler is not rebuilt on each call.
		if(implName == null ? impl != null : !implName.equals(impl))
		{
			impl = implName;
			// The old handler is removed and closed before the new one is made, so a failed
			// creation leaves none.
			if(handler != null)
			{
				logger.removeHandler(handler);
				handler.close();
				handler = null;
			}
			if(implName != null)
			{
				try
				{
					Handler h = (Handler)Class.forName(implName).getConstructor().newInstance();
					// FileLogger is given the settings before it is added.
					if(h instanceof FileLogger)
						((FileLogger)h).init(p);
					logger.addHandler(h);
					handler = h;
				}
				catch(Exception e)
				{
					// The name is already stored, so a handler that cannot be made is not retried
					// until the setting changes. Meanwhile the parent handlers are used.
					System.err.println("TrspLog: cannot create logger " + implName + ": " + e);
				}
			}
			// Parent handlers are used only when no handler of our own is set.
			logger.setUseParentHandlers(handler == null);
		}
		String levelName = p.getProperty("trsp.logger.level");
		if(levelName == null ? level != null : !levelName.equals(level))
		{
			level = levelName;
			try
			{
				// An unset or empty level, or one Level.parse rejects, sets null, so the parent
				// logger's level applies. "FINE" and "500" both parse.
				logger.setLevel(levelName == null || levelName.length() == 0 ? null : Level.parse(levelName));
			}
			catch(IllegalArgumentException e)
			{
				logger.setLevel(null);
			}
		}
		return logger;
	}
}
