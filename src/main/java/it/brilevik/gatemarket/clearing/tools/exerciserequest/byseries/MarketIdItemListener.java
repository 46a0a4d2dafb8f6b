/*
 * Reloads the ABI codes when a market is picked in the market combo, ignoring deselections, muted
 * listeners, and entries that are null or plain strings.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import unnamed.Market;

/**
 * Selezionando un'ID del mercato, vengono caricati gli ABI code collegati.
 */
class MarketIdItemListener implements ItemListener {
	final ExerciseRequestPanel panel;
	MarketIdItemListener(ExerciseRequestPanel panel) {
		this.panel = panel;
	}
	
	public void itemStateChanged(ItemEvent e) {
		if (!panel.listenersOn)
			return;
		
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;

		if (panel.marketIdComboBox.getSelectedItem() == null ||
				panel.marketIdComboBox.getSelectedItem() instanceof String) return;

		String marketId =((Market)panel.marketIdComboBox.getSelectedItem()).getId();
		
		// The sub-account listener is detached while the ABI combo is refilled so that the reload
		// fires no sub-account request, then attached again.
		panel.abiCodeComboBox.removeItemListener(panel.subAccountListener);
		panel.loadAbiCodes(marketId, true, true);
		panel.abiCodeComboBox.addItemListener(panel.subAccountListener);
	}
}
