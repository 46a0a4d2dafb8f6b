/*
 * Flashes one table cell through a list of colours. initialize arms it, and each run paints the
 * next colour, walking from the list's end back to its first entry. Each run sets the foreground
 * to the inverse colour and asks the listener to refresh the cell. The first run after initialize
 * resets the cell and installs a FlashCell through the handler. Once the list is used up,
 * cancel(true) resets the cell, releases handler, cell and colours, and tells the listener.
 * setHandler and the colours must be set before the first run.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.util.LinkedList;
import java.util.List;

public class FlashingTask extends TimerTask {
    
	private FlashListener listener;
	
    private FlashTarget handler;
    
    private FlashCell cell;
    
    private List colors;

    private int index;
    
    private boolean started;

    private Object item;
    private String key;

    public FlashingTask(FlashListener listener) {
        this.listener = listener;
        this.colors = new LinkedList();
    }

    public void setHandler(FlashTarget handler) {
        this.handler = handler;
        this.cell = new FlashCell(handler.getCellSource());
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setItem(Object item) {
        this.item = item;
    }

    public Object getItem() {
        return item;
    }

    public String getKey() {
        return key;
    }

    public List getColors() {
        return colors;
    }

    public void initialize() {
        started = true;
        // With 3 colours, runs paint indices 2, 1 and 0, and the fourth run cancels. An empty list
        // cancels on the first run. After cancel, colours is null, so initialize cannot be called
        // again.
        index = colors.size() - 1;
        // Resets the inherited state so the task counts as not yet scheduled.
        state = VIRGIN;
    }

    public void run() {
        try {
            if (started) {
                started = false;
                handler.resetCell(item, key);
                handler.setFlashCell(item, key, cell);
            }
            if (index == -1) {
                cancel(true);
                return;
            }
            Color c = (Color) colors.get(index);
            cell.setBackground(c);
            // Inverse of each channel: red (255,0,0) gets a cyan (0,255,255) foreground.
            cell.setForeground(new Color(255 - c.getRed(), 255 - c.getGreen(), 255 - c.getBlue()));
            index--;
            if(listener != null){
               listener.refreshCell(item, key);
            }
        } catch (Exception e) {
            // Exceptions are printed, not thrown, so a failing run does not propagate out of run.
            e.printStackTrace();
        }
    }

    private void finished() {
        if (handler != null) {
            handler.resetCell(item, key);
        }
        if(listener != null){
        	listener.refreshCell(item, key);
        }
    }
    
    /**
     * Clears the cell and releases handler, cell and colours. The listener gets onTaskCancelled
     * only when notifyListener is true.
     */
    public boolean cancel(boolean notifyListener) {
    	this.index = -1;
    	this.finished();
    	this.handler = null;
    	this.cell = null;
    	if(this.colors != null){
	    	this.colors.clear();
	    	this.colors = null;
    	}
    	if(notifyListener && listener != null)
    	    listener.onTaskCancelled(item, key, this);
    	// The inherited cancel sets state to CANCELLED and reports whether it was SCHEDULED. The
    	// listener is cleared only afterwards, so onTaskCancelled still reaches it.
    	boolean b = super.cancel();
        listener = null;
        return b;
    }
    
    public boolean cancel(){
    	return cancel(false);
    }
}
