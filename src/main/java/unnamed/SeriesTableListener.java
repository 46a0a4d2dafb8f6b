/*
 * Turns a selected series into a new position row via addPositionFromSeries, and lets the series
 * table toggle the confirm button.
 */
package unnamed;

import java.util.Map;

class SeriesTableListener implements SeriesSelectionListener {

	final PortfolioPanel owner;

	SeriesTableListener(PortfolioPanel info) {
		owner = info;
	}

	@Override
	public void onSeriesSelected(Map value) {
		owner.addPositionFromSeries(value);
	}

	@Override
	public void setVolumesComplete(boolean isComplete) {
		owner.confirmButton.setEnabled(isComplete);
	}
}
