/*
 * Combo-box filter whose row test passes every row, whatever its table, position, key or value. It
 * keeps the dialog panel it was built for.
 */
package unnamed;

import it.brilevik.gatemarket.gui.ui.table.TableRow;

import javax.swing.JComboBox;

	class AcceptCellFilter extends ComboBoxFilter
	{
		final MultipleSelectionDialogPanel dialogPanel;

		AcceptCellFilter(MultipleSelectionDialogPanel dialogPanel, JComboBox combo)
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
