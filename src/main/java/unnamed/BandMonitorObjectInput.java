/*
 * Wraps the stream in one ObjectInputStream that serves both the DataInput reads inherited from
 * DataInputStream and readObject, which reports each object to the listener.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;

/**
 * Java-serialized input that tells a ReadListener of each object read.
 */
public class BandMonitorObjectInput extends DataInputStream implements ObjectInput
{
	private ObjectInputStream objects;
	private ReadListener listener;

	public BandMonitorObjectInput(InputStream in, ReadListener listener) throws IOException
	{
		this(new ObjectInputStream(in), listener);
	}

	private BandMonitorObjectInput(ObjectInputStream objects, ReadListener listener)
	{
		super(objects);
		// Set before any object is read, which ObjectInputStream requires.
		objects.setObjectInputFilter(ObjectStreamFactory.FILTER);
		this.objects = objects;
		this.listener = listener;
	}

	public Object readObject() throws ClassNotFoundException, IOException
	{
		Object obj = objects.readObject();
		// Reached only when decoding succeeds; a failed read reports nothing.
		listener.onRead(obj);
		return obj;
	}
}
