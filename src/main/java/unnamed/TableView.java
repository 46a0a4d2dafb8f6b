package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableRow;

/**
 * The scrollable panel of a table built by TableFactory.createView or createTable.
 */
public class TableView extends TablePanel {

	public TableView(TableRow table) {
		// Always scrollable, with no content listener.
		super(table, true, null);
	}
}
