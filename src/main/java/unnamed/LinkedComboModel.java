/*
 * Backs a combo box with CatalogItems wrapped as CatalogItemCell and sorted by the given
 * comparator. Every cell is kept in original and the shown ones in visible, and reset copies
 * original back into visible. Models are linked one way through addDependent: selecting or
 * clearing on one model repeats the action on each dependent, one level deep.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

/**
 * Read-only combo model of CatalogItemCell values sorted by the comparator. The add and remove
 * methods do nothing, and selection is passed down to dependent combos.
 */
public class LinkedComboModel extends AbstractListModel implements MutableComboBoxModel {

    private List original = new ArrayList();
    private List visible;
    private Comparator comparator;
    private List dependents;
    /**
     * Passed unchanged to each CatalogItemCell; its meaning rests with that class.
     */
    private int field;
    private Object selected;

    public LinkedComboModel(Vector items, Comparator comparator, int field) {
        this.field = field;
        this.comparator = comparator;
        this.selected = null;
        this.visible = new ArrayList();
        this.dependents = new LinkedList();
        setItems(items);
    }

    /**
     * Only visible is cleared, so a second call adds its cells to those already in original and
     * shows the sorted union. A null Vector leaves visible empty, and every item must be a
     * CatalogItem.
     */
    public void setItems(Vector items) {
        visible.clear();
        if (items == null) {
            return;
        }

        Object item;
        for (Iterator it = items.iterator(); it.hasNext();)
        {
            item = it.next();
            original.add(new CatalogItemCell((CatalogItem) item, field));
        }

        Collections.sort(original, comparator);
        visible.addAll(original);
    }

    public void clear() {
        clearCascade(true);
    }

    public void clearCascade(boolean down) {
        // The size is read before clearing so that the event covers the rows the combo showed.
        int size = getSize();
        original.clear();
        visible.clear();
        selected = null;
        fireContentsChanged(this, 0, size); // rimuove dalla tendina

        // Dependents are cleared with down set to false, so the cascade stops after one level.
        if (down) {
            // adesso pulisce i dipendenti
            for (Iterator it = dependents.iterator(); it.hasNext();)
            {
                LinkedComboModel combo = (LinkedComboModel) it.next();
                combo.clearCascade(false);
            }
        }
    }

    public boolean isEmpty() {
        return original.size() == 0;
    }

    public void addDependent(LinkedComboModel dependent) {
        dependents.add(dependent);
    }

    public int getSize() {
        return visible.size();
    }

    public Object getElementAt(int index) {
        return visible.get(index);
    }

    public int getIndexOf(Object anObject) {
        return visible.indexOf(anObject);
    }

    public void setSelectedItem(Object anItem) {
        selectItem(anItem, true);
    }

    /**
     * With up true, the item is stored even if this model lacks it; with up false, an equal entry
     * is kept only if visible has one, and null otherwise. The -1 range is the Swing combo signal
     * for a change of selection.
     */
    public void selectItem(Object anItem, boolean up) {
        if (up) {
            for (Iterator it = dependents.iterator(); it.hasNext();)
            {
                LinkedComboModel dependent = (LinkedComboModel) it.next();
                // Dependents look the item up among their visible entries; if it is absent (or
                // null), they select nothing.
                dependent.selectItem(anItem, false);
            }
            selected = anItem;
        } else {
            int index = visible.indexOf(anItem);
            selected = index == -1 ? null : visible.get(index);
        }
        fireContentsChanged(this, -1, -1);
    }

    public void reset() {
        visible.clear();
        visible.addAll(original);
        fireContentsChanged(this, -1, -1);
    }

    public void addElement(Object item) {
    }

    public void removeElement(Object obj) {
    }

    public void insertElementAt(Object obj, int i) {
    }

    public void removeElementAt(int i) {
    }

    public Object getSelectedItem() {
        return selected;
    }
}
