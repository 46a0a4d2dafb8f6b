package unnamed;

import java.util.logging.Level;

/**
 * Log of the swap queue; it writes to the transport log.
 */
public class Log
{
	public static boolean isLoggable(Level l)
	{
		return TrspLog.isLoggable(l);
	}

	public static void log(Level l, String msg)
	{
		TrspLog.log(l, msg);
	}
}
