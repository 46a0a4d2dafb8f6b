/*
 * Item listener that forwards every item event, selected or deselected, to the panel's
 * onItemChanged without passing the event on.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

	class ItemChangeListener implements ItemListener
	{
		final MultipleSelectionDialogPanel dialogPanel;

		ItemChangeListener(MultipleSelectionDialogPanel panel)
		{
			this.dialogPanel = panel;
		}
		
		@Override
		public void itemStateChanged(ItemEvent evt)
		{
			dialogPanel.onItemChanged();
		}
	}
