/*
 * Wraps a caller-supplied List without copying it, so add appends LongRecord objects to that same
 * list, which getRecords returns.
 */
package unnamed;

import java.util.List;

public class LongRecords
{

    public LongRecords(List list)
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

    public void add(LongRecord longrecord)
    {
        records.add(longrecord);
    }

    private List records;
}
