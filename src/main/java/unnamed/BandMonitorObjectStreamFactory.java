/*
 * Object-mode streams with band monitoring: output wraps the raw stream in a
 * BandMonitorOutputStream before handing it to ObjectStreamOutput, and input wraps it in a
 * BandMonitorInputStream.
 */
package unnamed;

import it.brilevik.trsp.bandmonitoring.BandMonitorInputStream;
import it.brilevik.trsp.bandmonitoring.BandMonitorOutputStream;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.OutputStream;

class BandMonitorObjectStreamFactory
    extends ObjectStreamFactory
{
        public BandMonitorObjectStreamFactory()
        {}

        public StreamOutput createObjectOutput(OutputStream out)
            throws IOException
        {
            return new ObjectStreamOutput(new BandMonitorOutputStream(out));
        }

        public ObjectInput createObjectInput(InputStream in)
            throws IOException
        {
            BandMonitorInputStream bmis = new BandMonitorInputStream(in);
            // The same wrapper is passed twice, as the stream read from and as the second
            // constructor argument.
            return new BandMonitorObjectInput(bmis, bmis);
        }
}
