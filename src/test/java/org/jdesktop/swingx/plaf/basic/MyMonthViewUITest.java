/*
 * Checks MyMonthViewUI's keyboard selection, month scrolling and swappable rendering handler. Key
 * presses are followed through the selection and the action commands fired. Scrolling runs the
 * view's action-map entries against lower and upper bounds. Rendering is checked by painting into
 * an image before and after a handler is set through a client property.
 */
package org.jdesktop.swingx.plaf.basic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXMonthView;
import org.jdesktop.swingx.calendar.DateSelectionModel.SelectionMode;
import org.jdesktop.swingx.decorator.ColorHighlighter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives a JXMonthView with MyMonthViewUI installed, in a real frame, on the event thread. */
class MyMonthViewUITest {

	private JFrame frame;
	private JXMonthView monthView;
	private MyMonthViewUI ui;

	@BeforeEach
	void setUp() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			monthView = new JXMonthView();
			ui = new MyMonthViewUI();
			monthView.setUI(ui);
			// Starting the view at the first of the month fixes the grid that the day bounds and
			// pixel checks below rely on.
			monthView.setFirstDisplayedDay(day(Calendar.MARCH, 1));
			frame = new JFrame();
			frame.add(monthView);
			frame.pack();
			// pack gives the view a real size, which paintedAt needs for its image.
			frame.setVisible(true);
		});
	}

	@AfterEach
	void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.dispose());
	}

	/** A day of 2024 at the start of the day, in the month view's calendar. */
	private Date day(int month, int dayOfMonth) {
		Calendar cal = monthView.getCalendar();
		// clear resets every field, including the time of day, so each Date is the start of the
		// day and compares equal to the view's selection dates.
		cal.clear();
		cal.set(2024, month, dayOfMonth);
		return cal.getTime();
	}

	/** Sends a key press to the month view the way the focus manager does. */
	private void press(int keyCode, int modifiers) {
		// redispatchEvent hands the event straight to the view, so the test does not depend on the
		// frame holding keyboard focus.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(monthView,
				new KeyEvent(monthView, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers,
						keyCode, KeyEvent.CHAR_UNDEFINED));
	}

	private void assertSelection(Date first, Date last) {
		assertEquals(first, monthView.getFirstSelectionDate());
		assertEquals(last, monthView.getLastSelectionDate());
	}

	@Test
	void keysMoveExtendCancelAndAccept() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			List<String> commands = new ArrayList<>();
			monthView.addActionListener(e -> commands.add(e.getActionCommand()));
			monthView.setSelectionMode(SelectionMode.SINGLE_INTERVAL_SELECTION);
			monthView.setSelectionDate(day(Calendar.MARCH, 13));

			press(KeyEvent.VK_RIGHT, 0);
			assertSelection(day(Calendar.MARCH, 14), day(Calendar.MARCH, 14));
			// The selection before the first key press, day 13, is kept for Escape.
			assertEquals(day(Calendar.MARCH, 13), ui.savedSelection.first());
			press(KeyEvent.VK_DOWN, 0);
			// Down moves a week: 14 + 7 = 21.
			assertSelection(day(Calendar.MARCH, 21), day(Calendar.MARCH, 21));
			press(KeyEvent.VK_RIGHT, InputEvent.SHIFT_DOWN_MASK);
			press(KeyEvent.VK_DOWN, InputEvent.SHIFT_DOWN_MASK);
			// Shift-Right keeps the anchor 21 and moves the lead to 22; Shift-Down moves the lead
			// a week on, to 29.
			assertSelection(day(Calendar.MARCH, 21), day(Calendar.MARCH, 29));
			// a week back from 21..29 keeps the anchor 21 and gives 21..22; the next one flips the
			// range below the anchor
			press(KeyEvent.VK_UP, InputEvent.SHIFT_DOWN_MASK);
			assertSelection(day(Calendar.MARCH, 21), day(Calendar.MARCH, 22));
			press(KeyEvent.VK_UP, InputEvent.SHIFT_DOWN_MASK);
			// From 21..22 the lead goes to 22 - 7 = 15, below the anchor, so the range becomes
			// 15..21.
			assertSelection(day(Calendar.MARCH, 15), day(Calendar.MARCH, 21));
			press(KeyEvent.VK_LEFT, InputEvent.SHIFT_DOWN_MASK);
			assertSelection(day(Calendar.MARCH, 14), day(Calendar.MARCH, 21));

			press(KeyEvent.VK_ESCAPE, 0);
			// Escape restores the selection saved before the first key, day 13, and fires only
			// CANCEL_KEY.
			assertSelection(day(Calendar.MARCH, 13), day(Calendar.MARCH, 13));
			assertEquals(List.of(JXMonthView.CANCEL_KEY), commands);

			press(KeyEvent.VK_LEFT, 0);
			press(KeyEvent.VK_ENTER, 0);
			// Left from 13 gives 12, and Enter keeps it and fires COMMIT_KEY.
			assertSelection(day(Calendar.MARCH, 12), day(Calendar.MARCH, 12));
			assertEquals(List.of(JXMonthView.CANCEL_KEY, JXMonthView.COMMIT_KEY), commands);
			// cancelling now restores the committed selection, saved by the next key press
			press(KeyEvent.VK_UP, 0);
			press(KeyEvent.VK_ESCAPE, 0);
			// Up moved the selection to day 5, and Escape brings back the committed 12.
			assertSelection(day(Calendar.MARCH, 12), day(Calendar.MARCH, 12));
		});
	}

	@Test
	void monthActionsScrollWithinBounds() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The lower bound falls inside March and the upper bound inside April, so scrolling
			// stops at those two months in each direction.
			monthView.setLowerBound(day(Calendar.MARCH, 10));
			monthView.setUpperBound(day(Calendar.APRIL, 15));
			ActionEvent e = new ActionEvent(monthView, ActionEvent.ACTION_PERFORMED, null);

			monthView.getActionMap().get("scrollToNextMonth").actionPerformed(e);
			assertEquals(day(Calendar.APRIL, 1), monthView.getFirstDisplayedDay());
			monthView.getActionMap().get("scrollToNextMonth").actionPerformed(e);
			assertEquals(day(Calendar.APRIL, 1), monthView.getFirstDisplayedDay());

			monthView.getActionMap().get("scrollToPreviousMonth").actionPerformed(e);
			assertEquals(day(Calendar.MARCH, 1), monthView.getFirstDisplayedDay());
			monthView.getActionMap().get("scrollToPreviousMonth").actionPerformed(e);
			assertEquals(day(Calendar.MARCH, 1), monthView.getFirstDisplayedDay());
		});
	}

	@Test
	void swappedRenderingHandlerHighlightsMatchingDays() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			HighlightingRenderingHandler handler = new HighlightingRenderingHandler();
			// The IN_MONTH check keeps a 13th shown from a neighbouring month from matching.
			HighlightPredicate thirteenth = (renderer, adapter) ->
					((Calendar) adapter.getValue()).get(Calendar.DAY_OF_MONTH) == 13
					&& ((DateHighlighter) adapter).getCalendarState() == CalendarState.IN_MONTH;
			// Red is the background colour; the null foreground leaves the text colour unchanged.
			handler.addHighlighters(new ColorHighlighter(thirteenth, Color.RED, null));
			Rectangle cell = ui.getDayBounds(day(Calendar.MARCH, 13));
			// Sampling two pixels in from the cell's corner avoids its edge; before the handler is
			// set, the cell must not be red.
			assertNotEquals(Color.RED.getRGB(), paintedAt(cell.x + 2, cell.y + 2));

			// Setting this client property is expected to make the UI swap in the given handler.
			monthView.putClientProperty("monthView.renderingHandler", handler);
			assertSame(handler, ui.getRenderingHandler());
			assertEquals(Color.RED.getRGB(), paintedAt(cell.x + 2, cell.y + 2));
			Rectangle other = ui.getDayBounds(day(Calendar.MARCH, 14));
			assertNotEquals(Color.RED.getRGB(), paintedAt(other.x + 2, other.y + 2));
		});
	}

	/**
	 * Paints the whole view into an off-screen RGB image of its current size and returns one
	 * pixel; a view of zero width or height would make the BufferedImage constructor throw.
	 */
	private int paintedAt(int x, int y) {
		BufferedImage image = new BufferedImage(monthView.getWidth(), monthView.getHeight(),
				BufferedImage.TYPE_INT_RGB);
		monthView.paint(image.getGraphics());
		return image.getRGB(x, y);
	}
}
