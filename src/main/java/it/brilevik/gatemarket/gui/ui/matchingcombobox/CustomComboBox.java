/*
 * A JComboBox subclass whose four constructors each pass their argument straight to the matching
 * JComboBox constructor, adding no behaviour of their own.
 */
package it.brilevik.gatemarket.gui.ui.matchingcombobox;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * The base of the GUI's combo boxes.
 */
public class CustomComboBox extends JComboBox {

	public CustomComboBox() {
		super();
	}

	public CustomComboBox(ComboBoxModel model) {
		super(model);
	}

	public CustomComboBox(Object[] items) {
		super(items);
	}

	public CustomComboBox(Vector items) {
		super(items);
	}
}
