package unnamed;

import it.brilevik.trsp.pack.inst.InstanceResolver;

import java.io.OutputStream;

/**
 * Writes a block file of the swap queue: its element count, then the elements in the packet
 * encoding.
 */
public class BlockOutputStream extends PacketStreamOutput
{
	public BlockOutputStream(OutputStream out, InstanceResolver resolver)
	{
		// The resolver gives the type names written, so the reader needs a matching resolver.
		super(out, resolver);
	}
}
