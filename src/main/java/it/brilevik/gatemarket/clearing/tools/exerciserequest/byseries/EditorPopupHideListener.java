package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener definito per catturare l'evento di pressione del tasto Invio dopo la 
 * modifica del campo di testo espresso dal componente TextField dato dall'editor del combo-box.
 */
class EditorPopupHideListener implements ActionListener {
	final ExerciseRequestPanel panel;
	final SearchableComboEditor searchableEditor;
	
	EditorPopupHideListener(SearchableComboEditor editor, ExerciseRequestPanel panel) {
		this.searchableEditor = editor;
		this.panel = panel;
	}
	
    /**
     * Chiude il menu a tendina del ComboBox alla pressione del tasto Invio.
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
        searchableEditor.comboBox.hidePopup();
    }
}
