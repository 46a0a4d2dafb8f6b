/*
 * Confirm handler of the trade selection dialog that turns the selected trade and every row of the
 * new-trades table into one split request to the controller. It shows progress, disables the OK
 * button and calls prepareConfirm before reading any data. It then hands the dialog itself to
 * splitTrade along with the contract fields.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;

	    class ConfirmActionListener implements ActionListener {
	    	final JComboBox rectifyComboBox;
	    	final TradeSelectionDialog dialog;

	    	ConfirmActionListener(TradeSelectionDialog tradeSelectionDialog, JComboBox rectifyComboBox) {
	            this.dialog = tradeSelectionDialog;
	            this.rectifyComboBox = rectifyComboBox;
	    	}
	        
	    	@Override
	    	public void actionPerformed(ActionEvent e) {
	            Map selectedTradeRow;
	            int selectedTradeIndex;
                        
	            dialog.showProgress();
	    		dialog.okBtn.setEnabled(false);
	    		dialog.prepareConfirm();
	    		// The selected trade is mapped to its row index, then to the row map whose columns
	    		// supply contract number, date and side.
	    		selectedTradeIndex =      	                    
	    	           dialog.currentTradeModel.getRowIndex(dialog.selectedTrade);
			selectedTradeRow = dialog.currentTradeModel.getRow(selectedTradeIndex);
	            String contractNumber = 
	 	          (String) selectedTradeRow.get("ContractNumber");
	    		String contractDate =
	    		   (String) selectedTradeRow.get("ContractDate");
	    		String rectify =""; 
	    		// Only an exact "Y" item yields "Y"; any other selection, including none, yields
	    		// "N".
	    		if ("Y".equals(rectifyComboBox.getSelectedItem()))
	    			rectify = "Y";
	    		else rectify = "N";
	    		String side = 
	    			 (String) selectedTradeRow.get("Side");
	    		// Three values per new trade: quantity, client code, client info.
	    		List newTradeValues = new ArrayList();
	    	    // The list is flat. With two new trades it holds six entries: quantity, client
	    	    // code and client info for the first, then the same for the second. A missing code
	    	    // or info becomes an empty string, while a null quantity stays null.
	    	    for (int i = 0; i < dialog.newTradesCount; i++) {
	    	    	String quantity =
	    	    		    (String) dialog.newTradesModel.getValue(dialog.newTradesModel.getRowKey(i), "Quantity");
	    	    	String clientCode = (String) dialog.newTradesModel.getValue(dialog.newTradesModel.getRowKey(i), "ClientCode");
	    	    	String clientInfo = (String) dialog.newTradesModel.getValue(dialog.newTradesModel.getRowKey(i), "ClientInfo");
	    	    	newTradeValues.add(quantity);
	    	    	newTradeValues.add((clientCode == null) ? "" : clientCode);
	    	        newTradeValues.add((clientInfo == null) ? "" : clientInfo);
	    	    }
	    	    dialog.owner.getController().splitTrade(dialog, 
	    	    		               contractNumber, rectify, contractDate, side, newTradeValues);
	    	}
	    }
