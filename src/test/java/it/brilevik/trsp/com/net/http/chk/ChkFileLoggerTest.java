/*
 * Checks that TrspLog, once the logger properties select ChkFileLogger at FINEST, writes into
 * log/chk/chk.log a header line naming that class followed by one timestamped line per message.
 */
package it.brilevik.trsp.com.net.http.chk;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.logging.Level;

import org.junit.jupiter.api.Test;

import unnamed.TrspLog;
import unnamed.TrspProperties;
import unnamed.TrspRuntime;

class ChkFileLoggerTest {

	@Test
	void trspLogWritesFormattedLinesUnderLogChk() throws Exception {
		TrspProperties prop = TrspRuntime.getProperties();
		File file = new File("log/chk/chk.log");
		// Deleting the file first leaves only what this test writes to match against.
		file.delete();
		String msg = "check " + System.nanoTime();
		try {
			// as ConnectionCheck sets them
			prop.set("trsp.logger.impl", ChkFileLogger.class.getName());
			prop.set("trsp.logger.file", "logchk/trsp/chk");
			prop.set("trsp.logger.level", "FINEST");
			assertTrue(TrspLog.isLoggable(Level.FINEST));
			TrspLog.log(Level.FINE, msg);
			String text = Files.readString(file.toPath());
			// Each line starts with >; the second carries a millisecond timestamp, the level name
			// FINE and the unique message.
			assertTrue(text.matches("(?s)>.* log of " + ChkFileLogger.class.getName() + "\\R"
					+ ">\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} FINE " + msg + "\\R"), text);
		} finally {
			// Setting the three properties back to null in finally keeps later tests from logging
			// to this file, even after a failed assertion.
			prop.set("trsp.logger.impl", null);
			prop.set("trsp.logger.file", null);
			prop.set("trsp.logger.level", null);
			TrspLog.isLoggable(Level.INFO);
			file.delete();
		}
	}
}
