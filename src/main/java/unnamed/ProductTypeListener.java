/*
 * On a product-type selection, stores it under ProductType and reloads the series table with the
 * whole filter, so the other stored choices still apply.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ProductTypeListener implements ItemListener {

	final PortfolioPanel owner;

	ProductTypeListener(PortfolioPanel info) {
		owner = info;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			String value = (String) owner.productType.getSelectedItem();
			owner.hiddenFilter.put("ProductType", value);
			owner.seriesListTablePanel.loadData(owner.hiddenFilter);
		}
	}
}
