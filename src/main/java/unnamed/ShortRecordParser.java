/*
 * Contract for turning a Reader's text into ShortRecords, implemented by DefaultShortRecordParser.
 */
package unnamed;

import java.io.Reader;

public interface ShortRecordParser
{

    public abstract ShortRecords parse(Reader reader);
}
