/*
 * Rebuilds value graphs from a stream written by PacketStreamOutput. Each value starts with a tag
 * byte. The type table lasts for the whole stream, while the table of back-references starts anew
 * with each readObject, just as on the writing side.
 */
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
public class PacketStreamInput extends DataInputStream implements ObjectInput
{
	private InstanceResolver resolver;
	/**
	 * Types in the order they were first named; index n must match the number the writer gave that
	 * type.
	 */
	private List types = new ArrayList();
	private List refs;

	public PacketStreamInput(InputStream in, InstanceResolver resolver)
	{
		super(in);
		this.resolver = resolver;
	}

	public Object readObject() throws IOException
	{
		// Reference numbers are valid only within one object graph, matching the writer's new map
		// on each writeObject.
		refs = new ArrayList();
		return readValue();
	}

	private Object readValue() throws IOException
	{
		byte tag = readByte();
		switch(tag)
		{
		case PacketStreamOutput.NULL:
			return null;
		case PacketStreamOutput.REF:
			return refs.get(readInt());
		case PacketStreamOutput.STRING:
			return readString();
		case PacketStreamOutput.INT:
			return Integer.valueOf(readInt());
		case PacketStreamOutput.LONG:
			return Long.valueOf(readLong());
		case PacketStreamOutput.DOUBLE:
			return Double.valueOf(readDouble());
		case PacketStreamOutput.FLOAT:
			return Float.valueOf(readFloat());
		case PacketStreamOutput.SHORT:
			return Short.valueOf(readShort());
		case PacketStreamOutput.BYTE:
			return Byte.valueOf(readByte());
		case PacketStreamOutput.CHAR:
			return Character.valueOf(readChar());
		case PacketStreamOutput.BOOLEAN:
			return Boolean.valueOf(readBoolean());
		}
		// The slot is reserved before the contents are read, because the writer numbers an object
		// before its contents; primitives and strings get no number on either side.
		int slot = refs.size();
		refs.add(null);
		try
		{
			return readNew(tag, slot);
		}
		catch(ReflectiveOperationException | RuntimeException e)
		{
			// Reflection and runtime errors, such as an unknown enum name or a missing
			// constructor, reach the caller as IOException.
			throw new IOException(e.toString(), e);
		}
	}

	private Object readNew(byte tag, int slot) throws IOException, ReflectiveOperationException
	{
		switch(tag)
		{
		case PacketStreamOutput.BYTES:
		{
			byte[] b = new byte[readInt()];
			readFully(b);
			refs.set(slot, b);
			return b;
		}
		case PacketStreamOutput.ARRAY:
		{
			Class c = readType();
			Object a = Array.newInstance(c, readInt());
			// The array enters refs before its elements, so an element that refers back to the
			// array resolves.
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
			// Built with the public no-arg constructor, which the writer required before choosing
			// this encoding.
			Object o = readType().getConstructor().newInstance();
			refs.set(slot, o);
			for(int n = readInt(); n > 0; n--)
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
			// Uses the same field list as the writer, so values are assigned in the order they
			// were written.
			List fields = PacketStreamOutput.fields(c);
			for(int i = 0; i < fields.size(); i++)
				((Field)fields.get(i)).set(o, readValue());
			return o;
		}
		case PacketStreamOutput.SERIAL:
		{
			byte[] b = new byte[readInt()];
			readFully(b);
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(b));
			// The filter is set before readObject, so it applies to the whole embedded stream.
			ois.setObjectInputFilter(ObjectStreamFactory.FILTER);
			Object o = ois.readObject();
			refs.set(slot, o);
			return o;
		}
		default:
			throw new StreamCorruptedException("Unknown packet tag " + tag);
		}
	}

	private Class readType() throws IOException, ClassNotFoundException
	{
		int n = readInt();
		// A number of 0 or more refers to a type named earlier; -1 means a name follows, and that
		// type takes the next index.
		if(n >= 0)
			return (Class)types.get(n);
		Class c = resolver.resolveType(readString());
		types.add(c);
		return c;
	}

	private String readString() throws IOException
	{
		byte[] b = new byte[readInt()];
		readFully(b);
		return new String(b, StandardCharsets.UTF_8);
	}
}
