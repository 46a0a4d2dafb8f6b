/*
 * Packet-mode input that passes each object it reads to an optional ReadListener once the read
 * succeeds; with a null listener it reads like PacketStreamInput.
 */
package unnamed;

import it.brilevik.trsp.pack.inst.InstanceResolver;

import java.io.IOException;
import java.io.InputStream;

public class NotifyingObjectInput
    extends PacketStreamInput
{
        private ReadListener listener;

        public NotifyingObjectInput(InputStream in, InstanceResolver resolver, ReadListener listener)
        {
            super(in, resolver);
            this.listener = listener;
        }

        public Object readObject()
            throws IOException
        {
            // A read that throws reaches no listener.
            Object obj = super.readObject();
            if(listener != null)
                listener.onRead(obj);
            return obj;
        }
}
