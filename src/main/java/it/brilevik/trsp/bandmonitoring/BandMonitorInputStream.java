package it.brilevik.trsp.bandmonitoring;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Level;

import unnamed.ReadListener;
import unnamed.TrafficStats;
import unnamed.TrspLog;

/**
 * Counts the bytes read through it; the totals of all monitored streams of this JVM are read
 * through TrafficStats. Told of each object decoded, it logs the bytes read for it at FINEST.
 */
public class BandMonitorInputStream extends FilterInputStream implements ReadListener, TrafficStats
{
	/**
	 * One total for every instance in this JVM. It is atomic because streams on different threads
	 * add to it.
	 */
	static final AtomicLong totalIn = new AtomicLong();

	/**
	 * count and mark belong to this stream only. onRead reports count - mark, the bytes read since
	 * the previous object.
	 */
	private long count;
	private long mark;

	public BandMonitorInputStream(InputStream in)
	{
		super(in);
	}

	public int read() throws IOException
	{
		int b = in.read();
		if(b >= 0)
			counted(1);
		return b;
	}

	public int read(byte[] b, int off, int len) throws IOException
	{
		int n = in.read(b, off, len);
		if(n > 0)
			counted(n);
		return n;
	}

	public long skip(long n) throws IOException
	{
		long s = in.skip(n);
		// skip counts as read, because the bytes are consumed from the stream.
		counted(s);
		return s;
	}

	public boolean markSupported()
	{
		// Mark is reported as unsupported, because bytes read again after a reset would be counted
		// twice.
		return false;
	}

	private void counted(long n)
	{
		count += n;
		totalIn.addAndGet(n);
	}

	public void onRead(Object obj)
	{
		if(TrspLog.isLoggable(Level.FINEST))
			TrspLog.log(Level.FINEST, "band monitor: read " + (obj == null ? null : obj.getClass().getName()) + " in "
				+ (count - mark) + " bytes");
		mark = count;
	}

	public int getTotalIn()
	{
		return (int)totalIn.get();
	}

	public int getTotalOut()
	{
		return (int)BandMonitorOutputStream.totalOut.get();
	}
}
