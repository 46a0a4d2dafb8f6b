package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;

/**
 * Java-serialized input that tells a ReadListener of each object read.
 */
public class BandMonitorObjectInput implements ObjectInput
{
	private ObjectInputStream in;
	private ReadListener listener;

	public BandMonitorObjectInput(InputStream in, ReadListener listener) throws IOException
	{
		this.in = new ObjectInputStream(in);
		this.listener = listener;
	}

	public Object readObject() throws ClassNotFoundException, IOException
	{
		Object obj = in.readObject();
		listener.onRead(obj);
		return obj;
	}

	public int read() throws IOException { return in.read(); }
	public int read(byte[] b) throws IOException { return in.read(b); }
	public int read(byte[] b, int off, int len) throws IOException { return in.read(b, off, len); }
	public long skip(long n) throws IOException { return in.skip(n); }
	public int available() throws IOException { return in.available(); }
	public void close() throws IOException { in.close(); }
	public void readFully(byte[] b) throws IOException { in.readFully(b); }
	public void readFully(byte[] b, int off, int len) throws IOException { in.readFully(b, off, len); }
	public int skipBytes(int n) throws IOException { return in.skipBytes(n); }
	public boolean readBoolean() throws IOException { return in.readBoolean(); }
	public byte readByte() throws IOException { return in.readByte(); }
	public int readUnsignedByte() throws IOException { return in.readUnsignedByte(); }
	public short readShort() throws IOException { return in.readShort(); }
	public int readUnsignedShort() throws IOException { return in.readUnsignedShort(); }
	public char readChar() throws IOException { return in.readChar(); }
	public int readInt() throws IOException { return in.readInt(); }
	public long readLong() throws IOException { return in.readLong(); }
	public float readFloat() throws IOException { return in.readFloat(); }
	public double readDouble() throws IOException { return in.readDouble(); }
	@SuppressWarnings("deprecation")
	public String readLine() throws IOException { return in.readLine(); }
	public String readUTF() throws IOException { return in.readUTF(); }
}
