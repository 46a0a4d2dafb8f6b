package test;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.TableRow;
import unnamed.ColumnFilter;

/**
 * The column filters of a table: a row is shown when every filter matches it.
 */
public class TableRowFilter {

	/**
	 * Filters run in the order their columns were first set. Setting a column again replaces its
	 * filter in place.
	 */
	private final Map filters = new LinkedHashMap();

	public void setFilter(String column, ColumnFilter filter) {
		filters.put(column, filter);
	}

	public boolean include(Map row, TableRow table) {
		for (Iterator it = filters.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			// Stops at the first filter that rejects the row; with no filters every row is shown.
			// Each filter gets the whole row, its column's value and the table.
			if (!((ColumnFilter) e.getValue()).matches(row, row.get(e.getKey()), table))
				return false;
		}
		return true;
	}
}
