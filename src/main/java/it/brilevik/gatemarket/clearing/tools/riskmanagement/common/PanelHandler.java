package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import java.util.Map;

/**
 * Takes the actions of a risk panel's buttons and selection.
 */
public interface PanelHandler {

	void showAddDialog();

	void showModifyDialog(Map params);

	void showDeleteDialog(Map params);

	/**
	 * Called with the item a ListPanel's selection points to.
	 */
	void onLimitSelected(Map params);

	/**
	 * Called when a ListPanel's selection becomes empty.
	 */
	void onPortfolioDeselected();

	void openPositionsDeltaDialog();
}
