/*
 * Wraps a caller-supplied List without copying it, so add appends ShortRecord objects to it and
 * getRecords returns the same list.
 */
package unnamed;

import java.util.List;

public class ShortRecords
{

    public ShortRecords(List list)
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

    public void add(ShortRecord shortrecord)
    {
        records.add(shortrecord);
    }

    private List records;
}
