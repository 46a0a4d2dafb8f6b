/*
 * Selects all of a TPFormattedTextField's text whenever it gains focus, so typing replaces the
 * value. installFocusListener adds it, and losing focus does nothing.
 */
package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class SelectAllOnFocusListener implements FocusListener {
    final TPFormattedTextField textField;

    SelectAllOnFocusListener(TPFormattedTextField f) {
        textField = f;
    }

     @Override
     public void focusGained(FocusEvent e) {
        textField.selectAll();
    }

    @Override
    public void focusLost(FocusEvent e) {
    }
}
