package unnamed;

import it.brilevik.trsp.pack.inst.InstanceResolver;

import java.io.InputStream;

/**
 * Reads a block file written by BlockOutputStream.
 */
public class BlockInputStream extends PacketStreamInput
{
	public BlockInputStream(InputStream in, InstanceResolver resolver)
	{
		// The resolver maps the type names read back to classes.
		super(in, resolver);
	}
}
