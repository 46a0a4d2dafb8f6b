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

	private static synchronized Logger logger()
	{
		TrspProperties p = TrspRuntime.getProperties();
		String i = p.getProperty("trsp.logger.impl");
		if(i != null && i.length() == 0)
			i = null;
		if(i == null ? impl != null : !i.equals(impl))
		{
			impl = i;
			if(handler != null)
			{
				logger.removeHandler(handler);
				handler.close();
				handler = null;
			}
			if(i != null)
			{
				try
				{
					Handler h = (Handler)Class.forName(i).getConstructor().newInstance();
					if(h instanceof FileLogger)
						((FileLogger)h).init(p);
					logger.addHandler(h);
					handler = h;
				}
				catch(Exception e)
				{
					System.err.println("TrspLog: cannot create logger " + i + ": " + e);
				}
			}
			logger.setUseParentHandlers(handler == null);
		}
		String l = p.getProperty("trsp.logger.level");
		if(l == null ? level != null : !l.equals(level))
		{
			level = l;
			try
			{
				logger.setLevel(l == null || l.length() == 0 ? null : Level.parse(l));
			}
			catch(IllegalArgumentException e)
			{
				logger.setLevel(null);
			}
		}
		return logger;
	}
}
