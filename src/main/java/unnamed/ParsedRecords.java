/*
 * Wraps a caller-supplied List without copying it, so add appends ParsedRecord objects to that
 * list and getRecords returns the same list.
 */
package unnamed;

import java.util.List;

public class ParsedRecords
{

    public ParsedRecords(List list)
    {
        records = list;
    }

    public List getRecords()
    {
        return records;
    }

    public void setRecords(List list)
    {
        records = list;
    }

    public void add(ParsedRecord parsedrecord)
    {
        records.add(parsedrecord);
    }

    private List records;
}
