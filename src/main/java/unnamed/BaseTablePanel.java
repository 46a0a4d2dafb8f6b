package unnamed;

import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableRow;

import java.awt.BorderLayout;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;

/**
 * A panel over one table: the subclass gives its model (createModel) and the view built on it
 * (buildView); loadData shows the rows equal to a filter's values.
 */
public abstract class BaseTablePanel extends JPanel {

	protected final String toolId;
	protected TableView myGTable;
	protected TableConfig config;

	public BaseTablePanel(String toolKey) {
		super(new BorderLayout());
		// toolId is set before buildView and createModel run, because they run inside this
		// constructor, before the subclass's own field initializers.
		toolId = toolKey;
		myGTable = buildView(createModel());
	}

	protected abstract PositionsTableModel createModel();

	protected abstract TableView buildView(PositionsTableModel model);

	/**
	 * Keeps the configuration the view is built from.
	 */
	protected void applyConfig(TableConfig config) {
		this.config = config;
	}

	/**
	 * Shows the rows whose column values equal the filter's (column: value); an empty or null
	 * value lets every row through.
	 */
	public void loadData(Map filter) {
		for (Iterator i = filter.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			// Each entry adds one EqualsFilter on the column named by its key.
			myGTable.getComponent().addFilter((String) e.getKey(), new EqualsFilter(e.getValue()));
		}
	}

	/** Keeps the rows whose value equals the given one; "" or null keeps every row. */
	private static class EqualsFilter extends ColumnFilter {
		EqualsFilter(Object value) {
			setValue(value);
		}

		public boolean matches(Map row, Object rowValue, TableRow table) {
			// This is equals, so the types must match: "1" does not equal Integer 1.
			return value == null || "".equals(value) || value.equals(rowValue);
		}
	}
}
