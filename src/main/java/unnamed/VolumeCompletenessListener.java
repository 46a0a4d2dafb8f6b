package unnamed;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Keeps the owner's listener told whether every row of the positions table has a non-empty
 * "Volume", re-checking after each update, insert or delete event.
 */
class VolumeCompletenessListener implements TableModelListener {

	final it.brilevik.gatemarket.gui.ui.table.PositionsTableModel table;
	final PositionDeltaTablePanel owner;
	
	VolumeCompletenessListener(PositionDeltaTablePanel aowner, it.brilevik.gatemarket.gui.ui.table.PositionsTableModel atable) {
		owner=aowner;
		table=atable;
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		// Events carrying -1 as a row bound are skipped, so a whole-table change such as a
		// structure change is never checked here.
		if(-1==e.getLastRow() || -1==e.getFirstRow()) return;
		// stop listening to the model while the volumes are checked
		((it.brilevik.gatemarket.gui.ui.table.PositionsTableModel)e.getSource()).removeTableModelListener(this);
		// Detaching first keeps any model change made while the listener reacts from re-entering
		// this method; it is re-added at the end, so an exception in between leaves it detached.
		if(e.getType()==TableModelEvent.UPDATE) {
			// a cell or a row updated:
			// scan all the table and check the state of volumes completion
			boolean volumesCompleted=true;
			for(int l=0; l<table.getRowCount(); l++) {
				if(table.getValue(table.getRow(l),"Volume")==null ||
				   table.getValue(table.getRow(l),"Volume").equals("")) {
					volumesCompleted=false;
					break;
				}
			}
			if(owner.listener!=null) owner.listener.setVolumesComplete(volumesCompleted);
		}
		else if(e.getType()==TableModelEvent.INSERT) {
			// rows inserted: if an inserted row has no volume,
			// the volumes are not complete
			// Completeness is only ever cleared here, never set back to true.
			for(int l=e.getFirstRow(); l<=e.getLastRow(); l++) {
				if(table.getValue(table.getRow(l),"Volume")==null ||
				   table.getValue(table.getRow(l),"Volume").equals("")) {
					if(owner.listener!=null) owner.listener.setVolumesComplete(false);
				}
			}
		}
		else if(e.getType()==TableModelEvent.DELETE) {
			// one or more rows deleted:
			// the rows left are checked
			boolean volumesCompleted=true;
			for(int l=0; l<table.getRowCount(); l++) {
				if(table.getValue(table.getRow(l),"Volume")==null ||
				   table.getValue(table.getRow(l),"Volume").equals("")) {
					volumesCompleted=false;
					break;
				}
			}
			if(owner.listener!=null) owner.listener.setVolumesComplete(volumesCompleted);
		}
		((it.brilevik.gatemarket.gui.ui.table.PositionsTableModel)e.getSource()).addTableModelListener(this);
	}

}
