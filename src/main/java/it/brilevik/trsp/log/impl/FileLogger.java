package it.brilevik.trsp.log.impl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import unnamed.TrspProperties;

/**
 * Logger implementation that appends the transport log to a file. The file is named after the
 * last part of "trsp.logger.file" (default "log/trsp") with ".log" added, in the directory given
 * by getLogDirectory.
 */
public class FileLogger extends StreamHandler
{
	public FileLogger()
	{
		// Accepts every level, so the logger's own level decides what is written.
		setLevel(Level.ALL);
	}

	/** Opens the log file and sets the formatter. */
	public void init(TrspProperties props) throws IOException
	{
		File dir = new File(getLogDirectory(props));
		// The result of mkdirs is not checked. If the directory cannot be made, the
		// FileOutputStream below throws.
		dir.mkdirs();
		setFormatter(createFormatter(props));
		// Only the name part of the setting is used, plus ".log": "log/trsp" gives trsp.log in
		// getLogDirectory. The file is opened for appending.
		setOutputStream(new FileOutputStream(new File(dir, new File(getLogFile(props)).getName() + ".log"), true));
	}

	/** The directory of "trsp.logger.file". */
	protected String getLogDirectory(TrspProperties props)
	{
		String parent = new File(getLogFile(props)).getParent();
		// A bare file name has no parent, so the current directory is used.
		return parent == null ? "." : parent;
	}

	protected Formatter createFormatter(TrspProperties props)
	{
		return new SimpleFormatter();
	}

	public synchronized void publish(LogRecord record)
	{
		super.publish(record);
		// Flushed after every record, so the file is up to date even if the handler is never
		// closed.
		flush();
	}

	private String getLogFile(TrspProperties props)
	{
		String f = props.getProperty("trsp.logger.file");
		return f == null || f.length() == 0 ? "log/trsp" : f;
	}
}
