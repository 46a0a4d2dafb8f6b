/*
 * Builds the UI default colours a framework table is styled with, pairing each Table.* key with
 * the UiColors constant of the same meaning.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import it.brilevik.gatemarket.gui.util.UiColors;

/**
 * Standard settings for framework tables.
 */
public class TableColumns {

	/**
	 * The standard UI default colours of a table (TableConfig.setUiDefaults).
	 */
	public static Map getDefaults() {
		// A new map on every call, so one caller changing its map leaves the defaults other tables
		// get untouched.
		Map m = new HashMap();
		// Odd and even rows each get their own foreground and background.
		m.put("Table.ForegroundOdd", UiColors.TABLE_FOREGROUND_ODD);
		m.put("Table.BackgroundOdd", UiColors.TABLE_BACKGROUND_ODD);
		m.put("Table.ForegroundEven", UiColors.TABLE_FOREGROUND_EVEN);
		m.put("Table.BackgroundEven", UiColors.TABLE_BACKGROUND_EVEN);
		m.put("Table.SelectedCellForeground", UiColors.TABLE_SELECTED_CELL_FOREGROUND);
		m.put("Table.SelectedCellBackground", UiColors.TABLE_SELECTED_CELL_BACKGROUND);
		// Connection-down, connection-warning and inactive-status cells each get a background and
		// foreground pair, twelve keys in all.
		m.put("Table.ConnectionDownCellBackground", UiColors.TABLE_CONNECTION_DOWN_CELL_BACKGROUND);
		m.put("Table.ConnectionDownCellForeground", UiColors.TABLE_CONNECTION_DOWN_CELL_FOREGROUND);
		m.put("Table.ConnectionWarningCellBackground", UiColors.TABLE_CONNECTION_WARNING_CELL_BACKGROUND);
		m.put("Table.ConnectionWarningCellForeground", UiColors.TABLE_CONNECTION_WARNING_CELL_FOREGROUND);
		m.put("Table.InactiveStatusCellBackground", UiColors.TABLE_INACTIVE_STATUS_CELL_BACKGROUND);
		m.put("Table.InactiveStatusCellForeground", UiColors.TABLE_INACTIVE_STATUS_CELL_FOREGROUND);
		return m;
	}
}
