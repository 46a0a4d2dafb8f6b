package unnamed;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.Timer;

/**
 * The trades the split dialog chooses from, one text a row of the dialog's trades model. A timer
 * keeps the dialog's chosen trade in step with the list's selection.
 */
public class SelectionList extends JList {

	/** True while the user is still moving the selection. */
	boolean selecting;

	private final TradeSelectionDialog dialog;

	/**
	 * A Swing timer repeats by default, so it fires every 200 ms on the event thread while it
	 * runs.
	 */
	private final Timer timer = new Timer(200, new SelectionTimeoutListener(this));

	public SelectionList(TradeSelectionDialog dialog) {
		super(new DefaultListModel());
		this.dialog = dialog;
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The adjusting flag is true while the user drags the selection and false once it settles.
		addListSelectionListener(e -> selecting = e.getValueIsAdjusting());
	}

	public void addNotify() {
		super.addNotify();
		// The timer runs only while the list is part of a displayed hierarchy.
		timer.start();
	}

	public void removeNotify() {
		timer.stop();
		super.removeNotify();
	}

	/**
	 * With nothing selected the row at the given index is selected; the selected row becomes the
	 * dialog's chosen trade.
	 */
	void updateSelection(int index) {
		// An index past the end of the list selects nothing.
		if (getSelectedIndex() == -1 && index < getModel().getSize())
			setSelectedIndex(index);
		Object trade = getSelectedIndex() == -1 ? null : dialog.currentTradeModel.getRowKey(getSelectedIndex());
		// The dialog is told only when the chosen trade changes, so timer ticks with an unchanged
		// selection do nothing. A null row key leaves the dialog's choice as it is.
		if (trade != null && !trade.equals(dialog.selectedTrade)) {
			dialog.selectedTrade = trade;
			dialog.onEditingStopped();
		}
	}
}
