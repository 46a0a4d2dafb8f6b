package org.jdesktop.swingx.plaf.basic;

import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;
import java.util.SortedSet;

import javax.swing.ActionMap;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;

import org.jdesktop.swingx.JXMonthView;

/**
 * Month view UI using this package's keyboard actions ({@link MonthViewKeyAction}), month
 * scrolling actions ({@link PreviousMonthAction}, {@link NextMonthAction}) and a
 * {@link HighlightingRenderingHandler}. The rendering handler is swapped by setting the
 * client property "monthView.renderingHandler" on the month view.
 */
public class MyMonthViewUI extends BasicMonthViewUI {

	/** Action map keys of the keyboard actions, indexed by the MonthViewKeyAction codes. */
	private static final String[] KEY_ACTIONS = { "acceptSelection", "cancelSelection",
			"selectPreviousDay", "selectNextDay", "selectDayInPreviousWeek", "selectDayInNextWeek",
			"adjustSelectionPreviousDay", "adjustSelectionNextDay", "adjustSelectionPreviousWeek",
			"adjustSelectionNextWeek" };

	/** The selection when keyboard selection began, restored on cancel. */
	SortedSet<Date> savedSelection;

	/** The fixed end of a selection range adjusted with the keyboard. */
	Date adjustAnchor;

	public static ComponentUI createUI(JComponent c) {
		return new MyMonthViewUI();
	}

	@Override
	protected void installKeyboardActions() {
		// super goes first, so these entries replace the base actions stored under the same keys.
		super.installKeyboardActions();
		ActionMap actionMap = monthView.getActionMap();
		for (int i = 0; i < KEY_ACTIONS.length; i++) {
			// The index is the action code, so reordering KEY_ACTIONS changes what each key does.
			actionMap.put(KEY_ACTIONS[i], new MonthViewKeyAction(this, i));
		}
		// These keys share the instances put in the loop, so they must follow it.
		actionMap.put(JXMonthView.COMMIT_KEY, actionMap.get("acceptSelection"));
		actionMap.put(JXMonthView.CANCEL_KEY, actionMap.get("cancelSelection"));
		actionMap.put("scrollToPreviousMonth", new PreviousMonthAction(this));
		actionMap.put("scrollToNextMonth", new NextMonthAction(this));
	}

	@Override
	protected PropertyChangeListener createPropertyChangeListener() {
		return new RenderingHandlerChangeListener(this, super.createPropertyChangeListener());
	}

	@Override
	protected CalendarRenderingHandler createRenderingHandler() {
		return new HighlightingRenderingHandler();
	}

	/** Whether the keyboard actions may change the selection. */
	boolean isActionEnabled() {
		// Always true in this class, so the keyboard actions can always change the selection.
		return true;
	}

	/** Scrolls one month forward unless the upper bound is already shown. */
	void nextMonth() {
		Date upperBound = monthView.getUpperBound();
		// A null bound means no limit. Scrolling stops once the upper bound is no longer after the
		// last shown day.
		if (upperBound == null || upperBound.after(getLastDisplayedDay())) {
			Calendar cal = getCalendar();
			cal.add(Calendar.MONTH, 1);
			monthView.setFirstDisplayedDay(cal.getTime());
		}
	}

	/** Scrolls one month back unless the lower bound is already shown. */
	void previousMonth() {
		Date lowerBound = monthView.getLowerBound();
		// The mirror of nextMonth: scrolling stops once the lower bound is no longer before the
		// first shown day.
		if (lowerBound == null || lowerBound.before(getFirstDisplayedDay())) {
			Calendar cal = getCalendar();
			cal.add(Calendar.MONTH, -1);
			monthView.setFirstDisplayedDay(cal.getTime());
		}
	}

	/**
	 * Installs the rendering handler held in the "monthView.renderingHandler" client property,
	 * or a new default one when it holds none, and lays out and repaints with it.
	 */
	void updateRenderingHandler() {
		Object handler = monthView.getClientProperty("monthView.renderingHandler");
		// Anything else in the property, null included, gets a new default handler rather than the
		// previous one.
		setRenderingHandler(handler instanceof CalendarRenderingHandler
				? (CalendarRenderingHandler) handler : createRenderingHandler());
		// Runs after the handler is set, so the layout is computed with the new handler.
		updateLocale(true);
		monthView.repaint();
	}
}
