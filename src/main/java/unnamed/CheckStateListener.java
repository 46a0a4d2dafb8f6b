/*
 * Item listener that reports a check box toggle to the multiple-selection dialog panel as a single
 * boolean.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

     class CheckStateListener implements ItemListener
     {
    	final MultipleSelectionDialogPanel dialogPanel;

    	CheckStateListener(MultipleSelectionDialogPanel panel)
    	{
    		this.dialogPanel = panel;
    	}
    	 
		@Override
		public void itemStateChanged(ItemEvent e)
		{
			// Any change other than SELECTED, such as DESELECTED, is passed as false.
			dialogPanel.onCheckStateChanged(e.getStateChange() == ItemEvent.SELECTED);
		}
     }
