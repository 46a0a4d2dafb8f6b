package unnamed;

import java.text.Format;
import java.util.Comparator;

import javax.swing.table.TableColumn;

/**
 * Hears of the columns added to a UserStatusModel, to show them.
 */
public interface ColumnListener {

	/**
	 * @return the column shown for the identifier
	 */
	public TableColumn registerColumn(String identifier, String header, int type, int width, Comparator comparator, Format format,
			boolean filterable);
}
