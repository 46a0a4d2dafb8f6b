package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JDialog;

import it.brilevik.gatemarket.clearing.ClearingContext;

/**
 * Questa dialog permette di visualizzare la lista di serie attualmente presenti.
 */
public class SerieInfoDialog extends JDialog implements SerieSelectionListener  {
	private ExerciseRequestToolFrame owner;
	private SerieInfoPanel serieInfoPanel;
	
	public SerieInfoDialog(ExerciseRequestToolFrame owner, String title) {
		this.owner = owner;
		setTitle(title);
		// The series panel works from ClearingContext.today and reports choices and dismissal back
		// to this dialog.
		serieInfoPanel = new SerieInfoPanel(owner, ClearingContext.today, this);
		
		// The window close button is routed to closeAndRestoreOwner, so the disabled owner frame
		// is always re-enabled.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		addWindowListener(new DialogWindowCloseListener(this));
		
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(serieInfoPanel, BorderLayout.CENTER);
		
		this.pack();
	}
	
	
	/**
	 * Nasconde il dialog e ripristina il frame che lo ha aperto per utilizzarlo nuovamente con 
	 * piena disposizione.
	 */
	final void  closeAndRestoreOwner() {
		setVisible(false);
		owner.setEnabled(true);
		owner.toFront();
	}	
	
	/**
	 * Permette di selezionare una serie
	 */
	public void selectSerie(String serieId) {
		serieInfoPanel.setSelectedSerie(serieId);
	}
	
	/**
	 * Svuota i campi del pannello
	 */
	public void clear() {
		serieInfoPanel.clear();
	}
	
	public void setSeriesLists(List isins, List rows) {
		serieInfoPanel.loadSeries(isins, rows);
	}

	/**
	 * Cosa fare quando si sceglie un elemento
	 */
	@Override
	public void onItemChosen() {
		closeAndRestoreOwner();
	}

	/**
	 * Cosa fare quando si chiude
	 */
	@Override
	public void onDismiss() {
		closeAndRestoreOwner();
	}

	/**
	 * Restituisce il pannello di informazioni sulle serie.
	 */
	public SerieInfoPanel getSerieInfoPanel() {
		return serieInfoPanel;
	}
}
