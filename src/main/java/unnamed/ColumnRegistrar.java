package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.FilterField;

import java.text.Format;
import java.util.Comparator;

import javax.swing.table.TableColumn;

/**
 * Adds the columns registered on the user status model to the user table,
 * with a filter field for the filterable ones.
 */
class ColumnRegistrar implements ColumnListener {

	/**
	 * The panel whose table and filter pane receive the columns. ColumnRegistrar reads its fields
	 * directly, so they must already be built when a column is registered.
	 */
	final UserStatusPanel owner;
	
	ColumnRegistrar(UserStatusPanel userStatusPanel) {
		super();
		owner = userStatusPanel;
	}

	/**
	 * @see unnamed.ColumnListener#registerColumn(java.lang.String, java.lang.String, int, int, java.util.Comparator, java.text.Format, boolean)
	 */
	@Override
	public TableColumn registerColumn(String identifier, String header, int type, int width, Comparator comparator, Format format, boolean filterable) {
		TableColumn column = owner.table.addColumn(identifier, header, type);
		owner.table.setColumnWidth(identifier, width);
		owner.table.setComparator(identifier, comparator);
		owner.table.setFormat(identifier, format);
		// Every registered column is made filterable and sortable whatever the flag says. The flag
		// only decides whether a filter field is shown for it.
		owner.table.setFilterable(identifier, true);
		owner.table.setSortable(identifier, true);
		if(filterable) {
			owner.filtersPane.add(new FilterField (owner.table, identifier, identifier, 10));
			// The pane is revalidated so the new field is laid out while it is already on screen.
			owner.filtersPane.invalidate();
			owner.filtersPane.revalidate();
		}
		return column;
	}

}
