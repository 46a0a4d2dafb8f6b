package unnamed;

import java.util.Map;

import it.brilevik.gatemarket.gui.ui.table.TableRow;

/**
 * Filter of one column of a TableRow: matches gets the row, the column's value and the table.
 */
public abstract class ColumnFilter {

	protected String column;
	protected Object value;

	public void setColumn(String column) {
		this.column = column;
	}

	public void setValue(Object value) {
		this.value = value;
	}

	/**
	 * Does nothing here; a subclass that offers a choice of values takes them.
	 */
	public void setPossibleValues(Object[] possibleValues) {
	}

	/**
	 * Null here, meaning no defaults unless a subclass gives some.
	 */
	public Map getDefaults() {
		return null;
	}

	public abstract boolean matches(Map row, Object value, TableRow table);
}
