/*
 * Static create returns a new DefaultLongRecordParser on each call, typed as LongRecordParser.
 */
package unnamed;

public abstract class LongParserFactory
{

    public LongParserFactory()
    {
    }

    public static LongRecordParser create()
    {
        return new DefaultLongRecordParser();
    }
}
