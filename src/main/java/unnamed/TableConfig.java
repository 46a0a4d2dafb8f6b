package unnamed;

import java.text.Format;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import it.brilevik.gatemarket.gui.ui.table.ColumnDefinition;
import test.TableRowFilter;
import test.TableRowSorter;

/**
 * What TableFactory builds a table from: its columns (in order), row filter, row sorter,
 * cell renderer and UI default colours.
 */
public class TableConfig {

	public final List columns = new ArrayList();
	public TableRowFilter filter;
	public TableRowSorter sorter;
	public TableCellRenderer renderer;
	public Map uiDefaults;

	/**
	 * Adds a column (ColumnDefinition), the row filter, the row sorter or the cell renderer.
	 */
	public void add(Object item) {
		// A second filter, sorter or renderer replaces the first, while columns accumulate in
		// order. Anything that is not a column, filter or sorter is cast to TableCellRenderer, and
		// any other type throws ClassCastException.
		if (item instanceof ColumnDefinition)
			columns.add(item);
		else if (item instanceof TableRowFilter)
			filter = (TableRowFilter) item;
		else if (item instanceof TableRowSorter)
			sorter = (TableRowSorter) item;
		else
			renderer = (TableCellRenderer) item;
	}

	/**
	 * Shows the column in the table.
	 */
	public void addVisibleColumn(String id) {
		column(id).visible = true;
	}

	/**
	 * Sets the alignment (a SwingConstants value) of the column added last.
	 */
	public void setAlignment(int alignment) {
		((ColumnDefinition) columns.get(columns.size() - 1)).alignment = alignment;
	}

	public void setCellEditor(String id, TableCellEditor editor) {
		column(id).editor = editor;
	}

	public void setFormat(String id, Format format) {
		column(id).format = format;
	}

	public void setUiDefaults(Map uiDefaults) {
		this.uiDefaults = uiDefaults;
	}

	/**
	 * Brings the config back to its new state so it can be filled again. The columns list stays
	 * the same instance.
	 */
	public void clear() {
		columns.clear();
		filter = null;
		sorter = null;
		renderer = null;
		uiDefaults = null;
	}

	/**
	 * Returns the first column whose id equals the given one. When none matches, throws
	 * IllegalArgumentException.
	 */
	private ColumnDefinition column(String id) {
		for (Iterator it = columns.iterator(); it.hasNext();) {
			ColumnDefinition c = (ColumnDefinition) it.next();
			if (c.getId().equals(id))
				return c;
		}
		throw new IllegalArgumentException("No column " + id);
	}
}
