package unnamed;

import java.util.Comparator;

/**
 * Orders CatalogItems by id as strings, so "10" sorts before "9", unlike CatalogItem.compareTo.
 */
public class IdComparator implements Comparator {

    public IdComparator() {
    }

    /**
     * Compara due oggetti CatalogItem confrontando l'id del titolo.
     * @return a negative integer, zero, or a positive integer as the
     *  first argument is less than, equal to, or greater than the
     *  second.
     */

    public int compare(Object o1, Object o2) {
        if (o1 == null) {
            return -1;
        }

        if (o2 == null) {
            return 1;
        }

        CatalogItem a = (CatalogItem) o1;
        CatalogItem b = (CatalogItem) o2;

        //Primo controllo
        if (a.getId() == null) {
            return b.getId() == null ? 0 : -1;
        }

        if (b.getId() == null) {
            return 1;
        }

        return a.getId().compareTo(b.getId());

    }
}
