package it.brilevik.gatemarket.gui.ui.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Text editor for a table cell.
 */
public class StringCellEditor extends DefaultCellEditor {

	public StringCellEditor() {
		// DefaultCellEditor starts a text field on a double click.
		super(new JTextField());
	}
}
