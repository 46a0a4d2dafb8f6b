/*
 * Abstract factory for connection object streams, with one process-wide instance chosen on the
 * first getInstance call. A non-empty trsp.packed.mode.resolver.impl property selects packet mode,
 * otherwise object mode is used, and trsp.band.monitor wraps either mode in band-monitoring
 * streams.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.OutputStream;
import java.util.logging.Level;

public abstract class StreamFactory
{
        private static StreamFactory instance;

        public abstract StreamOutput createObjectOutput(OutputStream out)
            throws IOException;

        public abstract ObjectInput createObjectInput(InputStream in)
            throws IOException;

        protected StreamFactory()
        {}

        /**
         * Synchronized so that concurrent first calls build a single instance; the properties are
         * read only then, so later changes have no effect.
         */
        public synchronized static StreamFactory getInstance()
        {
            if(instance == null)
            {
                boolean _bandMonitor = false;
                String _bandMonitorS = TrspConfig.getProperties().getProperty("trsp.band.monitor");
                // Boolean.valueOf is true only for "true" in any letter case, so "yes" or "1"
                // leaves monitoring off.
                if (_bandMonitorS != null && _bandMonitorS.length() != 0)
                    _bandMonitor = Boolean.valueOf(_bandMonitorS).booleanValue();

                String _resolver = TrspConfig.getProperties().getProperty("trsp.packed.mode.resolver.impl");
                // Only presence is tested here: any non-empty value selects packet mode.
                if (_resolver != null && _resolver.length() != 0)
                {
                    if(_bandMonitor)
                        instance = new BandMonitorPacketStreamFactory();
                    else
                        instance = new PacketStreamFactory();
                    if(TrspLog.isLoggable(Level.INFO))
                        TrspLog.log(Level.INFO, "StreamFactory running in packet mode; band monitoring=" + _bandMonitor);
                } else
                {
                    if(_bandMonitor)
                        instance = new BandMonitorObjectStreamFactory();
                    else
                        instance = new ObjectStreamFactory();
                    if(TrspLog.isLoggable(Level.INFO))
                        TrspLog.log(Level.INFO, "StreamFactory running in object mode; band monitoring=" + _bandMonitor);
                }
            }
            return instance;
        }

}
