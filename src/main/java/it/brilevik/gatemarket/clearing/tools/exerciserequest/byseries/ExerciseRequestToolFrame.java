package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import it.brilevik.gatemarket.clearing.common.ClearingAdapterToolFrame;
import it.brilevik.gatemarket.clearing.tools.exerciserequest.ExerciseRequestTool;

/**
 * 
 * Tool per le richieste di esercizio per serie
 *
 */

public class ExerciseRequestToolFrame extends ClearingAdapterToolFrame {
	
	/** 
	 * Pannello del tool 
	 */
	private ExerciseRequestPanel dialogPanel;
	
	/**
	 * The frame is enabled as an adapter before the panel is built; the panel receives this frame
	 * as its owner.
	 */
	public ExerciseRequestToolFrame(String title, ExerciseRequestTool toolController) {
		super(toolController);
		super.setAdapterEnabled(true);
		
		this.setTitle(title);
		dialogPanel = new ExerciseRequestPanel(this);
	}
	
	/**
	 * Must run after construction, because the panel's components are created here and not in the
	 * constructor.
	 */
	public void buildLayout() {
		dialogPanel.initComponents();
		this.getContentPane().add(dialogPanel);
		this.setResizable(false);
	}
	
	/**
	 * Metodo per ottenere il pannello contenente tutti i componenti del tool
	 */
	public ExerciseRequestPanel getDialogPanel() {
		return dialogPanel;
	}
	
	/**
	 * Viene sovrascritto per permettere lo svuotamento dei campi nella sola visualizzazione del tool
	 */
	@Override
	public void setVisible(boolean b) {
		// The fields are cleared only when the tool is shown, so hiding it leaves the values in
		// place.
		if (b) {
			dialogPanel.clear();
		}
		super.setVisible(b);
	}
	
	/**
	 * Rende visibile il tool per mezzo del metodo della superclasse
	 */
	public void setVisibleDirect(boolean b) {
		super.setVisible(b);
	}
}
