package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Sends the series mode control's item events to the panel's select and deselect hooks.
 */
class SeriesModeItemListener implements ItemListener {
	final ExerciseRequestPanel panel;
	SeriesModeItemListener(ExerciseRequestPanel panel) {
		this.panel = panel;
	}
	
	public void itemStateChanged(ItemEvent e) {
		// Every event that is not SELECTED, including a deselect, goes to onSeriesModeDeselected.
		if (ItemEvent.SELECTED == e.getStateChange())
			panel.onSeriesModeSelected();
		else
			panel.onSeriesModeDeselected();
	}

}
