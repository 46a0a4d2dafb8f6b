package unnamed;

import it.brilevik.trsp.pack.inst.InstanceResolver;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Reads the packet encoding written by PacketStreamOutput.
 */
public class PacketStreamInput implements ObjectInput
{
	private DataInputStream in;
	private InstanceResolver resolver;
	private List types = new ArrayList();
	private List refs;

	public PacketStreamInput(InputStream in, InstanceResolver resolver)
	{
		this.in = new DataInputStream(in);
		this.resolver = resolver;
	}

	public Object readObject() throws IOException
	{
		refs = new ArrayList();
		return readValue();
	}

	private Object readValue() throws IOException
	{
		byte tag = in.readByte();
		switch(tag)
		{
		case PacketStreamOutput.NULL:
			return null;
		case PacketStreamOutput.REF:
			return refs.get(in.readInt());
		case PacketStreamOutput.STRING:
			return readString();
		case PacketStreamOutput.INT:
			return Integer.valueOf(in.readInt());
		case PacketStreamOutput.LONG:
			return Long.valueOf(in.readLong());
		case PacketStreamOutput.DOUBLE:
			return Double.valueOf(in.readDouble());
		case PacketStreamOutput.FLOAT:
			return Float.valueOf(in.readFloat());
		case PacketStreamOutput.SHORT:
			return Short.valueOf(in.readShort());
		case PacketStreamOutput.BYTE:
			return Byte.valueOf(in.readByte());
		case PacketStreamOutput.CHAR:
			return Character.valueOf(in.readChar());
		case PacketStreamOutput.BOOLEAN:
			return Boolean.valueOf(in.readBoolean());
		}
		int slot = refs.size();
		refs.add(null);
		try
		{
			return readNew(tag, slot);
		}
		catch(ReflectiveOperationException | RuntimeException e)
		{
			throw new IOException(e.toString(), e);
		}
	}

	private Object readNew(byte tag, int slot) throws IOException, ReflectiveOperationException
	{
		switch(tag)
		{
		case PacketStreamOutput.BYTES:
		{
			byte[] b = new byte[in.readInt()];
			in.readFully(b);
			refs.set(slot, b);
			return b;
		}
		case PacketStreamOutput.ARRAY:
		{
			Class c = readType();
			Object a = Array.newInstance(c, in.readInt());
			refs.set(slot, a);
			for(int i = 0; i < Array.getLength(a); i++)
				Array.set(a, i, readValue());
			return a;
		}
		case PacketStreamOutput.ENUM:
		{
			Object e = Enum.valueOf(readType(), readString());
			refs.set(slot, e);
			return e;
		}
		case PacketStreamOutput.COLLECTION:
		case PacketStreamOutput.MAP:
		{
			Object o = readType().getConstructor().newInstance();
			refs.set(slot, o);
			for(int n = in.readInt(); n > 0; n--)
			{
				if(tag == PacketStreamOutput.MAP)
					((Map)o).put(readValue(), readValue());
				else
					((Collection)o).add(readValue());
			}
			return o;
		}
		case PacketStreamOutput.OBJECT:
		{
			Class c = readType();
			Object o = resolver.newInstance(c);
			refs.set(slot, o);
			List fields = PacketStreamOutput.fields(c);
			for(int i = 0; i < fields.size(); i++)
				((Field)fields.get(i)).set(o, readValue());
			return o;
		}
		case PacketStreamOutput.SERIAL:
		{
			byte[] b = new byte[in.readInt()];
			in.readFully(b);
			Object o = new ObjectInputStream(new ByteArrayInputStream(b)).readObject();
			refs.set(slot, o);
			return o;
		}
		default:
			throw new StreamCorruptedException("Unknown packet tag " + tag);
		}
	}

	private Class readType() throws IOException, ClassNotFoundException
	{
		int n = in.readInt();
		if(n >= 0)
			return (Class)types.get(n);
		Class c = resolver.resolveType(readString());
		types.add(c);
		return c;
	}

	private String readString() throws IOException
	{
		byte[] b = new byte[in.readInt()];
		in.readFully(b);
		return new String(b, StandardCharsets.UTF_8);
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
