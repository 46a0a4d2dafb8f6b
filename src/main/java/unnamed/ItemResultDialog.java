package unnamed;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.List;

public class ItemResultDialog extends MultipleSelectionDialog{
    
    public ItemResultDialog(Frame parent, String title, boolean modal, DialogContext dc){
        super(parent, title, modal);
        // The panel is created only if the superclass constructor left it null, so an existing
        // panel is reused rather than replaced.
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
        // Resizing here overrides the size that pack() chose in the constructor.
        setSize(new Dimension(1200,400));
        ((MultipleSelectionPanel)multipleSelectionDialogPanel).setItems(list);
    }
    
    public void updateSelection(boolean selection, String type, int index){
        multipleSelectionDialogPanel.addResult(selection, type, index);
    }
    
    public void updateSelectionFlagged(boolean selection, String type, int index, boolean flag){
        // Argument order differs from the parameter list: flag (apply now) is passed first, ahead
        // of selection, to addColoredResult.
        multipleSelectionDialogPanel.addColoredResult(flag, selection, type, index);

    }
}
