package unnamed;

import java.util.Comparator;

public class StringComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        // Returning 0 early for the same reference also covers both arguments being null.
        if(o1 == o2)
            return 0;

        CatalogItemEntry first = (CatalogItemEntry)o1;
        CatalogItemEntry second = (CatalogItemEntry)o2;

        // Orders entries by their display string; both arguments must be CatalogItemEntry.
        return first.toString().compareTo(second.toString());
    }
}
