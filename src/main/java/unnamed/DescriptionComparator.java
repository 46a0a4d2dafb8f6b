package unnamed;

import java.util.Comparator;

/**
 * Orders CatalogItems by description, with null arguments and then null descriptions first.
 */
public class DescriptionComparator implements Comparator {

    public DescriptionComparator() {
    }

    /**
     * Compara due oggetti CatalogItem confrontando la descrizione del titolo.
     * @return a negative integer, zero, or a positive integer as the
     *  first argument is less than, equal to, or greater than the
     *  second.
     */
    public int compare(Object o1, Object o2) {
       if(o1 == null)
            return -1;
      if(o2 == null)
            return 1;
      CatalogItem a = (CatalogItem) o1;
      CatalogItem b = (CatalogItem) o2;
      // Primo controllo
      if(a.getDescription() == null)
            return b.getDescription() == null ? 0 : -1;
      if(b.getDescription() == null)
            return 1;
      return a.getDescription().compareTo(b.getDescription());
    }
}
