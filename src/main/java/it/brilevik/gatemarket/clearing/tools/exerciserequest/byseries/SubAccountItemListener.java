package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import unnamed.Market;

/**
 * Se l'abiCodeCombobox viene impostato su un valore non vuoto, si cancellano i 
 * subAccounts attualmente caricati, e si richiedono quelli nuovi.
 */
class SubAccountItemListener implements ItemListener {
	final ExerciseRequestPanel panel;
	SubAccountItemListener(ExerciseRequestPanel panel) {
		this.panel = panel;
	}
	
	public void itemStateChanged(ItemEvent e) {
		// listenersOn lets the panel fill the combos without causing reloads.
		if (!panel.listenersOn)
			return;
		
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;
		
		// Old sub-accounts are cleared before the check, so an empty ABI code leaves the list
		// empty.
		panel.subAccountComboModel.setSelectedItem("");
		panel.subAccountComboModel.setItems(null, false);
		
		Object objABICode = panel.abiCodeComboBox.getSelectedItem();
		
		if (objABICode == null || objABICode.equals(""))
			return;
		
		Market market = (Market)panel.marketIdComboBox.getSelectedItem();
		
		panel.requestSubAccounts(market.getId(), (String)objABICode, 
				panel.getAccountType(), "");
	}
}
