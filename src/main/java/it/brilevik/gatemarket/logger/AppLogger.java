package it.brilevik.gatemarket.logger;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs to the java.util.logging logger of the given name.
 */
public class AppLogger {

	public static void log(String loggerName, Level level, String message) {
		// The same name always gives the same logger.
		Logger.getLogger(loggerName).log(level, message);
	}
}
