/*
 * Sends an exercise request built from the panel's fields, asking for confirmation when the option
 * looks out of the money. In series mode the ISIN comes from the series editor, and the check uses
 * its stored in-the-money value. Otherwise the ISIN comes from the free text field, and the check
 * reads the position record. A quantity that is not a whole number shows an error dialog instead
 * of sending.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.clearing.tools.exerciserequest.ExerciseRequestTool;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.JOptionPane;

import unnamed.Market;
import unnamed.Messages;

class SubmitActionListener implements ActionListener {
	final ExerciseRequestPanel panel;
	SubmitActionListener(ExerciseRequestPanel panel) {
		this.panel = panel;
	}
	
	/**
	 * Invia la richiesta di esercizio, chiedendo conferma se l'opzione risulta out of the money.
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			
			String isin;
			
			if (panel.isSeriesMode()) {
				isin = (String)panel.seriesEditor.getItem();
				
				// A series not listed (not in isinItmaMap) is sent without asking for confirmation.
				if (panel.isinItmaMap.get(isin) != null && Float.valueOf((String)panel.isinItmaMap.get(isin)) <= 0) {
					int selection = JOptionPane.showOptionDialog(panel.owner,
							Messages.getString(panel.owner.getTool().getToolInfo().getId(), "OPTION_OTM"), "OTM Alert", JOptionPane.YES_NO_OPTION, 
							JOptionPane.QUESTION_MESSAGE, null, null, null);
		            if (selection == JOptionPane.NO_OPTION || selection == JOptionPane.CLOSED_OPTION)
		                return;
				}
			}
			else {
				isin = panel.isinEditModeTxtField.getText();
			}
			
			// new Long throws NumberFormatException on empty or non-numeric text such as "12a",
			// and the catch turns this into the invalid-quantity dialog.
			Long qty = new Long(panel.qtyTextField.getText());
			String accountType = panel.getAccountType();
			String info = panel.infoTextField.getText();
			
			String exerciseType;
			// Exercise by exception is sent as type "2"; any other selection, early exercise
			// included, is sent as "1".
			if (panel.exTypeComboBox.getSelectedItem().equals(Messages.getString(
					panel.owner.getTool().getToolInfo().getId(), "EXERCISE_BY_EXCEPTION_ITEM")))
				exerciseType = "2";
			else
				exerciseType = "1";
			
			String subAccount = (String)panel.subAccountComboBox.getSelectedItem();
			
			String marketId = ((Market)panel.marketIdComboBox.getSelectedItem()).getId();
			String abiCode = (String)panel.abiCodeComboBox.getSelectedItem();
			
			if (!panel.isSeriesMode()) {
				// The key joins market, account type, ABI code, ISIN and sub-account, each
				// followed by a backslash; e.g. M1, A, 123, X and S give M1\A\123\X\S\.
				String keyISINPos = marketId + "\\" + 
	        		accountType + "\\" + 
	        		abiCode + "\\" + 
	        		isin + "\\" + 
	        		subAccount + "\\";
					
		        Map posMap = (Map)DataComponentFactory.getDataComponent("SubscribePositions").getDataStore().getRecord(keyISINPos);
		        
				// Unlike series mode, which asks at zero or below, only a strictly negative
				// InTheMoneyAmount asks here; a missing record is sent directly.
				if (posMap != null && Float.valueOf((String)posMap.get("InTheMoneyAmount")) < 0) {
					
					int selection = JOptionPane.showOptionDialog(panel.owner,
							Messages.getString(panel.owner.getTool().getToolInfo().getId(), "OPTION_OTM"), "OTM Alert", JOptionPane.YES_NO_OPTION, 
							JOptionPane.QUESTION_MESSAGE, null, null, null);
					if (selection == JOptionPane.NO_OPTION || selection == JOptionPane.CLOSED_OPTION)
				        return;
				}
			}
			
			ExerciseRequestTool toolController = (ExerciseRequestTool)panel.owner.getTool();
			toolController.sendExerciseRequest(isin, qty, accountType, info, exerciseType, subAccount, marketId, abiCode);
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(panel.owner, Messages.getString(panel.toolId, "INVALID_QTY_MESSAGE"),
					Messages.getString(panel.toolId, "ERROR"), JOptionPane.ERROR_MESSAGE);
		}
	}
}
