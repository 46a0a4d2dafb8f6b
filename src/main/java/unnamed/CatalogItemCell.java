/*
 * Presents one column of a CatalogItem as a cell. The column code given at construction picks
 * whether toString returns the item's id, description, name or mnemonic, and equality compares
 * only the wrapped item instance.
 */
package unnamed;

public class CatalogItemCell
{
    public CatalogItemCell(CatalogItem catalogItem, int column)
    {
        this.column = column;
        this.catalogItem = catalogItem;
    }

    public CatalogItem getCatalogItem()
    {
        return catalogItem;
    }

    public String toString()
    {
        String s = null;
        // A column outside 0 to 3 matches no case, so toString returns null.
        switch(column)
        {
        case ID:
            s = catalogItem.getId();
            break;

        case DES:
            s = catalogItem.getDescription();
            break;

        case NAME:
            s = catalogItem.getName();
            break;

        case MNEMONIC:
            s = catalogItem.getMnemonic();
            break;
        }
        return s;
    }

    public boolean equals(Object obj)
    {
        if(obj == null)
            return false;
        else
            return ((CatalogItemCell)obj).getCatalogItem() == catalogItem;
    }

    public static final int ID = 0;
    public static final int DES = 1;
    public static final int NAME = 2;
    public static final int MNEMONIC = 3;
    private int column;
    private CatalogItem catalogItem;
}
