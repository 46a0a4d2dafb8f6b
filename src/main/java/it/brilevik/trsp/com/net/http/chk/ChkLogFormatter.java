package it.brilevik.trsp.com.net.http.chk;

import it.brilevik.trsp.log.impl.FileLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

/**
 * Formats the connection check's log: one ">time level message" line per record, then the
 * stack trace of a thrown exception.
 */
public class ChkLogFormatter extends Formatter {

	private FileLogger logger;

	public ChkLogFormatter(FileLogger logger) {
		this.logger = logger;
	}

	@Override
	public String getHead(Handler h) {
		// The handler writes this once, before the first record. It names the logger's class.
		return String.format(">%1$tF %1$tT log of %2$s%n", new Date(), logger.getClass().getName());
	}

	@Override
	public String format(LogRecord r) {
		// The line holds the date, the time to the millisecond, the level, and the message with
		// its parameters filled in by formatMessage.
		String s = String.format(">%1$tF %1$tT.%1$tL %2$s %3$s%n", new Date(r.getMillis()), r.getLevel(), formatMessage(r));
		if (r.getThrown() != null) {
			StringWriter sw = new StringWriter();
			r.getThrown().printStackTrace(new PrintWriter(sw));
			// The stack trace follows the record's line directly, with no ">" prefix.
			s += sw;
		}
		return s;
	}
}
