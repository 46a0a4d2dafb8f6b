/*
 * Static create returns a new DefaultRecordParser on each call, typed as RecordParser.
 */
package unnamed;

public abstract class ParserFactory
{

    public ParserFactory()
    {
    }

    public static RecordParser create()
    {
        return new DefaultRecordParser();
    }
}
