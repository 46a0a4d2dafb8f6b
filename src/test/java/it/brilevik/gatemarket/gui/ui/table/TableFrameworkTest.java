/*
 * Builds a two-column table through TableFactory inside a shown frame, then drives its model,
 * header, filter field and cell flashing. Most tests run entirely on the event thread through edt,
 * which returns the body's value and rethrows its checked exception. The flashing test instead
 * polls from the test thread, so timers can act between checks. Rows are maps whose Key value
 * identifies the row for adds, updates and lookups.
 */
package it.brilevik.gatemarket.gui.ui.table;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.FilterField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.FilterPane;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.gui.util.UiColors;
import test.TableRowFilter;
import test.TableRowSorter;
import unnamed.TableColumns;
import unnamed.TableConfig;
import unnamed.TablePanel;

/**
 * The table framework's jobs, on tables built by TableFactory from a TableConfig.
 */
class TableFrameworkTest {

	private JFrame frame;

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	/**
	 * The event-thread runner: result and failure are carried out of the Runnable in one-element
	 * arrays.
	 */
	private static <T> T edt(Callable<T> c) throws Exception {
		Object[] result = new Object[1];
		Exception[] failure = new Exception[1];
		SwingUtilities.invokeAndWait(() -> {
			try {
				result[0] = c.call();
			} catch (Exception e) {
				failure[0] = e;
			}
		});
		if (failure[0] != null)
			throw failure[0];
		return (T) result[0];
	}

	/**
	 * Each build stores a new frame in the field, which the AfterEach disposes. The config gets a
	 * filter, a sorter and a renderer before the Name and Qty columns, and the frame is shown so
	 * the header has real sizes for mouse events.
	 */
	private TableRow build(PositionsTableModel model) {
		TableConfig config = new TableConfig();
		config.add(new TableRowFilter());
		config.add(new TableRowSorter());
		config.add(new BaseCellRenderer());
		ColumnDefinition.addColumn(config, "Name", "Name", 1, -1);
		ColumnDefinition.addColumn(config, "Qty", "Qty", 2, -1);
		config.setUiDefaults(TableColumns.getDefaults());
		TableRow table = TableFactory.create(TableRow.class, config, model, true, null, null, true);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		frame = new JFrame();
		frame.add(new TablePanel(table, true, null));
		frame.setSize(400, 300);
		frame.setVisible(true);
		return table;
	}

	private static Map row(String key, String name) {
		Map m = new HashMap();
		m.put("Key", key);
		// A null name leaves the Name key out, so that row's cell is empty, as the sorting and
		// filter tests need.
		if (name != null)
			m.put("Name", name);
		return m;
	}

	private static void header(TableRow table, int id, int x, int clicks, int button, boolean popup) {
		JTableHeader h = table.getTableHeader();
		// Dispatches the mouse event at x and five pixels down, so it lands inside the header over
		// the column that spans x.
		h.dispatchEvent(new MouseEvent(h, id, System.currentTimeMillis(), 0, x, 5, clicks, popup, button));
	}

	private static List names(TableRow table) {
		List names = new ArrayList();
		for (int i = 0; i < table.getRowCount(); i++)
			names.add(table.getValueAt(i, 0));
		return names;
	}

	@Test
	void rowsAreAddedUpdatedInPlaceAndClearedByKey() throws Exception {
		edt(() -> {
			PositionsTableModel model = new PositionsTableModel("Key");
			TableRow table = build(model);
			model.addRow(row("a", "apple"));
			model.addRow(row("b", "kiwi"));
			assertEquals(List.of("apple", "kiwi"), names(table));
			// updateRow changes the row for key a in place, keeping its position.
			model.updateRow("a", Map.of("Name", "pear"));
			assertEquals(List.of("pear", "kiwi"), names(table));
			assertEquals("pear", model.getValue("a", "Name"));
			// Adding an existing key and updating an unknown key both throw TableRowException,
			// while getRow on an unknown key returns null.
			assertThrows(TableRowException.class, () -> model.addRow(row("b", "again")));
			assertThrows(TableRowException.class, () -> model.updateRow("zz", Map.of("Name", "x")));
			assertNull(model.getRow((Object) "zz"));
			model.clearRows();
			assertEquals(0, table.getRowCount());
			return null;
		});
	}

	@Test
	void headerClickSortsNullsFirstThenReversesAndPacksAndOpensMenu() throws Exception {
		edt(() -> {
			PositionsTableModel model = new PositionsTableModel("Key");
			TableRow table = build(model);
			List expected = new ArrayList();
			// Even i gives a null name and odd i gives n101 to n139, so half the rows sort to the
			// front.
			for (int i = 0; i < 40; i++) {
				String name = i % 2 == 0 ? null : "n" + (100 + i);
				model.addRow(row("k" + i, name));
				expected.add(name);
			}
			// Nulls first, then names in string order, as the first ascending sort must give.
			expected.sort((a, b) -> a == null ? (b == null ? 0 : -1) : b == null ? 1 : ((String) a).compareTo((String) b));
			assertEquals(0, new RowComparator(model, TableRow.NATURAL).compare(null, null));
			// A release at x 10 falls in the Name column; the first click sorts ascending and the
			// second reverses.
			header(table, MouseEvent.MOUSE_RELEASED, 10, 1, MouseEvent.BUTTON1, false);
			assertEquals(expected, names(table));
			header(table, MouseEvent.MOUSE_RELEASED, 10, 1, MouseEvent.BUTTON1, false);
			java.util.Collections.reverse(expected);
			assertEquals(expected, names(table));

			model.addRow(row("long", "a rather long name that does not fit the default column width"));
			// The width the long name needs, measured at model row 40 wherever the sort has placed
			// it in the view.
			int needed = table.prepareRenderer(table.getCellRenderer(0, 0), table.convertRowIndexToView(40), 0).getPreferredSize().width;
			int border = table.getColumnModel().getColumn(0).getWidth() - 1;
			// With the resize cursor on the header, a double click one pixel left of the column's
			// right edge must widen the column's preferred width to fit the long name.
			table.getTableHeader().setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
			header(table, MouseEvent.MOUSE_RELEASED, border, 2, MouseEvent.BUTTON1, false);
			assertTrue(table.getColumnModel().getColumn(0).getPreferredWidth() >= needed);

			table.getTableHeader().setCursor(Cursor.getDefaultCursor());
			// Back on the default cursor, a right-button press flagged as popup trigger opens the
			// header menu.
			header(table, MouseEvent.MOUSE_PRESSED, 10, 1, MouseEvent.BUTTON3, true);
			assertTrue(table.headerMenu.isVisible());
			return null;
		});
	}

	@Test
	void filterFieldHidesRowsThatDoNotMatchUntilThePaneIsCleared() throws Exception {
		edt(() -> {
			PositionsTableModel model = new PositionsTableModel("Key");
			TableRow table = build(model);
			model.addRow(row("a", "Apple"));
			model.addRow(row("b", "kiwi"));
			model.addRow(row("c", "grape"));
			model.addRow(row("d", null));
			FilterPane pane = new FilterPane();
			FilterField field = new FilterField(table, "Name", "Name", 10);
			pane.add(field);
			// AP matches Apple and grape regardless of case, but not kiwi or the row with no name.
			field.setText("AP");
			assertEquals(List.of("Apple", "grape"), names(table));
			pane.clearFilters();
			assertEquals(4, table.getRowCount());
			return null;
		});
	}

	@Test
	void changedCellFlashesAndListenersHearChanges() throws Exception {
		List heard = new ArrayList();
		PositionsTableModel model = new PositionsTableModel("Key");
		TableRow table = edt(() -> {
			TableRow t = build(model);
			// The listener records each event as text in heard; onNameChanged is ignored.
			t.addListener(new TableListener() {
				public void onNameChanged(String name) {
				}

				public void onStructureChanged(TableRow tableRow, ColumnData[] columns) {
					heard.add("structure " + columns[columns.length - 1].id);
				}

				public void onCellChanged(Object value, int row, int column) {
					heard.add("cell " + value + " " + row + " " + column);
				}

				public void onRowsChanged(int from, int to, int total) {
					heard.add("rows " + from + " " + to + " " + total);
				}
			});
			model.addRow(row("a", "apple"));
			model.addRow(row("b", "kiwi"));
			model.setValue("lime", "b", "Name");
			t.addColumn("Extra", "Extra", 1);
			return t;
		});
		// Each add reports its row range and the new total, setValue reports the cell at row 1,
		// column 0, and addColumn reports a structure whose last column is Extra.
		assertEquals(List.of("rows 0 0 1", "rows 1 1 2", "cell lime 1 0", "structure Extra"), heard);
		Callable<Color> background = () -> table.prepareRenderer(table.getCellRenderer(1, 0), 1, 0).getBackground();
		// Polling runs on the test thread with sleeps between event-thread checks: up to 2 seconds
		// for the flash to appear and 2 more for every flash task to end.
		long end = System.currentTimeMillis() + 2000;
		while (edt(() -> table.getFlashCell(1, 0)) == null && System.currentTimeMillis() < end)
			Thread.sleep(10);
		// While flashing, the cell is painted in one of the flash colors; once flashTasks is empty
		// it returns to the odd-row background of row 1.
		assertTrue(TableRow.FLASH_COLORS.contains(edt(background)));
		while (!edt(() -> table.flashTasks.isEmpty()) && System.currentTimeMillis() < end + 2000)
			Thread.sleep(20);
		assertNull(edt(() -> table.getFlashCell(1, 0)));
		assertEquals(UiColors.TABLE_BACKGROUND_ODD, edt(background));

		// A task with a single color, marked SCHEDULED by hand and run twice, must end CANCELLED.
		FlashingTask task = new FlashingTask(null);
		task.setHandler(table);
		task.getColors().add(Color.RED);
		task.initialize();
		task.state = TimerTask.SCHEDULED;
		task.run();
		task.run();
		assertEquals(TimerTask.CANCELLED, task.state);
	}
}
