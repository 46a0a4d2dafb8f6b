package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableRow;

/**
 * The table of the series list.
 */
public class SeriesTable extends TableRow {
}
