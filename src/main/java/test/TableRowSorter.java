package test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.table.TableModel;

import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowComparator;
import it.brilevik.gatemarket.gui.ui.table.TableRow;

/**
 * Row sorter of a TableRow: keeps the rows its filter accepts, ordered by the RowComparator
 * the table sets on a header click, and maps view rows to model rows.
 */
public class TableRowSorter extends RowSorter {

	private TableRow table;
	private TableRowFilter filter;
	private RowComparator comparator;
	/**
	 * viewToModel has one entry per shown row. modelToView has one per model row, with -1 for rows
	 * the filter hides.
	 */
	private int[] viewToModel = new int[0];
	private int[] modelToView = new int[0];

	public void setTable(TableRow table) {
		this.table = table;
		// Sorts at once, so the table's model must already be a PositionsTableModel.
		sort();
	}

	public void setFilter(TableRowFilter filter) {
		// Does not sort again; the new filter applies from the next model change or comparator
		// change.
		this.filter = filter;
	}

	public void setComparator(RowComparator comparator) {
		this.comparator = comparator;
		// Listeners hear of the new order before the rows are sorted again.
		fireSortOrderChanged();
		sort();
	}

	private void sort() {
		PositionsTableModel model = (PositionsTableModel) table.getModel();
		List rows = new ArrayList();
		for (int i = 0; i < model.getRowCount(); i++) {
			if (filter == null || filter.include(model.getRow(i), table))
				rows.add(Integer.valueOf(i));
		}
		if (comparator != null) {
			String key = comparator.getSortKey();
			PositionsTableModel m = comparator.getTableModel();
			// Compares the values of the comparator's sort key in the comparator's model.
			// List.sort is stable, so rows with equal values keep their model order.
			rows.sort((a, b) -> comparator.compare(m.getValue(((Integer) a).intValue(), key), m.getValue(((Integer) b).intValue(), key)));
		}
		// The previous mapping goes to the listeners, so they can carry over a selection made in
		// the old order.
		int[] old = viewToModel;
		viewToModel = new int[rows.size()];
		modelToView = new int[model.getRowCount()];
		Arrays.fill(modelToView, -1);
		for (int i = 0; i < viewToModel.length; i++) {
			viewToModel[i] = ((Integer) rows.get(i)).intValue();
			modelToView[viewToModel[i]] = i;
		}
		fireRowSorterChanged(old);
	}

	public TableModel getModel() {
		return table.getModel();
	}

	/**
	 * Sorting goes through TableRow.sortByColumn, so the header UI's toggle does nothing.
	 */
	public void toggleSortOrder(int column) {
	}

	/**
	 * The model row of a view row; -1 (no row) stays -1.
	 */
	public int convertRowIndexToModel(int index) {
		// Negative indices pass through unchanged. An index past the shown rows throws.
		return index < 0 ? index : viewToModel[index];
	}

	public int convertRowIndexToView(int index) {
		// Returns -1 for a row the filter hides.
		return modelToView[index];
	}

	/**
	 * The sort key comes from the RowComparator, so keys set from outside are ignored.
	 */
	public void setSortKeys(List keys) {
	}

	public List getSortKeys() {
		if (comparator == null)
			return Collections.EMPTY_LIST;
		// Any direction other than DESCENDING is reported as ascending.
		SortOrder order = comparator.getDirection() == RowComparator.DESCENDING ? SortOrder.DESCENDING : SortOrder.ASCENDING;
		int column = ((PositionsTableModel) table.getModel()).findColumn(comparator.getSortKey());
		return Collections.singletonList(new SortKey(column, order));
	}

	public int getViewRowCount() {
		return viewToModel.length;
	}

	public int getModelRowCount() {
		return table.getModel().getRowCount();
	}

	public void modelStructureChanged() {
		sort();
	}

	public void allRowsChanged() {
		sort();
	}

	public void rowsInserted(int firstRow, int endRow) {
		// Every model change filters and sorts the whole table again; the row ranges are not used.
		sort();
	}

	public void rowsDeleted(int firstRow, int endRow) {
		sort();
	}

	public void rowsUpdated(int firstRow, int endRow) {
		sort();
	}

	public void rowsUpdated(int firstRow, int endRow, int column) {
		sort();
	}
}
