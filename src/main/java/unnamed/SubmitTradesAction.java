/*
 * Submits the checked rows of the multiple-selection panel to its tool, one transfer per row. A
 * contract transfers tool sends each one at once; any other tool is cast to a massive upload tool
 * and queues it with addTransfer. The table model listener is detached before the loop and added
 * back afterwards only for a contract transfers tool or when nothing was submitted. If at least
 * one row goes out, the panel is marked submitted and OK is disabled.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.ClearingContext;
import it.brilevik.gatemarket.clearing.tools.contracttransfers.ContractTransfersTool;
import it.brilevik.gatemarket.clearing.tools.massiveupload.trades.TradesMassiveUploadTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SubmitTradesAction implements ActionListener {
	final MultipleSelectionDialogPanel dialogPanel;

	SubmitTradesAction(MultipleSelectionDialogPanel panel)
	{
		this.dialogPanel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{

		int count = 0;
		dialogPanel.showProgress();
		// Disable on table changed listener.
		dialogPanel.gTableModel.removeTableModelListener(dialogPanel.tableModelListener);
		/**
		 * If the same receiver is selected for all rows, the combo box value
		 * is used for every row.
		 */
		String receiver = null;
		// With the shared receiver box checked, the combo's catalog id is used for all rows. A
		// missing item or catalog entry leaves receiver null, which is sent as an empty string.
		if (dialogPanel.sameReceiverChk.isSelected())
		{
			AbiItem abi = (AbiItem) dialogPanel.abiComboBox.getSelectedItem();
			CatalogItem abiCode = null;
			if (abi != null)
				abiCode = abi.getCatalogItem();
			if (abiCode != null)
				receiver = abiCode.getId();
		}
			// The loop bound is the number of selected rows, but keys are taken by table position
			// 0, 1, 2 and so on, and i is passed on to the tool as the row index.
			for (int i = 0; i < dialogPanel.selectedRows.size(); i++)
		{
			Object row = dialogPanel.gTableModel.getRowKey(i);

			Object color = dialogPanel.gTableModel.getValue(row, "Color");
			// A null Color counts as checked, so rows without the flag are submitted; only an
			// explicit false skips a row.
			if (color == null || ((Boolean)color).booleanValue()==true)
			{
				count++;
				
				String additionalInfo = "";
				if (dialogPanel.gTableModel.getValue(row, "Additional info") == null)
					additionalInfo = "";
				else additionalInfo = dialogPanel.gTableModel.getValue(row, "Additional info").toString();
				
				
				String rectPos;

				// As in the listener, an empty rectification value counts as "0".
				if ("1".equals(dialogPanel.gTableModel.getValue(row, "Gross position rectification"))) {
					rectPos = "N";
				} else {
					rectPos = "Y";
				}
				
				if (!dialogPanel.sameReceiverChk.isSelected())
				{
					receiver = (String) dialogPanel.gTableModel.getValue(row, "ReceiverAbiCode");
					
				};				
				
			   // Quantity must be a decimal integer string, or Long.parseLong throws
			   // NumberFormatException and the loop is left.
			   if (dialogPanel.tool instanceof ContractTransfersTool)
			   	                 dialogPanel.tool.sendTransfer(dialogPanel.gTableModel.getValue(row, "ContractNumber").
			  		                             toString(), (String) dialogPanel.gTableModel.getValue(row, "ContractDate"), dialogPanel.accType,
			  		                             dialogPanel.gTableModel.getValue(row, "Side").toString(), Long.valueOf(Long.parseLong(dialogPanel.gTableModel.getValue(row, "Quantity").toString())),
			  		                             receiver == null ? "" : receiver,  rectPos, additionalInfo, i, true, ClearingContext.format(dialogPanel.getDate()));
			   else 
		           ((TradesMassiveUploadTool)dialogPanel.tool).addTransfer(dialogPanel.gTableModel.getValue(row, "ContractNumber").
					 toString(), (String) dialogPanel.gTableModel.getValue(row, "ContractDate"), dialogPanel.accType,
					 dialogPanel.gTableModel.getValue(row, "Side").toString(), Long.valueOf(Long.parseLong(dialogPanel.gTableModel.getValue(row, "Quantity").toString())),
					 receiver == null ? "" : receiver,  rectPos, additionalInfo, i);
			}
			
		}
		// A count of zero means no row passed the Color check, so only the progress view is
		// undone.
		if (count == 0)
			dialogPanel.hideProgress();
		else {
			dialogPanel.alreadySubmitted = true;
			dialogPanel.okButton.setEnabled(false);
		}
		// Re-enable on table changed listener.
		if ( dialogPanel.tool instanceof ContractTransfersTool || (count == 0))
		      dialogPanel.gTableModel.addTableModelListener(dialogPanel.tableModelListener);
	}
}
