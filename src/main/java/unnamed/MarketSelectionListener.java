/*
 * When a market becomes selected, records its id under MarketId in the panel's hidden filter and
 * reloads the symbol combo for that market; deselection events are ignored.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MarketSelectionListener implements ItemListener {

	final PortfolioPanel owner;

	MarketSelectionListener(PortfolioPanel info) {
		owner = info;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			Market market = (Market) owner.market.getSelectedItem();
			String marketId = market.getId();
			owner.hiddenFilter.put("MarketId", marketId);

			owner.loadSymbols(marketId);
		}
	}
}
