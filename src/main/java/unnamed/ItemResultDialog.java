/*
 * Shows items in a dialog panel and forwards per-index results to it; the constructor installs the
 * panel, which setItems and both update methods then use.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;

public class ItemResultDialog extends MultipleSelectionDialog{
    
    public ItemResultDialog(Frame parent, String title, boolean modal, DialogContext dc){
        super(parent, title, modal);
        // A panel the superclass constructor already set is kept; a new one is built from the
        // context only when the field is still null.
        if(multipleSelectionDialogPanel == null){
            multipleSelectionDialogPanel = new MultipleSelectionPanel(dc, this);
        }
        getContentPane().add(multipleSelectionDialogPanel);
        pack();
    }
    
    /**
     * 
     * @param list the list of items
     */
    public void setItems(List list){
        // This fixed 1200 by 400 size replaces whatever size pack() chose in the constructor.
        setSize(new Dimension(1200,400));
        ((MultipleSelectionPanel)multipleSelectionDialogPanel).setItems(list);
    }
    
    public void updateSelection(boolean successful, String result, int index){
        multipleSelectionDialogPanel.addResult(successful, result, index);
    }
    
    public void updateSelectionFlagged(boolean successful, String result, int index, boolean applyNow){
        // Argument order differs from the parameter list: applyNow is passed first, ahead
        // of successful, to addColoredResult.
        multipleSelectionDialogPanel.addColoredResult(applyNow, successful, result, index);

    }
}
