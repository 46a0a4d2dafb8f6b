/*
 * Adapts a TPFormattedTextField to the ComboBoxEditor contract. The combo box pushes values in
 * with setItem and reads them back with getItem. Action listeners are passed straight to the text
 * field.
 */
package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.lang.reflect.Method;

import javax.swing.ComboBoxEditor;

import unnamed.ViewingNumberFormat;

/**
 * Formatted combo box editor. Basically it's a formatted text field.
 */

public class FormattedComboBoxEditor implements FocusListener,
	ComboBoxEditor {
    
	private TPFormattedTextField textField;
	private Object item;
	
	public FormattedComboBoxEditor( ViewingNumberFormat viewingFormat ){ 
	    
	    // The field starts with empty text and 9 columns.
	    this.textField= new TPFormattedTextField("", 9, viewingFormat);
	    
		textField.setBorder(null);
	}
	
	@Override
	public Component getEditorComponent() {
		return textField;
	}
	
	@Override
	public void setItem(Object anObject) {
		if (anObject != null) {
		    String s = anObject.toString();
			
		    textField.setText(s);
			// A null argument clears the text but keeps the previous item.
			item = anObject;
		} else {
			textField.setText("");
		}
	}

	@Override
	public Object getItem() {
	    // TPFormattedTextField.getText returns the server-format text.
	    Object o = textField.getText();
		
	    if (item != null && !(item instanceof String)) {
	        if ( o.equals(item.toString())) {
	            return item;
			} else {
			    // For a non-String item whose text has changed, the public valueOf(String) of the
			    // item's class is called by reflection. For example, an Integer item with text
			    // "42" gives Integer 42. Any failure returns the text string.
			    Class cls = item.getClass();
				
			    try {
				    Method m = cls.getMethod(
				            "valueOf",
				            new Class[]{String.class});
					
				    o = m.invoke(item, new Object[] { textField.getText() }
					);
	            }
	            catch (Exception ex) {
	                // Fail silently and return the text (a String object)
	            }
	        }
	    }
	    
	    return o;
	}
	
	@Override
	public void selectAll() {
	    textField.selectAll();
	    // Focus is requested so the selection can be seen and replaced right away.
	    textField.requestFocus();
	}
	
	@Override
	public void focusGained(FocusEvent e) {
		
	}
	
	@Override
	public void focusLost(FocusEvent e) {
	}
	
	@Override
	public void addActionListener(ActionListener l) {
		textField.addActionListener(l);
	}
	
	@Override
	public void removeActionListener(ActionListener l) {
		textField.removeActionListener(l);
	}
	
	
}
