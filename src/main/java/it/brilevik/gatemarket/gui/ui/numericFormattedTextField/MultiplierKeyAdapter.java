/*
 * Scales the number in a TPFormattedTextField by a thousand for '*', 'k' or 'K', by a million for
 * 'm' or 'M', and by a billion for 'g' or 'G'. enableSizeTypeKeys installs it.
 */
package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;

class MultiplierKeyAdapter extends KeyAdapter {
    final TPFormattedTextField textField;

    MultiplierKeyAdapter(TPFormattedTextField textField) {
        this.textField = textField;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        char ch = e.getKeyChar();
        
        switch (ch) {
        case '*':
        case 'K':
        case 'k':
            applyMultiplier(TPFormattedTextField.KILO);
            break;
            
        case 'M':
        case 'm':
            applyMultiplier(TPFormattedTextField.MEGA);
            break;
            
        case 'G':
        case 'g':
            applyMultiplier(TPFormattedTextField.GIGA);
            break;
            
        default:
            // nop
        }
    }

    private void applyMultiplier(long multiplier) {
        String value = textField.getText();
        
        if (value == null || value.length() == 0) {
            // An empty field takes the multiplier itself, so 'm' gives 1000000.
            textField.setText(String.valueOf(multiplier));
        }
        else {
            multiplyText(value, multiplier);
        }
    }
    
    private void multiplyText(String text, long multiplier) {
        try {
            // getText returns server-format text, so serverFormat parses it. For example, "2.5"
            // with 'k' gives 2500.0, which is formatted as "2500" because the minimum fraction
            // digits are 0.
            double t = textField.serverFormat.parse(text).doubleValue() *
                    multiplier;
            
            // The result is a double, so very large products lose precision and the maxDigits
            // limit is not checked.
            String s = textField.serverFormat.format(t);
            
            // setText shows the product in the viewing format.
            textField.setText(s);
        } catch (ParseException e) {
            // Unparsable text is left unchanged.
            e.printStackTrace();
        }
    }
}
