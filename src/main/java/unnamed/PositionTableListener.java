/*
 * Forwards selection in the position table to the delta panel and enables or disables the confirm
 * button as volume completeness changes.
 */
package unnamed;

import java.util.Map;

class PositionTableListener implements SeriesSelectionListener {

	final PortfolioPanel owner;

	PositionTableListener(PortfolioPanel info) {
		owner = info;
	}

	@Override
	public void onSeriesSelected(Map value) {
		owner.positionDeltaListTablePanel.onPositionSelected(value);
	}

	@Override
	public void setVolumesComplete(boolean isComplete) {
		owner.confirmButton.setEnabled(isComplete);
	}
}
