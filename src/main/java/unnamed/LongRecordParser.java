/*
 * Contract for turning a Reader's text into LongRecords, implemented by DefaultLongRecordParser.
 */
package unnamed;

import java.io.Reader;

public interface LongRecordParser
{

    public abstract LongRecords parse(Reader reader);
}
