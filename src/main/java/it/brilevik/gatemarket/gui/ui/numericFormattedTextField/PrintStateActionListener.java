/*
 * A debug action for the demo that prints the field's padded displayed text next to its
 * server-format text.
 */
package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PrintStateActionListener implements ActionListener {
    final TPFormattedTextField textField;
    
    PrintStateActionListener(TPFormattedTextField f) {
        textField = f;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        String s = textField.getPaddedText();
        String t = textField.getText();
        System.out.println("Formatted Txt: "+s+ " Text: "+t);
    }
}
