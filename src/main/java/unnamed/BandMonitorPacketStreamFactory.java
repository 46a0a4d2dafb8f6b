/*
 * Packet-mode streams with band monitoring, where both directions share one InstanceResolver taken
 * when the factory is built.
 */
package unnamed;

import it.brilevik.trsp.bandmonitoring.BandMonitorInputStream;
import it.brilevik.trsp.bandmonitoring.BandMonitorOutputStream;
import it.brilevik.trsp.pack.inst.InstanceResolver;

import java.io.InputStream;
import java.io.ObjectInput;
import java.io.OutputStream;

class BandMonitorPacketStreamFactory
    extends PacketStreamFactory
{
        private InstanceResolver resolver = InstanceResolver.getInstance();

        public BandMonitorPacketStreamFactory()
        {}

        public StreamOutput createObjectOutput(OutputStream out)
        {
            return new PacketStreamOutput(new BandMonitorOutputStream(out), resolver);
        }

        public ObjectInput createObjectInput(InputStream in)
        {
            BandMonitorInputStream bmis = new BandMonitorInputStream(in);
            // The monitoring stream is also the ReadListener, so NotifyingObjectInput reports each
            // object it reads back to the stream that supplied its bytes.
            return new NotifyingObjectInput(bmis, resolver, bmis);
        }
}
