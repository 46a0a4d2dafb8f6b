/*
 * Static create returns a new DefaultShortRecordParser on each call, typed as ShortRecordParser.
 */
package unnamed;

public abstract class ShortParserFactory
{

    public ShortParserFactory()
    {
    }

    public static ShortRecordParser create()
    {
        return new DefaultShortRecordParser();
    }
}
