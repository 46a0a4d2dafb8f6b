package unnamed;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Java serialization of objects. The stream header is flushed at once, so that the peer's
 * ObjectInputStream can open.
 */
public class ObjectStreamOutput implements StreamOutput
{
	private ObjectOutputStream out;

	public ObjectStreamOutput(OutputStream out) throws IOException
	{
		this.out = new ObjectOutputStream(out);
		this.out.flush();
	}

	/** Writes one object; objects sent earlier are forgotten, so a changed object is sent anew. */
	public void writeObject(Object obj) throws IOException
	{
		out.writeObject(obj);
		// reset also stops the handle table from growing over a long-lived stream.
		out.reset();
		// Flushed per object so the peer can read each one as it comes.
		out.flush();
	}

	public void flush() throws IOException
	{
		out.flush();
	}

	public void close() throws IOException
	{
		out.close();
	}
}
