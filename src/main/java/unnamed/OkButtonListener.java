package unnamed;

import it.brilevik.gatemarket.clearing.tools.subaccounts.SubAccountsTool;
import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkButtonListener implements ActionListener {

	final SubAccountsDialogPanel panel;
	final PositionsTableModel[] models;

	OkButtonListener(SubAccountsDialogPanel panel, PositionsTableModel... models) {
		this.panel = panel;
		this.models = models;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.showProgress();

		// A cell still being edited keeps its value.
		panel.stopEditing();
		// This iterates over selectedRows, reading each row through the table's model-row mapping
		// and sending the model row as the row id, which the result comes back to. A row that
		// failed to load leaves the row count short of the selected count.
		for (int i = 0; i < panel.selectedRows.size(); i++) {
			int row = panel.myGTable.convertRowIndexToModel(i);
			String clientCode = (String) models[0].getValue(row, "ClientCode");
			// A missing client code is sent as "".
			if (clientCode == null)
				clientCode = "";

			((SubAccountsTool) panel.tool).submitSubAccount((String) models[0].getValue(row, "MarketId"), (String) models[0].getValue(row, "AbiCode"),
					clientCode, (String) models[0].getValue(row, "AccountType"), (String) models[0].getValue(row, "SubAccount"), row,
					true);
		}
		// Disabled after sending, so the same rows are not sent again.
		panel.okButton.setEnabled(false);
	}
}
