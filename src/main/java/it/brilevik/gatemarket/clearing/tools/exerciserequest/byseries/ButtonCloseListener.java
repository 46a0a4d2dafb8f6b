package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * Listener che notifica la chiusura del pannello delle informazioni sulla 
 * serie delle opzioni.
 */
class ButtonCloseListener implements ActionListener {
	final SerieInfoPanel panel;
	ButtonCloseListener(SerieInfoPanel panel) {
		this.panel = panel;
	}

	/**
	 * Closing is handed to the panel's listener, which can re-enable the calling window.
	 */
	public void actionPerformed(ActionEvent e) {
		panel.selectionListener.onDismiss();
	}
}
