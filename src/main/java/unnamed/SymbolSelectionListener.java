/*
 * On a symbol selection, stores it under Symbol and reloads product groups for the selected market
 * and symbol; a blank symbol makes the lookup fall back to the market.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SymbolSelectionListener implements ItemListener {

	final PortfolioPanel owner;

	SymbolSelectionListener(PortfolioPanel info) {
		owner = info;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			String marketId = ((Market) owner.market.getSelectedItem()).getId();
			String symbolId = (String) owner.symbol.getSelectedItem();
			owner.hiddenFilter.put("Symbol", symbolId);
			owner.loadProductGroups(marketId, symbolId);
		}
	}
}
