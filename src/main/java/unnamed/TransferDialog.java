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
	 * @param owner
	 *            the <code>DialogContext</code> handed to the panel.
	 * @param multipleSelect
	 *            whether multiple trades can be selected.
	 * @param date
	 *            the business date.
	 */
	public TransferDialog(FormContext formContext, String title, boolean modal, DialogContext owner, boolean multipleSelect, Date date) {
		super(formContext.getMainFrame(), title, modal);
		// The panel is created only if the superclass has not already set one, so a panel built
		// there is reused rather than replaced.
		if (multipleSelectionDialogPanel == null) {
			multipleSelectionDialogPanel = new MultipleSelectionDialogPanel(multipleSelect, owner, this, date);
		}
		getContentPane().add(multipleSelectionDialogPanel);
		// Packing after the panel is added sizes the dialog to the panel's preferred size.
		pack();
	}

	/**
	 * Load trades.
	 * 
	 * @param position
	 *            data to be shown in the table
	 */
	public void loadTrades(List position, String contrNo, String contrDate) {
		// Loading trades resets the size to 1200 by 400, overriding whatever pack chose in the
		// constructor.
		setSize(new Dimension(1200, 400));
		((MultipleSelectionDialogPanel) multipleSelectionDialogPanel).fillTable(
				position, contrNo, contrDate);
	}

	// Delegates to the panel.
	public void updatePanel(boolean confermato, String method, int row) {
		multipleSelectionDialogPanel.addResult(confermato, method, row);
	}

	/**
	 * The flag is passed to the panel first, ahead of original, unlike the order of this method's
	 * parameters.
	 */
	public void updatePanelWithFlag(boolean original, String method, int row,
			boolean flag) {
		multipleSelectionDialogPanel.addColoredResult(flag, original, method, row);
	}
}
