/*
 * Cell editor listener that tells the trade selection dialog when an edit is committed. Cancelled
 * edits are dropped without notice.
 */
package unnamed;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

class EditingStopListener implements CellEditorListener {
	final TradeSelectionDialog dialog;

	EditingStopListener(TradeSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void editingStopped(ChangeEvent event) {
		dialog.onEditingStopped();
	}

	@Override
	public void editingCanceled(ChangeEvent event) {
		// ignore
	}

}
