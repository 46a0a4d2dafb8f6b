package unnamed;

import java.util.Comparator;

public class StringComparator implements Comparator {

    public int compare(Object o1, Object o2) {
        // Returning 0 early for the same reference also covers both arguments being null.
        if(o1 == o2)
            return 0;

        CatalogItemCell first = (CatalogItemCell)o1;
        CatalogItemCell second = (CatalogItemCell)o2;

        // Orders entries by their display string; both arguments must be CatalogItemCell.
        return first.toString().compareTo(second.toString());
    }
}
