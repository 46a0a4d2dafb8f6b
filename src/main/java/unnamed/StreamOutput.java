package unnamed;

import java.io.IOException;

/**
 * Writing side of the transport's encoding (see StreamFactory). Each object written is
 * flushed to the underlying stream.
 */
public interface StreamOutput
{
	void writeObject(Object obj) throws IOException;

	void flush() throws IOException;

	void close() throws IOException;
}
