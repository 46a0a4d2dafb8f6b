package it.brilevik.gatemarket.gui.ui.table;

import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import unnamed.FormatFactory;
import unnamed.ViewingNumberFormat;

/**
 * Cell editors for the code and number columns.
 */
public class ColumnEditors {

	/**
	 * A numeric field (TPFormattedTextField), aligned to the right and without grouping, as numbers
	 * and codes are shown. It takes as many fraction digits as the cell's value has (none for an
	 * empty cell, a volume or a code), and a minus sign only where the value has one.
	 */
	public static TableCellEditor numberEditor() {
		ViewingNumberFormat format = (ViewingNumberFormat) FormatFactory.getInstance().createFormatter(0, 6).getFormat();
		// Without grouping a value like 12345 is edited as 12345, with no separators.
		format.setGroupingUsed(false);
		final TPFormattedTextField field = new TPFormattedTextField(format);
		return new DefaultCellEditor(field) {
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
				String text = value == null ? "" : value.toString();
				// One field serves every cell of the column, so its settings are redone for each
				// cell.
				field.setNegativeValue(text.startsWith("-"));
				// Reset before reading the text, so the digits of the previous cell don't carry
				// over.
				field.setMaximumFractionDigits(0);
				field.setFractionDigitsFromText(text);
				return super.getTableCellEditorComponent(table, value, isSelected, row, column);
			}
		};
	}
}
