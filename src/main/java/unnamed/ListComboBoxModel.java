/*
 * Implements ComboBoxModel over a plain List, with its own listener list and selection, and
 * replaces the elements only as a whole through setItems. Every change reaches the listeners
 * through contentsChanged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

public class ListComboBoxModel implements ComboBoxModel {

    private Object selected;
    private List<ListDataListener> listeners = new ArrayList<ListDataListener>();
    private List list;

    public ListComboBoxModel() {
        list = new LinkedList();
    }

    public void addListDataListener(ListDataListener ldl) {
        listeners.add(ldl);
    }

    public Object getElementAt(int i) {
        return list.get(i);
    }

    public Object getSelectedItem() {
        return selected;
    }

    public int getSize() {
        return list.size();
    }

    public void removeListDataListener(ListDataListener ldl) {
        listeners.remove(ldl);
    }

    public boolean contains(Object o) {
        return list.contains(o);
    }

    /**
     * Any object is accepted, whether or not the list holds it, and the event then spans the whole
     * list.
     */
    public void setSelectedItem(Object o) {
        selected = o;
        fireContentsChanged();
    }

    public void setItems(List l, boolean append) {
        // A new empty list replaces the current one (which may be a caller's), so appending
        // always starts from empty and no caller's list is cleared.
        list = new LinkedList();
        fireIntervalRemoved();
        // With a null list the model stays empty, and only the removal notice goes out.
        if (l != null) {
            if (!append) {
                // The caller's list is kept without a copy, so later changes to it show here with
                // no event; getList returns this same object.
                list = l;
            } else {
                list.addAll(l);
            }
            fireContentsChanged();
        }
    }

    public List getList() {
        return list;
    }

    public void fireIntervalRemoved() {
        ListDataEvent e = new ListDataEvent(this,
                ListDataEvent.INTERVAL_REMOVED, 0, list.size());
        for (ListDataListener ldl : listeners) {
            ldl.contentsChanged(e);
        }
    }

    public void fireContentsChanged() {
        ListDataEvent e = new ListDataEvent(this, ListDataEvent.CONTENTS_CHANGED, 0, list.size());
        for (ListDataListener ldl : listeners) {
            ldl.contentsChanged(e);
        }
    }
}
