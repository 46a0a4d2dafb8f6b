package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import it.brilevik.gatemarket.gui.ui.table.TableRow;
import unnamed.ColumnFilter;

/**
 * A titled text field filtering a column of a table: only rows whose value contains the text
 * (ignoring case) stay shown; an empty field shows every row.
 */
public class FilterField extends JTextField implements DocumentListener {

	private final TableRow table;
	private final String column;
	private final ColumnFilter filter = new ColumnFilter() {
		public boolean matches(Map row, Object value, TableRow table) {
			// this.value is the typed text that apply() stored, not the cell value passed in. Both
			// sides are lowercased, so "ab" matches "xABy".
			String text = ((String) this.value).toLowerCase();
			// With text in the field, a null cell never matches.
			return text.isEmpty() || value != null && value.toString().toLowerCase().contains(text);
		}
	};

	public FilterField(TableRow table, String title, String column, int columns) {
		super(columns);
		this.table = table;
		this.column = column;
		setBorder(BorderFactory.createTitledBorder(title));
		filter.setColumn(column);
		getDocument().addDocumentListener(this);
	}

	private void apply() {
		filter.setValue(getText());
		// The same filter object is registered again under the same column on every edit.
		table.addFilter(column, filter);
	}

	public void insertUpdate(DocumentEvent e) {
		apply();
	}

	public void removeUpdate(DocumentEvent e) {
		apply();
	}

	/**
	 * Attribute changes also re-apply the filter, even though the text stays the same.
	 */
	public void changedUpdate(DocumentEvent e) {
		apply();
	}
}
