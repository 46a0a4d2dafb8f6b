package it.brilevik.gatemarket.gui.ui.table;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

/**
 * Cell editors for the code and number columns.
 */
public class ColumnEditors {

	/**
	 * A text editor aligned to the right, as numbers and codes are shown.
	 */
	public static TableCellEditor numberEditor() {
		StringCellEditor editor = new StringCellEditor();
		((JTextField) editor.getComponent()).setHorizontalAlignment(SwingConstants.RIGHT);
		return editor;
	}
}
