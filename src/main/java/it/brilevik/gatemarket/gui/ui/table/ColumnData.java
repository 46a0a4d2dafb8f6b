package it.brilevik.gatemarket.gui.ui.table;

/**
 * One shown column, as passed to TableListener.onStructureChanged.
 */
public class ColumnData {

	public final String id;
	public final Object header;

	/**
	 * Only classes in this package build these, from the column model.
	 */
	ColumnData(String id, Object header) {
		this.id = id;
		this.header = header;
	}
}
