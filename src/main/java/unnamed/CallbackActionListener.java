/*
 * Action listener that, on any action event, closes the owner of the multiple-selection dialog
 * panel it was given.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	class CallbackActionListener implements ActionListener
	{
		final MultipleSelectionDialogPanel dialogPanel;

		CallbackActionListener(MultipleSelectionDialogPanel panel)
		{
			this.dialogPanel = panel;
		}
		
		@Override
		public void actionPerformed(ActionEvent e)
		{
			dialogPanel.owner.close();
		}

	}
