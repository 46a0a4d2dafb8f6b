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

        /** What a peer may send: the program's requests, replies and Throwables, of JDK values and collections. */
        static final ObjectInputFilter FILTER = ObjectInputFilter.Config.createFilter(
            "java.lang.*;java.util.**;it.brilevik.**;unnamed.*;standin.*;!*");

        public ObjectInput createObjectInput(InputStream in)
            throws IOException
        {
            ObjectInputStream ois = new ObjectInputStream(in);
            ois.setObjectInputFilter(FILTER);
            return ois;
        }
}
