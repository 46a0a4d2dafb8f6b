/*
 * Chooses a series on a left-button double click in the series info panel, then notifies the
 * panel's selection listener.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/*
 * Listener definito per catturare gli eventi click del mouse
 */
    class SerieDoubleClickListener extends MouseAdapter {
    	final SerieInfoPanel panel;
    	
    	SerieDoubleClickListener(SerieInfoPanel panel) {
    		this.panel = panel;
    	}
        public void mouseClicked(MouseEvent evt) {
            super.mouseClicked(evt);

            // Only the left button with a click count of exactly two acts; single and triple
            // clicks are ignored.
            if (evt.getButton() != MouseEvent.BUTTON1)
                return;

            if (evt.getClickCount() == 2) {
                panel.applySelection();
                
                panel.selectionListener.onItemChosen();

            }
        }
    }
