package unnamed;

import java.awt.event.ActionEvent;

/**
 * A market chosen in the transfer filter: the shown trades (of the former market) are cleared and
 * Refresh is enabled as the other fields do.
 */
class MarketIdListener extends RefreshButtonStateListener {

	MarketIdListener(TransferFilterPanel transferFilterPanel) {
		super(transferFilterPanel);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// The former market's trades are cleared first; the superclass then updates Refresh as for
		// the other fields.
		panel.toolPanel.resetView();
		super.actionPerformed(e);
	}
}
