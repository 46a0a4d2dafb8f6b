/*
 * Forwards a double-click on a row of the series table to the panel's SeriesSelectionListener as
 * that row's data. Single clicks and clicks on a disabled panel are ignored.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableRow;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SeriesDoubleClickListener extends MouseAdapter {
			
	final SeriesListPanel panel;
	
	SeriesDoubleClickListener(SeriesListPanel apanel) {
		panel=apanel;
	}
	
	@Override
	public void mouseClicked(MouseEvent event) {
		if(!panel.isEnabled())
			return;

		if(event.getClickCount()==2) {
			TableRow table=(TableRow)event.getSource();
			int selectedIndex=table.getSelectedRow();
			// The view index is mapped to the model because sorting and filtering reorder the
			// rows.
			int selectedIndexMdl = table.convertRowIndexToModel(selectedIndex);
			PositionsTableModel atableModel= (PositionsTableModel) table.getModel();
			if(panel.listener!=null && selectedIndexMdl!=-1)
				panel.listener.onSeriesSelected(atableModel.getRow(selectedIndexMdl));
		}
	}
	
}
