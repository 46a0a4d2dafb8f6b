/*
 * Packet-mode factory that pairs PacketStreamOutput and PacketStreamInput with one
 * InstanceResolver fetched when the factory is built.
 */
package unnamed;

import it.brilevik.trsp.pack.inst.InstanceResolver;

import java.io.InputStream;
import java.io.ObjectInput;
import java.io.OutputStream;

class PacketStreamFactory
    extends StreamFactory
{
        private InstanceResolver resolver = InstanceResolver.getInstance();

        public PacketStreamFactory()
        {}

        public StreamOutput createObjectOutput(OutputStream out)
        {
            return new PacketStreamOutput(out, resolver);
        }

        public ObjectInput createObjectInput(InputStream in)
        {
            return new PacketStreamInput(in, resolver);
        }
}
