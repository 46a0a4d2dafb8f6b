/*
 * Dialog hosting a SubAccountsDialogPanel. setRows sizes the dialog to 750 by 400 and fills the
 * panel's table; updateSelection passes each submission result, with the row it belongs to, back
 * to the panel.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;

public class SubAccountsDialog extends MultipleSelectionDialog {

	public SubAccountsDialog(Frame parent, String title, boolean modal, DialogContext context) {
		super(parent, title, modal);

		// A panel is created only if the superclass constructor has not already provided one.
		if (multipleSelectionDialogPanel == null)
			multipleSelectionDialogPanel = new SubAccountsDialogPanel(context, this);

		getContentPane().add(multipleSelectionDialogPanel);
		pack();
	}

	public void setRows(List rows) {
		setSize(new Dimension(750, 400));
		((SubAccountsDialogPanel) multipleSelectionDialogPanel).setSelectedRows(rows);
	}

	public void updateSelection(boolean ok, String resultCode, int row) {
		multipleSelectionDialogPanel.addResult(ok, resultCode, row);
	}
}
