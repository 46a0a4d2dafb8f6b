package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class OptionTypeItemListener implements ItemListener {
	final ExerciseRequestPanel panel;
	OptionTypeItemListener(ExerciseRequestPanel panel) {
		this.panel = panel;
	}
	
	public void itemStateChanged(ItemEvent arg0) {
		// Every event that is not SELECTED, including a deselect, goes to onOptionTypeDeselected.
		if (ItemEvent.SELECTED == arg0.getStateChange())
			panel.onOptionTypeSelected();
		else
			panel.onOptionTypeDeselected();
	}

}
