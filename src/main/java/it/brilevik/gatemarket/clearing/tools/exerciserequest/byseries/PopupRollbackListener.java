/*
 * Decides, when the combo popup closes, whether the searchable editor restores its previous value
 * or adopts the combo's current selection.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JList;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

class PopupRollbackListener implements PopupMenuListener {
	final ExerciseRequestPanel panel;
	final SearchableComboEditor searchableEditor;
	
	PopupRollbackListener(SearchableComboEditor editor, ExerciseRequestPanel panel) {
		this.searchableEditor = editor;
		this.panel = panel;
	}
	
    /**
	 * @see javax.swing.event.PopupMenuListener#popupMenuCanceled(javax.swing.event.PopupMenuEvent)
	 */
	public void popupMenuCanceled(PopupMenuEvent e) {
	}

    /**
     * Alla pressione del tasto ESC o a un click fuori dalla lista ha luogo il rollback.
     * Ritorna al valore precedente che era nell'editor.
	 * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeInvisible(javax.swing.event.PopupMenuEvent)
	 */
	public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        // The event that made the popup close is read from the event queue: Escape, or a mouse
        // event from anything but the list, rolls back; any other cause, such as Enter or a click
        // on a list row, keeps the selection.
        AWTEvent awtE = EventQueue.getCurrentEvent();        
        boolean rollback = false;
        if (awtE instanceof KeyEvent) {
            if (((KeyEvent)awtE).getKeyCode() == KeyEvent.VK_ESCAPE)
                rollback = true;
        } else if (awtE instanceof MouseEvent) {
            rollback = !(((MouseEvent)awtE).getSource() instanceof JList);
        }
        if (rollback == true)
            searchableEditor.rollback();
        else {
            // Keeping the selection writes it into the editor and stores it as oldValue, so a
            // later rollback returns to this value.
            String newValue = (String)searchableEditor.comboBox.getSelectedItem();
            searchableEditor.editor.setText(newValue);
            searchableEditor.oldValue = newValue;
        }
	}

    /**
	 * @see javax.swing.event.PopupMenuListener#popupMenuWillBecomeVisible(javax.swing.event.PopupMenuEvent)
	 */ 
	public void popupMenuWillBecomeVisible(PopupMenuEvent e) {

    }
}
