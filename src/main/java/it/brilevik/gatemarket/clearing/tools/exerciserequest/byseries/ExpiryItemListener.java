package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener definito per catturare le azioni d'interazione con una combo-box 
 * che modifichino l'elemento selezionato.
 */
class ExpiryItemListener implements ItemListener {
	final ExerciseRequestPanel panel;
	ExpiryItemListener(ExerciseRequestPanel panel) {
		this.panel = panel;
	}
	
	public void itemStateChanged(ItemEvent e) {
		// Ignored while the panel has listenersOn cleared, and for deselect events.
		if (!panel.listenersOn)
			return;
		
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;
		
		panel.onExpiryChanged();
	}
}
