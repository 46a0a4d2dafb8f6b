/*
 * Responds to each action event by calling updateSelection(0) on the SelectionList it was built
 * with, after first reading that list's selecting field.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionTimeoutListener implements ActionListener
{
    final SelectionList list;

    SelectionTimeoutListener(SelectionList selectionList)
    {
        list = selectionList;
    }

    public void actionPerformed(ActionEvent e)
    {
        // Only update when no selection is currently in progress
        if(list.selecting)
            return;
        else
        {
            list.updateSelection(0);
            return;
        }
    }
}
