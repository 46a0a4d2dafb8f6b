/*
 * Renders each cell of a TableRow with this one label. For each cell,
 * getTableCellRendererComponent looks up the column's alignment and Format by the column
 * identifier in the table's maps, and takes its colours from the table's uiDefaults or else from
 * the JTable's own. Then configure sets font, colours and text, the border and icon hooks run, and
 * the colours of a flashing cell are put on top. The same component serves every cell, so each
 * call must set every property it relies on, or values from the previous cell would show.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer of a TableRow: the column's format and alignment, the odd/even and selected
 * colours of the table's UI defaults, and the colours of a flashing cell. Subclasses change
 * the border, icon or configuration through the hooks.
 */
public class BaseCellRenderer extends DefaultTableCellRenderer {

	public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focus, int row, int column) {
		// The cast ties this renderer to TableRow; the alignments, formats, uiDefaults and flash
		// cells all live there.
		TableRow t = (TableRow) table;
		Object id = t.getColumnModel().getColumn(column).getIdentifier();
		Integer align = (Integer) t.alignments.get(id);
		Color bg;
		Color fg;
		if (selected) {
			bg = color(t, "Table.SelectedCellBackground", t.getSelectionBackground());
			fg = color(t, "Table.SelectedCellForeground", t.getSelectionForeground());
		} else {
			// Parity of the view row: row 0 reads the Even keys and row 1 the Odd keys, for
			// example "Table.BackgroundOdd".
			String parity = row % 2 == 1 ? "Odd" : "Even";
			bg = color(t, "Table.Background" + parity, t.getBackground());
			fg = color(t, "Table.Foreground" + parity, t.getForeground());
		}
		// A column without an alignment entry is drawn LEADING.
		configure(this, t.getFont(), align != null ? align.intValue() : SwingConstants.LEADING, bg, fg, value,
				(Format) t.formats.get(id), row, column, selected, focus);
		String text = getText();
		// The hooks run after configure so they can see the formatted text; state, context and
		// user object are always null here.
		setBorder(border(value, selected, focus, row, column, t, null, null, null, text, this));
		setIcon(icon(value, selected, focus, row, column, t, null, null, null, text, this));
		FlashCell flash = t.getFlashCell(row, column);
		// Flash colours are applied last, so they win over both the selection and the odd/even
		// colours.
		if (flash != null) {
			setBackground(flash.getBackground());
			setForeground(flash.getForeground());
		}
		return this;
	}

	/**
	 * A uiDefaults key that is missing, or mapped to null, falls back to the table's own colour.
	 */
	private static Color color(TableRow table, String key, Color fallback) {
		Color c = (Color) table.uiDefaults.get(key);
		return c != null ? c : fallback;
	}

	public Border border(Object value, boolean selected, boolean focus, int row, int column, TableRow table, TableState state,
			CellContext context, Object userDef, String text, Component component) {
		return focus ? UIManager.getBorder("Table.focusCellHighlightBorder") : noFocusBorder;
	}

	public Icon icon(Object value, boolean selected, boolean focus, int row, int column, TableRow table, TableState state,
			CellContext context, Object userDef, String text, Component component) {
		return null;
	}

	/**
	 * Sets font, alignment, colours and the value's text (through the format when there is one).
	 */
	protected void configure(Component component, Font font, int alignment, Color background, Color foreground, Object value,
			Format format, int row, int column, boolean selected, boolean focused) {
		component.setFont(font);
		component.setBackground(background);
		component.setForeground(foreground);
		setHorizontalAlignment(alignment);
		setText(value == null ? "" : format != null ? format.format(value) : value.toString());
	}
}
