/*
 * Writes object graphs as tagged values. writeObject starts a new identity table, so within one
 * call an object met again is written as a reference to its number, while across calls it is
 * written in full. Type names go through the InstanceResolver once per stream and by number after
 * that. Field lists are cached for all streams. PacketStreamInput mirrors every step and relies on
 * the same numbering order.
 */
package unnamed;

import it.brilevik.trsp.pack.inst.InstanceResolver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.NotSerializableException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Packet encoding of object graphs. Each value is a tag byte and its content. An object of the
 * application is its type and the values of its fields; a type is named through the
 * InstanceResolver the first time the stream meets it, by number afterwards. Collections and
 * maps of the JDK are their elements; other JDK objects are Java-serialized. An object met twice
 * within one writeObject is written once and then referenced.
 */
public class PacketStreamOutput implements StreamOutput
{
	/**
	 * These tag values are the wire format; PacketStreamInput switches on the same constants, so
	 * both sides must change together.
	 */
	static final byte NULL = 0, REF = 1, STRING = 2, INT = 3, LONG = 4, DOUBLE = 5, FLOAT = 6, SHORT = 7,
		BYTE = 8, CHAR = 9, BOOLEAN = 10, BYTES = 11, ARRAY = 12, COLLECTION = 13, MAP = 14, ENUM = 15,
		OBJECT = 16, SERIAL = 17;

	/**
	 * Shared by all streams; two threads may both compute the list for one class, and since the
	 * results are equal, either one may stay.
	 */
	private static final Map fieldCache = Collections.synchronizedMap(new HashMap());

	private DataOutputStream out;
	private InstanceResolver resolver;
	/**
	 * Type numbers last for the life of the stream, and the reader's list must grow in the same
	 * order.
	 */
	private Map types = new HashMap();
	private Map refs;

	public PacketStreamOutput(OutputStream out, InstanceResolver resolver)
	{
		this.out = new DataOutputStream(out);
		this.resolver = resolver;
	}

	public void writeObject(Object obj) throws IOException
	{
		// Identity-based, so two equal but distinct objects are each written in full.
		refs = new IdentityHashMap();
		write(obj);
		out.flush();
	}

	public void writeInt(int v) throws IOException
	{
		out.writeInt(v);
	}

	public void flush() throws IOException
	{
		out.flush();
	}

	public void close() throws IOException
	{
		out.close();
	}

	private void write(Object o) throws IOException
	{
		// Strings and boxed primitives are checked before refs, so they are always written by
		// value and never numbered.
		if(o == null)
			out.writeByte(NULL);
		else if(o instanceof String)
		{
			out.writeByte(STRING);
			writeString((String)o);
		}
		else if(o instanceof Integer)
		{
			out.writeByte(INT);
			out.writeInt(((Integer)o).intValue());
		}
		else if(o instanceof Long)
		{
			out.writeByte(LONG);
			out.writeLong(((Long)o).longValue());
		}
		else if(o instanceof Double)
		{
			out.writeByte(DOUBLE);
			out.writeDouble(((Double)o).doubleValue());
		}
		else if(o instanceof Float)
		{
			out.writeByte(FLOAT);
			out.writeFloat(((Float)o).floatValue());
		}
		else if(o instanceof Short)
		{
			out.writeByte(SHORT);
			out.writeShort(((Short)o).shortValue());
		}
		else if(o instanceof Byte)
		{
			out.writeByte(BYTE);
			out.writeByte(((Byte)o).byteValue());
		}
		else if(o instanceof Character)
		{
			out.writeByte(CHAR);
			out.writeChar(((Character)o).charValue());
		}
		else if(o instanceof Boolean)
		{
			out.writeByte(BOOLEAN);
			out.writeBoolean(((Boolean)o).booleanValue());
		}
		else if(refs.containsKey(o))
		{
			out.writeByte(REF);
			out.writeInt(((Integer)refs.get(o)).intValue());
		}
		else
		{
			// The number is assigned before the contents are written; a list that contains itself
			// gets 0, and the inner visit writes REF 0.
			refs.put(o, Integer.valueOf(refs.size()));
			writeNew(o, o.getClass());
		}
	}

	private void writeNew(Object o, Class c) throws IOException
	{
		// Checked before the general array case, so a byte[] is written as raw bytes and not
		// element by element.
		if(o instanceof byte[])
		{
			out.writeByte(BYTES);
			out.writeInt(((byte[])o).length);
			out.write((byte[])o);
		}
		else if(c.isArray())
		{
			out.writeByte(ARRAY);
			writeType(c.getComponentType());
			int n = Array.getLength(o);
			out.writeInt(n);
			for(int i = 0; i < n; i++)
				write(Array.get(o, i));
		}
		else if(o instanceof Enum)
		{
			out.writeByte(ENUM);
			writeType(((Enum)o).getDeclaringClass());
			writeString(((Enum)o).name());
		}
		else if(isJdk(c) && (o instanceof Collection || o instanceof Map) && hasPublicConstructor(c))
		{
			out.writeByte(o instanceof Map ? MAP : COLLECTION);
			writeType(c);
			// For a map, each entry is written as its key followed by its value.
			Collection elements = o instanceof Map ? ((Map)o).entrySet() : (Collection)o;
			out.writeInt(elements.size());
			for(Iterator it = elements.iterator(); it.hasNext();)
			{
				Object e = it.next();
				if(o instanceof Map)
				{
					write(((Map.Entry)e).getKey());
					write(((Map.Entry)e).getValue());
				}
				else
					write(e);
			}
		}
		else if(!isJdk(c))
		{
			out.writeByte(OBJECT);
			writeType(c);
			List fields = fields(c);
			for(int i = 0; i < fields.size(); i++)
			{
				try
				{
					write(((Field)fields.get(i)).get(o));
				}
				catch(IllegalAccessException e)
				{
					throw new IOException(e.toString(), e);
				}
			}
		}
		else if(o instanceof Serializable)
		{
			// Serialized into its own buffer and prefixed with its length, so the reader can open
			// a separate ObjectInputStream on exactly those bytes.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bytes);
			oos.writeObject(o);
			oos.close();
			out.writeByte(SERIAL);
			out.writeInt(bytes.size());
			bytes.writeTo(out);
		}
		else
			throw new NotSerializableException(c.getName());
	}

	private void writeType(Class c) throws IOException
	{
		// On first use a type writes -1 and its name and takes the next number (0, then 1, and so
		// on); after that, only the number is written.
		Integer n = (Integer)types.get(c);
		if(n != null)
			out.writeInt(n.intValue());
		else
		{
			types.put(c, Integer.valueOf(types.size()));
			out.writeInt(-1);
			writeString(resolver.getTypeName(c));
		}
	}

	private void writeString(String s) throws IOException
	{
		// The length prefix counts UTF-8 bytes, not chars, so "é" is written with length 2.
		byte[] b = s.getBytes(StandardCharsets.UTF_8);
		out.writeInt(b.length);
		out.write(b);
	}

	/** True when c or one of its superclasses is a JDK class other than Object. */
	static boolean isJdk(Class c)
	{
		// Superclasses are checked too, so an application class that extends a JDK class counts as
		// JDK; the prefix "java" also matches "javax." and any package name starting with "java".
		for(; c != null && c != Object.class; c = c.getSuperclass())
			if(c.getName().startsWith("java") || c.getName().startsWith("sun.") || c.getName().startsWith("jdk."))
				return true;
		return false;
	}

	private static boolean hasPublicConstructor(Class c)
	{
		try
		{
			c.getConstructor();
			// getConstructor finds only public constructors, and the class itself must be public
			// as well.
			return Modifier.isPublic(c.getModifiers());
		}
		catch(NoSuchMethodException e)
		{
			return false;
		}
	}

	/** The instance fields of c that are not transient, superclass fields first, each class's by name. */
	static List fields(Class c)
	{
		List fields = (List)fieldCache.get(c);
		if(fields == null)
		{
			// The superclass list is copied, so the cached list of that class is never changed
			// here.
			fields = c.getSuperclass() == null ? new ArrayList() : new ArrayList(fields(c.getSuperclass()));
			List own = new ArrayList();
			Field[] declared = c.getDeclaredFields();
			for(int i = 0; i < declared.length; i++)
			{
				int m = declared[i].getModifiers();
				if(!Modifier.isStatic(m) && !Modifier.isTransient(m))
				{
					// Made accessible so that private fields can be read here and set by
					// PacketStreamInput.
					declared[i].setAccessible(true);
					own.add(declared[i]);
				}
			}
			// Sorted by name because getDeclaredFields gives no fixed order, while the reader must
			// assign values in the order they were written.
			Collections.sort(own, new Comparator()
			{
				public int compare(Object a, Object b)
				{
					return ((Field)a).getName().compareTo(((Field)b).getName());
				}
			});
			fields.addAll(own);
			fieldCache.put(c, fields);
		}
		return fields;
	}
}
