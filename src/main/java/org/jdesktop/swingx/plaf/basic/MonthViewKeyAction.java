package org.jdesktop.swingx.plaf.basic;

import java.awt.event.ActionEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractAction;

import org.jdesktop.swingx.calendar.DateSelectionModel;

/**
 * Defines response to key strokes.
 * 
 */
class MonthViewKeyAction extends AbstractAction {

    /**
     * Indicates the user accepted the selection.
     */
    public final static int ACCEPT_SELECTION = 0;

    /**
     * Indicates the user cancelled the selection.
     */
    public final static int CANCEL_SELECTION = 1;

    /**
     * Indicates the user wants to select the previous day.
     */
    public final static int SELECT_PREVIOUS_DAY = 2;

    /**
     * Indicates the user wants to select the next day.
     */
    public final static int SELECT_NEXT_DAY = 3;

    /**
     * Indicates the user wants to select the day in the previous week.
     */
    public final static int SELECT_DAY_PREVIOUS_WEEK = 4;

    /**
     * Indicates the user wants to select the day in the next week.
     */
    public final static int SELECT_DAY_NEXT_WEEK = 5;

    /**
     * Indicates the user wants to adjust the previous day of the selection.
     */
    public final static int ADJUST_SELECTION_PREVIOUS_DAY = 6;

    /**
     * Indicates the user wants to adjust the next day of the selection.
     */
    public final static int ADJUST_SELECTION_NEXT_DAY = 7;

    /**
     * Indicates the user wants to adjust the day in the previous week of the
     * selection.
     */
    public final static int ADJUST_SELECTION_PREVIOUS_WEEK = 8;

    /**
     * Indicates the user wants to adjust the day in the next week of the
     * selection.
     */
    public final static int ADJUST_SELECTION_NEXT_WEEK = 9;

    private int action;

    final MyMonthViewUI ui;

    /**
     * Create a new instance of the <code>MonthViewKeyAction</code> class for
     * the specified action.
     * 
     * @param action
     *            action should be one of {@link #ACCEPT_SELECTION},
     *            {@link #CANCEL_SELECTION}, {@link #ADJUST_SELECTION_NEXT_DAY}
     *            , {@link #ADJUST_SELECTION_NEXT_WEEK},
     *            {@link #ADJUST_SELECTION_PREVIOUS_DAY},
     *            {@link #ADJUST_SELECTION_PREVIOUS_WEEK},
     *            {@link #SELECT_DAY_NEXT_WEEK}, {@link #SELECT_DAY_PREVIOUS_WEEK},
     *            {@link #SELECT_NEXT_DAY}, {@link #SELECT_PREVIOUS_DAY}
     */
    public MonthViewKeyAction(MyMonthViewUI ui, int action) {
        this.ui = ui;
        this.action = action;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (!ui.isActionEnabled())
            return;// not enabled, don't process the action

        if (!ui.isUsingKeyboard())
        	// if not already started with keys, cache the
			// selection, so that it can be restored on cancelling
			// with keyboard.
			ui.savedSelection = ui.getSelection();

        // Codes 0-1 accept or cancel, 2-5 move a single selection, and 6-9 adjust a range. Codes
        // 6-9 are ignored in single-selection mode, and values outside 0-9 do nothing.
        if (action >= ACCEPT_SELECTION && action <= CANCEL_SELECTION) {
            // ACCEPT or CANCEL
            if (action == CANCEL_SELECTION) {
                // An absent or empty saved selection clears the view. Otherwise its first..last
                // span is restored as one continuous interval.
                if (ui.savedSelection == null || ui.savedSelection.isEmpty()) {
                    ui.monthView.clearSelection();
                } else {
                    // Restore to saved (non-keyboard-initiated) 
					// selection state
					ui.monthView.setSelectionInterval(ui.savedSelection.first(), ui.savedSelection
							.last());
                }
                ui.monthView.cancelSelection();
            } else {
                ui.monthView.commitSelection();
            }
            // Both accept and cancel leave keyboard mode, so the next key action saves a fresh
            // selection.
            ui.setUsingKeyboard(false);
        } else if (action >= SELECT_PREVIOUS_DAY && action <= SELECT_DAY_NEXT_WEEK) {
            /**
             * The context becomes using-keyboard; the
			 * "navigate anchor" and the "adjust mode"
			 * and "adjust anchor" are taken fresh.
             */
			ui.setUsingKeyboard(true);
            ui.monthView.getSelectionModel().setAdjusting(true);
            // The adjust anchor is reset, so a later range adjustment anchors at the new single
            // date.
            ui.adjustAnchor = null;
            traverse(action);

        } else if (isMultiSelection() && action >= ADJUST_SELECTION_PREVIOUS_DAY && action <= ADJUST_SELECTION_NEXT_WEEK) {
			ui.setUsingKeyboard(true);
            ui.monthView.getSelectionModel().setAdjusting(true);
            adjustSelection(action);
        }
    }

    private boolean isMultiSelection() {
        return ui.monthView.getSelectionMode() != DateSelectionModel.SelectionMode.SINGLE_SELECTION;
    }

    private void traverse(int action) {
        // Navigation starts from the first selected date, or from today when nothing is selected.
        // With days 10..12 selected, SELECT_NEXT_DAY selects day 11 alone.
        Date anchorDate = ui.monthView.isSelectionEmpty() ? ui.monthView
				.getToday() : ui.monthView.getFirstSelectionDate();
        Calendar cal = ui.getCalendar(anchorDate);
        switch (action) {
        case SELECT_PREVIOUS_DAY:
            cal.add(Calendar.DAY_OF_MONTH, -1);
            break;
        case SELECT_NEXT_DAY:
            cal.add(Calendar.DAY_OF_MONTH, 1);
            break;
        case SELECT_DAY_PREVIOUS_WEEK:
            cal.add(Calendar.DAY_OF_MONTH, -7);
            break;
        case SELECT_DAY_NEXT_WEEK:
            cal.add(Calendar.DAY_OF_MONTH, 7);
            break;
        default:
            break;
        }
        Date newSelection = cal.getTime();
        // An unknown action leaves the date unchanged, so neither selection nor scrolling happens.
        if (!newSelection.equals(anchorDate)) {
            ui.monthView.setSelectionInterval(newSelection, newSelection);
            ui.monthView.ensureDateVisible(newSelection);
        }

    }

    /**
     * The anchor stays fixed while the key moves the opposite edge, which may cross over it. With
     * anchor 10 and range 10..12, PREVIOUS_DAY gives 10..11, then 10..10, then 9..10.
     */
    private void adjustSelection(int action) {
        Date lowerBound, upperBound;
        Date oldLower, oldUpper;
        boolean lowerAnchored = false;
        if (!ui.monthView.isSelectionEmpty()) {
            /**
             * Get current selection bounds
             */
			lowerBound = oldLower = ui.monthView.getFirstSelectionDate();
            upperBound = oldUpper = ui.monthView.getLastSelectionDate();
        } else {
            // With no selection, all bounds start at today, so the first adjustment is measured
            // from today.
            upperBound = lowerBound = oldUpper = oldLower = ui.monthView
					.getToday();
        }

        /**
		 * Anchor should never be null after this point
		 */
        if (ui.adjustAnchor == null)
			ui.adjustAnchor = lowerBound;

        // One Calendar is shared by the helpers. Each helper calls setTime first, so no earlier
        // state carries over.
        Calendar cal = ui.getCalendar();
        Date d;
        switch (action) {
		/**
		 * Cases expect that selection interval is set correctly on entry:
		 * lowerBound through upperBound inclusive is the selection range, 
		 * anchor is available in ui.adjustAnchor
		 */
        case ADJUST_SELECTION_PREVIOUS_DAY:
            /**
             * adjusts anchor closest to new Date if anchor != either date
             * adjusts lowerBound if anchor == upper
             * adjusts upperBound if anchor == lower
             */
            if (upperBound.after(ui.adjustAnchor)) {
				// move anchor toward lowerBound
                upperBound = subtractDay(cal, upperBound);
                lowerAnchored = true;
            } else {
				// move lowerBound away from anchor
                lowerBound = subtractDay(cal, lowerBound);
                upperBound = ui.adjustAnchor;
            }
            break;
        case ADJUST_SELECTION_NEXT_DAY:
            // move anchor toward upper if != edge 
			// otherwise move edge away from anchor
            if (lowerBound.before(ui.adjustAnchor)) {
				// move anchor towards upperBound
                lowerBound = addDay(cal, lowerBound);
            } else {
				// move upperBound away from anchor
                upperBound = addDay(cal, upperBound);
                lowerAnchored = true;
                lowerBound = ui.adjustAnchor;
            }
            break;
        case ADJUST_SELECTION_PREVIOUS_WEEK:
            // move anchor toward low if != edge 
			// otherwise move edge away from anchor
            if (upperBound.after(ui.adjustAnchor)) {
				// move selection interval toward lowerBound
                d = subtractWeek(cal, upperBound);
                // With anchor 10 and range 10..20, a week back gives 10..13. From 10..12 it gives
                // 5..10, flipping the range to the lower side of the anchor.
                if (d.after(ui.adjustAnchor)) {
					// move upperBound
                    upperBound = d;
                    lowerAnchored = true;
                } else {
					// move lowerBound
                    lowerBound = d;
                    upperBound = ui.adjustAnchor;
                }
            } else {
				// move lowerBound away from anchor
                lowerBound = subtractWeek(cal, lowerBound);
            }
            break;
        case ADJUST_SELECTION_NEXT_WEEK:
            // This mirrors PREVIOUS_WEEK. With anchor 10 and range 5..10, a week forward gives
            // 10..12; from 1..10 it gives 8..10.
            if (lowerBound.before(ui.adjustAnchor)) {
				// move anchor toward high
                d = addWeek(cal, lowerBound);
                if (d.before(ui.adjustAnchor)) {
					// floating anchor
                    lowerBound = d;
                } else {
					// march solid anchor and shrink interval
                    lowerBound = ui.adjustAnchor;
                    upperBound = d;
                    lowerAnchored = true;
                }
            } else {
				// move upperBound away from anchor
                upperBound = addWeek(cal, upperBound);
                lowerAnchored = true;
            }
            break;
        default:
            throw new IllegalArgumentException("invalid adjustment action: "
                    + action);
        }

        /**
         * AdjustAnchor is now correct
		 * Set the bounds and show the moved edge
		 * 
         */
        if (!lowerBound.equals(oldLower) || !upperBound.equals(oldUpper)) {
            // The model is touched only when a bound changed. The moved edge is scrolled into
            // view: the upper one when the lower edge is fixed.
            ui.monthView.setSelectionInterval(lowerBound, upperBound);
            ui.monthView.ensureDateVisible(lowerAnchored ? upperBound
                    : lowerBound);
        }
    }

    /**
     * Adding to DAY_OF_MONTH carries over month and year ends.
     */
    private Date addWeek(Calendar cal, Date date) {
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, 7);
        return cal.getTime();
    }

    private Date subtractWeek(Calendar cal, Date date) {
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, -7);
        return cal.getTime();
    }

    private Date addDay(Calendar cal, Date date) {
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    }

    private Date subtractDay(Calendar cal, Date date) {
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, -1);
        return cal.getTime();
    }
}
