/*
 * Table model listener of the multiple-selection panel that reacts to single-cell edits. It keeps
 * paired columns in step, refreshes the panel's controls and, for a massive upload tool, pushes
 * the edited row to that tool as a map. It takes itself off the model while it makes its own
 * setValue calls and adds itself back at the end, so those writes do not call tableChanged again.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.MassiveUploadTool;
import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableRowException;

import java.util.HashMap;
import java.util.Map;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TradeTableListener implements TableModelListener

	{
		final MultipleSelectionDialogPanel dialogPanel;

		TradeTableListener(MultipleSelectionDialogPanel panel)
		{
			this.dialogPanel = panel;
		}
		
		/**
		 * Keeps related columns in sync after a cell update and forwards the
		 * changed row to a massive upload tool.
		 */
		@Override
		public void tableChanged(TableModelEvent e)
		{
			// Only a cell's edit: a change of whole rows (results, the reset on close) is none.
			if (e.getType() == TableModelEvent.UPDATE && e.getColumn() != TableModelEvent.ALL_COLUMNS)
			{
				// Temporarily disable the table model listener to avoid looping
				((PositionsTableModel) e.getSource()).removeTableModelListener(this);
				// Column names are the model's column ids.
				String columnName = dialogPanel.myGTable.getModel().getColumnName(e.getColumn());
				// The edited row is found through its view index. When that view index is 0, its
				// Additional info value is written into every row of the model, including its own.
				if (columnName != null && columnName.equals("Additional info"))
				{
					int viewedRow = dialogPanel.myGTable.convertRowIndexToView(e.getFirstRow());
					Object row = dialogPanel.gTableModel.getRow(dialogPanel.myGTable.convertRowIndexToModel(viewedRow));
					// A change in the first row is copied to every row.
					if (viewedRow == 0)
						for (int i = 0; i < ((PositionsTableModel) e.getSource()).getRowCount(); i++)
						{
							// A failing write is printed, and the loop goes on with the next row.
							try {
								((PositionsTableModel)e.getSource()).setValue(((PositionsTableModel) e.getSource()).getValue(row, "Additional info"), ((PositionsTableModel) e.getSource()).getRowKey(i),"Additional info");
							} catch (TableRowException e1) {
								e1.printStackTrace();
							}
						}
				}
				else if(columnName != null && columnName.equals("ReceiverAbiCode") )
					{                                                                
						
						int viewedRow = dialogPanel.myGTable.convertRowIndexToView(e.getFirstRow());
						Object row = dialogPanel.gTableModel.getRow(dialogPanel.myGTable.convertRowIndexToModel(viewedRow));
						// The description that abiDescr holds for the new code is written to
						// ReceiverName of the same row; the next branch does the reverse through
						// descrAbi.
						String receiverName = (String) dialogPanel.abiDescr.get(dialogPanel.gTableModel.getRow(row).get("ReceiverAbiCode"));
						try {
							dialogPanel.gTableModel.setValue(receiverName, row, "ReceiverName");
						} catch (TableRowException e1) {
							e1.printStackTrace();
						}
					
					} else if(columnName != null && columnName.equals("ReceiverName"))
					{
						int viewedRow = dialogPanel.myGTable.convertRowIndexToView(e.getFirstRow());
						Object row = dialogPanel.gTableModel.getRow(dialogPanel.myGTable.convertRowIndexToModel(viewedRow));
						String receiverAbiCode = (String) dialogPanel.descrAbi.get(dialogPanel.gTableModel.getRow(row).get("ReceiverName"));
						try {
							dialogPanel.gTableModel.setValue(receiverAbiCode, row, "ReceiverAbiCode");
						} catch (TableRowException e1) {
							e1.printStackTrace();
						}
				}
				// This runs after any single-cell edit, even in a column that has no paired
				// handling.
				dialogPanel.updateControls();
				if ( dialogPanel.tool instanceof MassiveUploadTool)
			       {
					// Here the row is taken straight from the model index in the event, without
					// the view conversion used above.
					Map rowMap = dialogPanel.gTableModel.getRow(e.getFirstRow());
					Map rowPanel = new HashMap();
					String receiver;
					CatalogItem abiCode = null;
					// The receiver is chosen by the same rule as on submit: the shared combo's
					// catalog id when the box is checked, otherwise the row's own code.
					if (dialogPanel.sameReceiverChk.isSelected())
					{
						AbiItem abi = (AbiItem) dialogPanel.abiComboBox.getSelectedItem();
						if (abi != null)
							abiCode = abi.getCatalogItem();
						if (abiCode != null)
							receiver = abiCode.getId();
						else receiver = null;
				    }
					else {
						receiver = (String) rowMap.get("ReceiverAbiCode");
						}
					String rectPos;
					// "1" gives "N"; anything else, null included, gives "Y".
					if ("1".equals(rowMap.get("Gross position rectification"))) {
						rectPos = "N";
					} else {
						rectPos = "Y";
					}
					rowPanel.put("ContractNumber",rowMap.get("ContractNumber"));
					rowPanel.put("ContractDate",rowMap.get("ContractDate"));
					rowPanel.put("AccountType",dialogPanel.accType);
					rowPanel.put("Side",rowMap.get("Side"));
					rowPanel.put("Quantity",rowMap.get("Quantity"));
					rowPanel.put("ReceiverAbiCode",receiver);
					rowPanel.put("RectifyPosition",rectPos);
					Object additional = rowMap.get("Additional info");
					// A null Additional info is sent as an empty string, but a null receiver stays
					// null in the map.
					rowPanel.put("AdditionalInfo",additional == null ? "" : additional);
					// HiddenKey carries the model row index of the edited cell.
					rowPanel.put("HiddenKey", e.getFirstRow());
					((MassiveUploadTool)dialogPanel.tool).updateRow(rowPanel);	
		       }
				// Re-enable the table model listener.
				((PositionsTableModel) e.getSource()).addTableModelListener(this);
			}
		}

	}
