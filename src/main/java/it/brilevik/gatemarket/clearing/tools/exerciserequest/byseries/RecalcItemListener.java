package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Listener definito per catturare le azioni d'interazione con una combo-box 
 * che modifichino l'elemento selezionato.
 */
class RecalcItemListener implements ItemListener {
	final ExerciseRequestPanel panel;
	RecalcItemListener(ExerciseRequestPanel panel) {
		this.panel = panel;
	}
	
	public void itemStateChanged(ItemEvent e) {
		// Only a real selection causes a recalculation, and only while listenersOn is set.
		if (!panel.listenersOn)
			return;
		
		if (e.getStateChange() != ItemEvent.SELECTED)
			return;
		
		panel.recalculate();
	}
}
