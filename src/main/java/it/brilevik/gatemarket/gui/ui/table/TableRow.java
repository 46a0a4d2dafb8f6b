/*
 * A JTable over a PositionsTableModel whose columns are added by id instead of being built from
 * the model. apply takes the plug-ins (filter, sorter, renderer, colours) from a TableConfig and
 * must run before sorting or filtering is used. Model events come back through tableChanged and
 * are turned into Fire* runnables for the TableListeners, run on the event thread. Cell flashes
 * live in two maps keyed by the pair (row key, column id): flashTasks holds the running
 * FlashingTasks stepped by one Swing timer, and flashCells holds the colours they set, which
 * BaseCellRenderer reads through getFlashCell.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.text.Format;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.EventObject;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import test.TableRowFilter;
import test.TableRowSorter;
import unnamed.ColumnFilter;
import unnamed.TableConfig;
import unnamed.TableEditListener;

/**
 * The framework's table over a PositionsTableModel. Columns are known by id (the row map key).
 * A header click sorts through a RowComparator (HeaderMouseHandler), the column filters of its
 * TableRowFilter hide rows, Escape clears the selection, TableListeners hear every change, and a
 * changed cell flashes through FLASH_COLORS.
 */
public class TableRow extends JTable implements FlashTarget, FlashListener {

	/** Flash colours, painted from the last to the first. */
	static final List FLASH_COLORS = Arrays.asList(new Color(255, 240, 200), new Color(255, 210, 120), new Color(255, 170, 0));

	/**
	 * Used for a column with no comparator of its own. Values of the same Comparable class compare
	 * directly; anything else compares by its text. So Integer 2 against Integer 10 is negative,
	 * but Integer 2 against Long 10 compares "2" with "10" and is positive.
	 */
	static final Comparator NATURAL = (a, b) -> a instanceof Comparable && a.getClass() == b.getClass()
			? ((Comparable) a).compareTo(b) : a.toString().compareTo(b.toString());

	List tableListeners = new ArrayList();
	boolean sortOnClickEnabled = true;
	boolean popupHeaderMenuEnabled = true;
	/**
	 * apply replaces this with the configuration's own map (plain assignment, so the same map);
	 * BaseCellRenderer reads its colour keys from it.
	 */
	Map uiDefaults = new HashMap();
	final Map formats = new HashMap();
	final Map alignments = new HashMap();
	private final Map comparators = new HashMap();
	private final Set unsortable = new HashSet();
	private final Set unfilterable = new HashSet();
	private final Map hiddenColumns = new HashMap();
	private final List editListeners = new ArrayList();
	private TableRowSorter sorter;
	private TableRowFilter rowFilter;
	private RowComparator rowComparator;
	/**
	 * Keys are two-element lists (row key, column id); list equality makes any equal pair find the
	 * same entry.
	 */
	private final Map flashCells = new HashMap();
	final Map flashTasks = new HashMap();
	/**
	 * Fires every 120 ms on the event thread to step each flash task; it runs only while tasks are
	 * pending.
	 */
	private final Timer flashTimer = new Timer(120, e -> runFlashTasks());
	final JPopupMenu headerMenu = new JPopupMenu();
	private int menuColumn = -1;

	public TableRow() {
		// Columns come only from addColumn(String, String, int), so a structure event from the
		// model does not rebuild or drop them.
		setAutoCreateColumnsFromModel(false);
		HeaderMouseHandler handler = new HeaderMouseHandler(this);
		getTableHeader().addMouseListener(handler);
		getTableHeader().addMouseMotionListener(handler);
		registerKeyboardAction(new ClearSelectionListener(this), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), WHEN_FOCUSED);
		JMenuItem sort = new JMenuItem("Sort");
		// Acts on the view column that onHeaderMenu recorded when the menu was opened.
		sort.addActionListener(e -> sortByColumn((String) getColumnModel().getColumn(menuColumn).getIdentifier()));
		JMenuItem pack = new JMenuItem("Fit width");
		pack.addActionListener(e -> packColumn(menuColumn));
		headerMenu.add(sort);
		headerMenu.add(pack);
	}

	/**
	 * Takes the model, the plug-ins and the shown columns of the configuration.
	 */
	public void apply(TableConfig config, PositionsTableModel model) {
		// The model is set first because the sorter and the columns below work on it; the sorter
		// gets the filter and this table before it is installed.
		setModel(model);
		if (config.uiDefaults != null)
			uiDefaults = config.uiDefaults;
		if (config.renderer != null)
			setDefaultRenderer(Object.class, config.renderer);
		rowFilter = config.filter;
		sorter = config.sorter;
		sorter.setFilter(rowFilter);
		sorter.setTable(this);
		setRowSorter(sorter);
		for (Iterator it = config.columns.iterator(); it.hasNext();) {
			ColumnDefinition c = (ColumnDefinition) it.next();
			if (!c.visible)
				continue;
			// Definitions that are not visible get no column at all, and setColumnVisible cannot
			// show them later because they are never in hiddenColumns.
			TableColumn column = addColumn(c.getId(), c.title, c.type);
			// Runs after addColumn, so an explicit alignment replaces the default set for the
			// type.
			if (c.alignment != -1)
				alignments.put(c.getId(), Integer.valueOf(c.alignment));
			setFormat(c.getId(), c.format);
			column.setCellEditor(c.editor);
		}
	}

	public void addListener(TableListener listener) {
		tableListeners.add(listener);
	}

	public void addEditListener(TableEditListener listener) {
		editListeners.add(listener);
	}

	/**
	 * Packs every column to its content.
	 */
	public void initialize() {
		for (int i = 0; i < getColumnCount(); i++)
			packColumn(i);
	}

	/**
	 * Shows a model column; type 2 (counts) is aligned right by default.
	 */
	public TableColumn addColumn(String id, String header, int type) {
		PositionsTableModel model = (PositionsTableModel) getModel();
		// For an id the model already knows, it returns the existing index, so the column reads
		// that same map key.
		TableColumn column = new TableColumn(model.addColumn(id));
		column.setIdentifier(id);
		column.setHeaderValue(header);
		alignments.put(id, Integer.valueOf(type == 2 ? SwingConstants.RIGHT : SwingConstants.LEADING));
		addColumn(column);
		// Comes back through tableChanged as a HEADER_ROW event, which tells the listeners the new
		// column list.
		model.fireTableStructureChanged();
		return column;
	}

	public void setColumnWidth(String id, int width) {
		getColumn(id).setPreferredWidth(width);
	}

	public void setComparator(String id, Comparator comparator) {
		comparators.put(id, comparator);
	}

	public void setFormat(String id, Format format) {
		formats.put(id, format);
	}

	public void setFilterable(String id, boolean filterable) {
		if (filterable)
			unfilterable.remove(id);
		else
			unfilterable.add(id);
	}

	public void setSortable(String id, boolean sortable) {
		if (sortable)
			unsortable.remove(id);
		else
			unsortable.add(id);
	}

	/**
	 * Turns sorting on header clicks on or off.
	 */
	public void setSortable(boolean sortable) {
		sortOnClickEnabled = sortable;
	}

	/**
	 * Turns the column filters on or off.
	 */
	public void setFilterable(boolean filterable) {
		// sorter is only set in apply, so this needs apply first. Turning filtering off detaches
		// the filter but keeps its column filters for when it is turned on again.
		sorter.setFilter(filterable ? rowFilter : null);
		refilter();
	}

	public void setColumnVisible(String id, boolean visible) {
		if (visible) {
			// A column shown again is appended at the end of the column model, not at its earlier
			// place. Showing a column that is not hidden, or hiding one twice, does nothing.
			TableColumn column = (TableColumn) hiddenColumns.remove(id);
			if (column != null)
				addColumn(column);
		} else if (!hiddenColumns.containsKey(id)) {
			TableColumn column = getColumn(id);
			hiddenColumns.put(id, column);
			removeColumn(column);
		}
	}

	/**
	 * Sets the filter of a column (replacing its previous one) and filters the rows again.
	 */
	public void addFilter(String column, ColumnFilter filter) {
		if (unfilterable.contains(column))
			return;
		rowFilter.setFilter(column, filter);
		refilter();
	}

	private void refilter() {
		sorter.allRowsChanged();
		// Reports every row as changed; for an empty table this is first 0, last -1.
		post(new FireRowsRangeChanged(this, 0, getRowCount() - 1, getRowCount()));
	}

	/**
	 * Sorts ascending by the column, or reverses the order when it is already sorted by it.
	 */
	public void sortByColumn(String id) {
		if (unsortable.contains(id))
			return;
		RowComparator old = rowComparator;
		// A second request on the current sort column only flips its direction. Any other column
		// gets a new comparator, starting ascending.
		if (old != null && id.equals(old.getSortKey())) {
			old.setDirection(old.getDirection() == RowComparator.ASCENDING ? RowComparator.DESCENDING : RowComparator.ASCENDING);
		} else {
			Comparator comparator = (Comparator) comparators.get(id);
			rowComparator = new RowComparator((PositionsTableModel) getModel(), comparator != null ? comparator : NATURAL);
			rowComparator.setSortKey(id);
			rowComparator.setDirection(RowComparator.ASCENDING);
		}
		sorter.setComparator(rowComparator);
		// The replaced comparator is destroyed only after the sorter already holds the new one.
		if (old != null && old != rowComparator)
			old.destroy();
	}

	public int getViewColumnAt(MouseEvent e) {
		return getTableHeader().columnAtPoint(e.getPoint());
	}

	/**
	 * Sets the column's width to fit its header and cells.
	 */
	public void packColumn(int viewColumn) {
		if (viewColumn < 0)
			return;
		TableColumn column = getColumnModel().getColumn(viewColumn);
		TableCellRenderer header = column.getHeaderRenderer() != null ? column.getHeaderRenderer() : getTableHeader().getDefaultRenderer();
		// The header is measured with row -1. Cells are measured through prepareRenderer over the
		// view rows, so rows hidden by the filter do not count.
		int width = header.getTableCellRendererComponent(this, column.getHeaderValue(), false, false, -1, viewColumn).getPreferredSize().width;
		for (int row = 0; row < getRowCount(); row++)
			width = Math.max(width, prepareRenderer(getCellRenderer(row, viewColumn), row, viewColumn).getPreferredSize().width);
		// Example: header 50, widest cell 80 and spacing 1 give a preferred width of 85.
		column.setPreferredWidth(width + getIntercellSpacing().width + 4);
	}

	public void onHeaderMenu(MouseEvent e) {
		menuColumn = getViewColumnAt(e);
		if (menuColumn != -1)
			headerMenu.show(e.getComponent(), e.getX(), e.getY());
	}

	/**
	 * Tells the TableListeners of each model change: structure, a single cell, or a row range.
	 */
	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);
		// JTable's constructor calls setModel, and so this method, before these fields are
		// initialised.
		if (tableListeners == null)
			return; // still in JTable's constructor
		if (e.getFirstRow() == TableModelEvent.HEADER_ROW) {
			ColumnData[] columns = new ColumnData[getColumnCount()];
			for (int i = 0; i < columns.length; i++) {
				TableColumn c = getColumnModel().getColumn(i);
				columns[i] = new ColumnData((String) c.getIdentifier(), c.getHeaderValue());
			}
			post(new FireStructureChanged(this, columns));
		} else if (e.getType() == TableModelEvent.UPDATE && e.getColumn() != TableModelEvent.ALL_COLUMNS && e.getFirstRow() == e.getLastRow()) {
			post(new FireCellUpdated(this, getModel().getValueAt(e.getFirstRow(), e.getColumn()), e.getFirstRow(), e.getColumn(), true, e.getFirstRow()));
		} else {
			post(new FireRowsRangeChanged(this, e.getFirstRow(), e.getLastRow(), getRowCount()));
		}
	}

	/**
	 * Names the table and tells the TableListeners.
	 */
	public void setName(String name) {
		super.setName(name);
		post(new FireNameChanged(this, name));
	}

	private void post(Runnable r) {
		// On the event thread the listeners have run before this returns; from other threads they
		// run later, in posting order.
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeLater(r);
	}

	/**
	 * A model cell changed: it flashes, restarting any flash it already had.
	 */
	void notifyCellChanged(Object value, int row, int column) {
		PositionsTableModel model = (PositionsTableModel) getModel();
		Object item = model.getRowKey(row);
		String key = model.getColumnName(column);
		// Removing the old task before cancelling it means its onTaskCancelled finds nothing to
		// remove.
		FlashingTask old = (FlashingTask) flashTasks.remove(Arrays.asList(item, key));
		if (old != null)
			old.cancel();
		FlashingTask task = new FlashingTask(this);
		task.setHandler(this);
		task.setItem(item);
		task.setKey(key);
		task.getColors().addAll(FLASH_COLORS);
		task.initialize();
		task.state = TimerTask.SCHEDULED;
		flashTasks.put(Arrays.asList(item, key), task);
		// Restarts the timer if it stopped when the last flash ended.
		flashTimer.start();
	}

	void notifyRowsChanged(int first, int last) {
		resizeAndRepaint();
	}

	private void runFlashTasks() {
		// Loops over a copy so that flashTasks may change while the tasks run.
		for (Iterator it = new ArrayList(flashTasks.values()).iterator(); it.hasNext();)
			((FlashingTask) it.next()).run();
		if (flashTasks.isEmpty())
			flashTimer.stop();
	}

	/**
	 * The flash colours of the cell at a view position, or null.
	 */
	FlashCell getFlashCell(int row, int column) {
		// With no flash at all, each painted cell skips the lookup.
		if (flashCells.isEmpty())
			return null;
		// The renderer passes a view row. Converting it to the model row's key keeps the flash on
		// the same data row after sorting or filtering.
		Object item = ((PositionsTableModel) getModel()).getRowKey(convertRowIndexToModel(row));
		return (FlashCell) flashCells.get(Arrays.asList(item, getColumnModel().getColumn(column).getIdentifier()));
	}

	public Object getCellSource() {
		return this;
	}

	public void resetCell(Object item, String key) {
		flashCells.remove(Arrays.asList(item, key));
	}

	public void setFlashCell(Object item, String key, FlashCell cell) {
		flashCells.put(Arrays.asList(item, key), cell);
	}

	public void refreshCell(Object item, String key) {
		// Repaints the whole table, whatever the cell.
		repaint();
	}

	public void onTaskCancelled(Object item, String key, FlashingTask task) {
		// The two-argument remove drops the entry only while it still maps to this task, so a
		// replaced task that ends late leaves its successor in place.
		flashTasks.remove(Arrays.asList(item, key), task);
	}

	/**
	 * A cell can be edited when its column has an editor.
	 */
	public boolean isCellEditable(int row, int column) {
		// The row is ignored: a column is editable in every row or in none, and columns configured
		// without an editor are read-only.
		return getColumnModel().getColumn(column).getCellEditor() != null;
	}

	public boolean editCellAt(int row, int column, EventObject e) {
		boolean editing = super.editCellAt(row, column, e);
		if (editing) {
			for (Iterator it = editListeners.iterator(); it.hasNext();)
				((TableEditListener) it.next()).onEditStart(this, e, row, column);
		}
		return editing;
	}

	public void editingStopped(ChangeEvent e) {
		// These are read before calling super, which ends the edit and resets the editing row and
		// column to -1.
		int row = getEditingRow();
		int column = getEditingColumn();
		super.editingStopped(e);
		for (Iterator it = editListeners.iterator(); it.hasNext();)
			((TableEditListener) it.next()).onEditStop(this, e, row, column);
	}

	public void editingCanceled(ChangeEvent e) {
		int row = getEditingRow();
		int column = getEditingColumn();
		super.editingCanceled(e);
		// A cancelled edit is reported through onCellEvent, with the cell that was being edited.
		for (Iterator it = editListeners.iterator(); it.hasNext();)
			((TableEditListener) it.next()).onCellEvent(this, row, column);
	}
}
