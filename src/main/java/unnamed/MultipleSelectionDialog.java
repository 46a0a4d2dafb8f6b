/*
 * Wraps a JDialog around a MultipleSelectionDialogPanel and registers itself as its own window
 * listener. On closing or closed it clears the panel's rows, stops the recorded cell edit and
 * refreshes the table, and updateRow passes values on to the panel. The panel field is not set
 * here, so it must be assigned before the window closes or updateRow is called.
 */
package unnamed;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Map;

import javax.swing.JDialog;

public class MultipleSelectionDialog extends JDialog implements WindowListener {

    protected Frame owner;
    protected MultipleSelectionDialogPanel multipleSelectionDialogPanel;

    public MultipleSelectionDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
        this.owner = owner;
        this.addWindowListener(this);
    }

    public void close() {
        dispose();
        
    }

    public Frame getOwnerFrame() {
        return owner;
    }

    public void windowClosing(WindowEvent e) {
        windowClosed(e);
    }

    public void windowOpened(WindowEvent e) {
    }

    public void windowClosed(WindowEvent e) {
        multipleSelectionDialogPanel.resetTable();
        multipleSelectionDialogPanel.stopEditing();
        multipleSelectionDialogPanel.refreshTable();
    }

    public void windowIconified(WindowEvent e) {
    }

    public void windowDeiconified(WindowEvent e) {
    }

    public void windowActivated(WindowEvent e) {
    }

    public void windowDeactivated(WindowEvent e) {
    }
    
     public void updateRow(Map values) {
         multipleSelectionDialogPanel.updateRow(values);
    }

}
