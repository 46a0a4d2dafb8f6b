/*
 * Callback for a chosen series row and for volume completeness changes.
 */
package unnamed;

import java.util.Map;

public interface SeriesSelectionListener {

	public void onSeriesSelected(Map series);
	public void setVolumesComplete(boolean completed);
	
}
