package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

/**
 * Interfaccia implementata dalle classi che devono essere notificate 
 * della scelta di una serie o della chiusura della lista delle serie. 
 */
public interface SerieSelectionListener {
	
	/**
	 * Called after a series has been chosen and applied.
	 */
	public void onItemChosen();
	
	/** 
	 * Questo metodo, in caso di eventi come un click sul bottone di chiusura, 
	 * permette di ripristinare la finestra chiamante, qualora questa fosse stata 
	 * disabilitata.
	 */
	public void onDismiss();
}
