package it.brilevik.trsp.bandmonitoring;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.TrafficStats;

/**
 * Counts the bytes written through it; the totals of all monitored streams of this JVM are read
 * through TrafficStats.
 */
public class BandMonitorOutputStream extends FilterOutputStream implements TrafficStats
{
	/**
	 * One total for every instance in this JVM, also read by BandMonitorInputStream.getTotalOut.
	 * It is atomic because writers may be on different threads.
	 */
	static final AtomicLong totalOut = new AtomicLong();

	public BandMonitorOutputStream(OutputStream out)
	{
		super(out);
	}

	public void write(int b) throws IOException
	{
		out.write(b);
		totalOut.incrementAndGet();
	}

	public void write(byte[] b, int off, int len) throws IOException
	{
		// The bytes are counted only after the write returns, so a write that throws adds nothing.
		out.write(b, off, len);
		totalOut.addAndGet(len);
	}

	public int getTotalIn()
	{
		return (int)BandMonitorInputStream.totalIn.get();
	}

	public int getTotalOut()
	{
		return (int)totalOut.get();
	}
}
