/*
 * On a product-group selection, stores it under ProductGroup and reloads the series table with the
 * whole filter, so earlier market, symbol and type choices still apply.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ProductGroupListener implements ItemListener {

	final PortfolioPanel owner;

	ProductGroupListener(PortfolioPanel info) {
		owner = info;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			String value = (String) owner.productGroup.getSelectedItem();
			owner.hiddenFilter.put("ProductGroup", value);
			owner.seriesListTablePanel.loadData(owner.hiddenFilter);
		}
	}
}
