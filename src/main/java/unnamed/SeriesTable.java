package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableRow;

/**
 * The table of the series list: its series are picked with a double-click, never edited.
 */
public class SeriesTable extends TableRow {

	/**
	 * Every cell refuses editing, so a double-click never starts an editor.
	 */
	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
