/*
 * Default object-mode factory: ObjectStreamOutput for writing, and a standard ObjectInputStream
 * limited by a deserialization filter for reading.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.OutputStream;

class ObjectStreamFactory
    extends StreamFactory
{
        public ObjectStreamFactory()
        {}

        public StreamOutput createObjectOutput(OutputStream out)
            throws IOException
        {
            return new ObjectStreamOutput(out);
        }

        /**
         * java.lang.* and unnamed.* match one package only, ** patterns also include subpackages,
         * and !* rejects the rest; for example, java.io.IOException passes FILTER as a Throwable,
         * while java.io.File is rejected.
         */
        static final ObjectInputFilter PACKAGES = ObjectInputFilter.Config.createFilter(
            "java.lang.*;java.util.**;it.brilevik.**;unnamed.*;standin.*;!*");

        /** What a peer may send: the program's requests and replies, of JDK values and collections, and any Throwable. */
        static final ObjectInputFilter FILTER = info -> info.serialClass() != null && Throwable.class.isAssignableFrom(info.serialClass())
            ? ObjectInputFilter.Status.ALLOWED : PACKAGES.checkInput(info);

        public ObjectInput createObjectInput(InputStream in)
            throws IOException
        {
            ObjectInputStream ois = new ObjectInputStream(in);
            // Set before any readObject, so the filter checks every class from the first object
            // on.
            ois.setObjectInputFilter(FILTER);
            return ois;
        }
}
