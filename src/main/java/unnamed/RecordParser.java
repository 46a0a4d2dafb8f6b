/*
 * Contract for turning a Reader's text into ParsedRecords, implemented by DefaultRecordParser.
 */
package unnamed;

import java.io.Reader;

public interface RecordParser
{

    public abstract ParsedRecords parse(Reader reader);
}
