/*
 * Orders table rows: two nulls are equal and a null sorts before any value. Non-null pairs go to
 * the wrapped comparator. When direction is DESCENDING and reversible is true, the result is
 * flipped. The sort key and table model are held for callers, and compare uses neither. After
 * destroy, comparing two non-null values throws NullPointerException.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.util.Comparator;

public class RowComparator implements Comparator {
    
	public static final int LESS = -1;
    public static final int EQUAL = 0;
    public static final int GREATER = 1;

    public Comparator comparator;
    public static final byte ASCENDING = 1;
    public static final byte DESCENDING = 2;
    private PositionsTableModel tableModel;
    private String sortKey;
    /**
     * Defaults to 0, which is neither constant, so results are not flipped until DESCENDING is
     * set.
     */
    private byte direction;
    protected boolean reversible = true;

    public RowComparator(PositionsTableModel tableModel, Comparator comparator) {
        this.tableModel = tableModel;
        this.comparator = comparator;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    public String getSortKey() {
        return sortKey;
    }

    public byte getDirection() {
        return direction;
    }

    public void setDirection(byte direction) {
        this.direction = direction;
    }

    public PositionsTableModel getTableModel() {
        return tableModel;
    }

    public int compare(Object o1, Object o2) {
        int rc = compareNullSafe(o1, o2);
        if ((direction == DESCENDING) && isReversible()) {
            // Flipping also clamps: a wrapped -5 becomes 1, 7 becomes -1, and 0 stays. Null
            // ordering flips too, so in descending order nulls come last.
            if (rc <= LESS) {
                rc = GREATER;
            } else if (rc >= GREATER) {
                rc = LESS;
            }
        }
        return rc;
    }

    private int compareNullSafe(Object o1, Object o2) {
        // Two nulls are equal; a null is less than any value.
        if (o1 == null && o2 == null) {
            return EQUAL;
        } else if (o1 == null && o2 != null) {
            return LESS;
        } else if (o1 != null && o2 == null) {
            return GREATER;
        } else {
	      return compareValues(o1, o2);
        }
    }

    /**
     * Subclasses may override this to compare without the wrapped comparator.
     */
    protected int compareValues(Object o1, Object o2) {
        return comparator.compare(o1, o2);
    }

    protected boolean isReversible() {
        return reversible;
    }

    public void destroy() {
        comparator = null;
        tableModel = null;
    }
}
