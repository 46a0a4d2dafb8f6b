package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInput;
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

        public ObjectInput createObjectInput(InputStream in)
            throws IOException
        {
            return new ObjectInputStream(in);
        }
}
