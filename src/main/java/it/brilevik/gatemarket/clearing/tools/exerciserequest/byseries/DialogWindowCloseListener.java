package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*
 * Listener definito per definire l'azione da eseguire quando si riceve l'evento chiusura dalla 
 * finestra contenente il pannello SerieInfoPanel.
 */
    class DialogWindowCloseListener extends WindowAdapter {
    	final SerieInfoDialog dialog;
    	
    	DialogWindowCloseListener(SerieInfoDialog dialog) {
    		this.dialog = dialog;
    	}
		/**
		 * Closing with the window decoration restores the owner in the same way as the close
		 * button.
		 */
		public void windowClosing(WindowEvent e) {
			dialog.closeAndRestoreOwner();
		}
    }
