package it.brilevik.gatemarket.clearing.tools.riskmanagement.positions;

import it.brilevik.gatemarket.clearing.ClearingContext;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementFrame;

import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JSplitPane;

import unnamed.Messages;
import unnamed.TreeColumn;

/**
 * Frame for position limits: the limits' field tree (PositionLimitFormPanel) on the left, the
 * positions table (PositionLimitPanel) on the right. The tree's Add opens a PositionLimitDialog on
 * the tree's fields; a limit missing a mandatory field is refused there, a complete one is sent.
 */
public class RiskPositionsToolFrame extends RiskManagementFrame {

	/**
	 * These fields take no initializer. If the super constructor calls createLeftPanel and
	 * createRightPanel, an initializer would run after it and reset them.
	 */
	PositionLimitFormPanel formPanel;
	PositionLimitPanel positionsPanel;
	private PositionLimitDialog dialog;

	public RiskPositionsToolFrame(String title, RiskPositionsTool tool) {
		super(title, tool);
		// no graph in this frame: the positions fill the right side
		((JSplitPane) positionsPanel.getParent()).setTopComponent(null);
	}

	@Override
	protected JPanel createLeftPanel() {
		formPanel = new PositionLimitFormPanel(this, this);
		return formPanel;
	}

	@Override
	protected JPanel createRightPanel() {
		positionsPanel = new PositionLimitPanel(this, ClearingContext.today, this);
		return positionsPanel;
	}

	@Override
	public void showAddDialog() {
		dialog = new PositionLimitDialog(this, Messages.getString(getResourceBundle(), "ADD_POSITION_LIMIT"));
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	}

	@Override
	public void requestAdd(Map params) {
		StringBuilder missing = new StringBuilder();
		// Only a required field whose value is exactly "" counts as missing. A key absent from
		// params (null) passes.
		for (Iterator i = formPanel.createColumns().children.iterator(); i.hasNext();) {
			TreeColumn c = (TreeColumn) i.next();
			if (c.required && "".equals(params.get(c.key)))
				missing.append(missing.length() == 0 ? "" : ", ").append(c.label);
		}
		if (missing.length() > 0) {
			// The dialog is restored before the error shows, so the user can correct the limit and
			// send it again.
			dialog.restoreAfterError();
			showError(Messages.getString(getResourceBundle(), "MANDATORY_FIELDS") + " " + missing, dialog.getTitle());
		} else
			((RiskPositionsTool) getTool()).submitParameter(params);
	}

	@Override
	public void onAddResult(Map params, boolean isError) {
		if (isError) {
			dialog.restoreAfterError();
			showError((String) params.get("specification"), (String) params.get("className"));
		} else
			formPanel.updateNode(params, getTool().buildLimitKey(params, "PositionLimitName"));
	}

	@Override
	public void closeActionDialog() {
		// dialog stays null until the first Add dialog opens.
		if (dialog != null)
			dialog.dispose();
	}
}
