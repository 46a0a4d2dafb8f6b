/*
 * Copies the text of a plain text field into a TPFormattedTextField each time an action fires, as
 * the demo's setText button does.
 */
package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

final class CopyTextActionListener implements ActionListener {
    final TPFormattedTextField textField;
    final JTextField source;
    
    CopyTextActionListener(TPFormattedTextField field, JTextField source) {
        super();
        this.textField = field;
        this.source = source;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // The copy goes through TPFormattedTextField.setText, so it is shown in the viewing
        // format, and empty text clears the field.
        textField.setText(source.getText());
    }
}
