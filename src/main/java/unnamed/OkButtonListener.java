package unnamed;

import it.brilevik.gatemarket.clearing.tools.subaccounts.SubAccountsTool;
import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {

	final MultipleSelectionDialogPanel2 panel;
	final PositionsTableModel[] models;

	OkButtonListener(MultipleSelectionDialogPanel2 panel, PositionsTableModel... models) {
		this.panel = panel;
		this.models = models;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.showProgress();

		// This iterates over selectedRows, but reads each row through the table's model-row
		// mapping. A row that failed to load leaves the row count short of the selected count.
		for (int i = 0; i < panel.selectedRows.size(); i++) {
			String clientCode = (String) models[0].getValue(panel.myGTable.convertRowIndexToModel(i), "ClientCode");
			// A missing client code is sent as "".
			if (clientCode == null)
				clientCode = "";

			((SubAccountsTool) panel.tool).submitSubAccount((String) models[0].getValue(panel.myGTable.convertRowIndexToModel(i), "MarketId"), (String) models[0].getValue(panel.myGTable.convertRowIndexToModel(i), "AbiCode"),
					clientCode, (String) models[0].getValue(panel.myGTable.convertRowIndexToModel(i), "AccountType"), (String) models[0].getValue(panel.myGTable.convertRowIndexToModel(i), "SubAccount"), i,
					true);
		}
		// Disabled after sending, so the same rows are not sent again.
		panel.okButton.setEnabled(false);
	}
}
