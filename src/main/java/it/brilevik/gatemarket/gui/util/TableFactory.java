package it.brilevik.gatemarket.gui.util;

import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableRow;
import unnamed.TableConfig;
import unnamed.TableView;

/**
 * Builds framework tables from a TableConfig. The Object arguments, and the flags of the
 * two-configuration form after filterable, are not used by this framework.
 */
public class TableFactory {

	/**
	 * A table of the given TableRow class (it needs a no-argument constructor) over the model.
	 */
	public static TableRow create(Class tableClass, TableConfig config, PositionsTableModel model, boolean sortable,
			Object arg1, Object arg2, boolean filterable) {
		TableRow table;
		try {
			table = (TableRow) tableClass.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			// The cause is kept for any construction failure.
			throw new IllegalArgumentException("Cannot create a table of " + tableClass, e);
		}
		table.apply(config, model);
		// After apply, because setFilterable needs the sorter apply installs.
		table.setSortable(sortable);
		table.setFilterable(filterable);
		return table;
	}

	/**
	 * The table in its scrollable view.
	 */
	public static TableView createView(Class tableClass, TableConfig config, PositionsTableModel model, boolean sortable,
			Object arg1, Object arg2, boolean filterable) {
		return new TableView(create(tableClass, config, model, sortable, arg1, arg2, filterable));
	}

	/**
	 * One table showing the columns of the first configuration, then those of the second; the
	 * plug-ins (filter, sorter, renderer, colours) are the first's.
	 */
	public static TableView createTable(PositionsTableModel model, Class tableClass, Class secondTableClass,
			TableConfig config, TableConfig secondConfig, boolean sortable, Object arg1, Object arg2, boolean filterable,
			boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6, boolean flag7, Object arg3) {
		// This changes the first configuration's own list, which keeps the second's columns
		// afterwards.
		config.columns.addAll(secondConfig.columns);
		return createView(tableClass, config, model, sortable, arg1, arg2, filterable);
	}
}
