package org.jdesktop.swingx.plaf.basic;

import java.util.Calendar;

import org.jdesktop.swingx.JXMonthView;

/**
 * Adapter handed to the highlighters of a {@link HighlightingRenderingHandler}. It is
 * configured for each day cell, so a highlighter's predicate can read the cell's date
 * ({@code getValue()}) and state ({@code getCalendarState()}).
 */
class DateHighlighter extends CalendarAdapter {

	DateHighlighter(JXMonthView monthView) {
		super(monthView);
	}

	/**
	 * Points this adapter at the given day cell.
	 *
	 * @return this
	 */
	DateHighlighter configure(Calendar date, CalendarState state) {
		// This replaces the date and state of the previous cell. A highlighter must read them
		// before the next cell is configured.
		install(date, state);
		return this;
	}
}
