package unnamed;

import java.awt.Dimension;
import java.util.Date;
import java.util.List;

/**
 * <code>TransferDialog</code> shows a trades table.
 */
public class TransferDialog extends MultipleSelectionDialog {

	/**
	 * Instantiates a new multiple selection dialog.
	 * 
	 * @param formContext
	 *            <code>FormContext</code> that provides the owner frame.
	 * @param title
	 *            the dialog title
	 * @param modal
	 *            specifies whether dialog blocks user input to other top-level
	 *            windows when shown.
	 * @param context
	 *            the <code>DialogContext</code> handed to the panel.
	 * @param multipleSelect
	 *            whether multiple trades can be selected.
	 * @param date
	 *            the business date.
	 */
	public TransferDialog(FormContext formContext, String title, boolean modal, DialogContext context, boolean multipleSelect, Date date) {
		// Only the main frame of formContext is used, as the owner window.
		super(formContext.getMainFrame(), title, modal);
		// The panel is created only if the superclass has not already set one, so a panel built
		// there is reused rather than replaced.
		if (multipleSelectionDialogPanel == null) {
			multipleSelectionDialogPanel = new MultipleSelectionDialogPanel(multipleSelect, context, this, date);
		}
		getContentPane().add(multipleSelectionDialogPanel);
		// Packing after the panel is added sizes the dialog to the panel's preferred size.
		pack();
	}

	/**
	 * Load trades.
	 * 
	 * @param trades
	 *            data to be shown in the table
	 */
	public void loadTrades(List trades, String contrNo, String contrDate) {
		// Loading trades resets the size to 1200 by 400, overriding whatever pack chose in the
		// constructor.
		setSize(new Dimension(1200, 400));
		// The panel is never null here, because the constructor always ends up with one.
		multipleSelectionDialogPanel.fillTable(
				trades, contrNo, contrDate);
	}

	// Delegates to the panel.
	public void updatePanel(boolean successful, String result, int row) {
		multipleSelectionDialogPanel.addResult(successful, result, row);
	}

	/**
	 * applyNow is passed to the panel first, ahead of successful, unlike the order of this method's
	 * parameters.
	 */
	public void updatePanelWithFlag(boolean successful, String result, int row,
			boolean applyNow) {
		multipleSelectionDialogPanel.addColoredResult(applyNow, successful, result, row);
	}
}
