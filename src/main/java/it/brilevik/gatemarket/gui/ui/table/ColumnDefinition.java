package it.brilevik.gatemarket.gui.ui.table;

import java.text.Format;

import javax.swing.table.TableCellEditor;

import unnamed.TableConfig;

/**
 * One column of a TableConfig: its id (the row map key), title, type (1 text, 2 count),
 * whether it is shown, its alignment (-1 for the default of its type), editor and format.
 */
public class ColumnDefinition {

	private String id;
	public String title;
	/**
	 * Text unless addColumn is given another type.
	 */
	public int type = 1;
	public boolean visible;
	public int alignment = -1;
	public TableCellEditor editor;
	public Format format;

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Adds a shown column to the configuration; an alignment of -1 keeps the default.
	 */
	public static void addColumn(TableConfig config, String id, String title, int type, int alignment) {
		ColumnDefinition column = new ColumnDefinition();
		column.setId(id);
		column.setTitle(title);
		// Alignment -1 skips the setAlignment call, leaving the type's default.
		column.type = type;
		config.add(column);
		// Added to the columns first, then listed as visible by its id.
		config.addVisibleColumn(id);
		if (alignment != -1)
			config.setAlignment(alignment);
	}
}
