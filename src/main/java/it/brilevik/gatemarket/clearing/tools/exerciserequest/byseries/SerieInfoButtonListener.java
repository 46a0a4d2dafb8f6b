package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener definito per catturare l'azione su un bottone.
 * Il pulsante cui è associato il Listener deve far visualizzare la finestra contenente la lista delle serie
 */
class SerieInfoButtonListener implements ActionListener {
	private ExerciseRequestPanel panel;
	
	SerieInfoButtonListener(ExerciseRequestPanel panel) {
		this.panel = panel;
	}
	
	/**
	 * Disabilita il frame contenente il tool e mostra il pannello contenente le informazioni sulle serie.
	 */
	public void actionPerformed(ActionEvent e) {
		// The tool frame is disabled while the dialog is open, so closing the dialog must
		// re-enable it.
		panel.serieInfoDialog.setLocationRelativeTo(panel.owner);
		
		panel.owner.setEnabled(false);
		
		// With no selection (index -1) the dialog keeps its previous highlight.
		if (panel.seriesComboBox.getSelectedIndex() != -1)
			panel.serieInfoDialog.selectSerie((String) panel.seriesComboBox.getSelectedItem());
		panel.serieInfoDialog.setVisible(true);
	}
}
