package it.brilevik.gatemarket.clearing.tools.riskmanagement.positions;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.LimitActionDialog;

import java.awt.GridLayout;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import unnamed.FormConfig;
import unnamed.TreeColumn;

/**
 * The form of a new position limit: a text field for each field of the frame's limit tree (the
 * limit name first), but the creation and modify dates, which the server sets.
 */
class PositionLimitDialog extends LimitActionDialog {

	PositionLimitDialog(RiskPositionsToolFrame frame, String title) {
		// The frame is both the form's context and its handler; createFormPanel relies on the
		// context being this frame.
		super(frame, title, true, frame, FormConfig.ADD);
	}

	@Override
	protected JPanel createFormPanel() {
		JPanel p = new JPanel(new GridLayout(0, 2, 6, 4));
		// Runs inside the superclass constructor, where context is already set.
		TreeColumn root = ((RiskPositionsToolFrame) context).formPanel.createColumns();
		limitNameLbl = new JLabel(root.label);
		limitName = new JTextField(16);
		limitName.setName(root.key);
		p.add(limitNameLbl);
		p.add(limitName);
		for (Iterator i = root.children.iterator(); i.hasNext();) {
			TreeColumn c = (TreeColumn) i.next();
			if (c.key.equals("CreationDate") || c.key.equals("ModifyDate"))
				continue;
			// Required fields are marked with a trailing " *".
			addField(p, c.key, c.required ? c.label + " *" : c.label);
		}
		return p;
	}

	@Override
	protected Map collectFormValues() {
		Map values = super.collectFormValues();
		// The base values lack the limit name, so it is added under the root column's key.
		values.put(limitName.getName(), limitName.getText().trim());
		return values;
	}
}
