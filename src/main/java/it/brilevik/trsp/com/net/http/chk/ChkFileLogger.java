/*
 * Logger for the connectivity check: writes under the fixed directory log/chk, ignoring props, and
 * formats each record with a ChkLogFormatter built around this logger.
 */
package it.brilevik.trsp.com.net.http.chk;

import it.brilevik.trsp.log.impl.FileLogger;

import java.util.logging.Formatter;

import unnamed.TrspProperties;

public class ChkFileLogger extends FileLogger {
	
	@Override
	protected String getLogDirectory(TrspProperties props) {
		return "log/chk";
	}
	
	@Override
	protected Formatter createFormatter(TrspProperties props) {
		return new ChkLogFormatter(this); 
	}
	
}
