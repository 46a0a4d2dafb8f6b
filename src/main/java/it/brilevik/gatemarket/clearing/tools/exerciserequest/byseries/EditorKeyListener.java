package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Listener definito per catturare l'evento di pressione, rilascio o battitura di 
 * carattere, per la combo-box degli ISIN. 
 */
class EditorKeyListener implements KeyListener {
	final SearchableComboEditor searchableEditor;
	EditorKeyListener(SearchableComboEditor comboEditor) {
		this.searchableEditor = comboEditor;
	}
	
	/**
	 * Questo metodo non è utilizzato.
	 */
	public void keyPressed(KeyEvent e) {
	}
	public void keyReleased(KeyEvent e) {
		
        char keyChar = e.getKeyChar();
        int keyCode = e.getKeyCode();
        
        // Navigation keys are left to the combo so that they do not start a search.
        if (keyCode == KeyEvent.VK_PAGE_DOWN || keyCode == KeyEvent.VK_PAGE_UP ||
                keyCode == KeyEvent.VK_UP || keyCode == KeyEvent.VK_DOWN) {
            // i tasti di navigazione sono gestiti dalla ComboBox
        } else if (keyCode == KeyEvent.VK_ESCAPE && searchableEditor.comboBox.isPopupVisible() == false) {
            // Se il popup non è visibile e l'utente preme il tasto di escape, si ripristina il valore originale 
            searchableEditor.rollback();
        } else {
            searchableEditor.handleKeyChar(keyChar);
        }
	}
	
	/**
	 * Questo metodo non è utilizzato.
	 */
	public void keyTyped(KeyEvent e) {
	}
}
