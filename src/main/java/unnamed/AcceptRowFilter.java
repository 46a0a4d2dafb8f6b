/*
 * Combo-box filter that lets every row through. It holds the dialog panel it serves, and its
 * acceptRow ignores table, position, key and value.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableRow;

import javax.swing.JComboBox;

	class AcceptRowFilter extends ComboBoxFilter {

		final MultipleSelectionDialogPanel dialogPanel;

		AcceptRowFilter(MultipleSelectionDialogPanel dialogPanel, JComboBox combo)
		{
			super(combo);
			this.dialogPanel = dialogPanel;
		}
		
		@Override
		protected boolean acceptRow(TableRow table, int row, int column,
				Object key, Object value)
		{
			return true;

		}

	}
