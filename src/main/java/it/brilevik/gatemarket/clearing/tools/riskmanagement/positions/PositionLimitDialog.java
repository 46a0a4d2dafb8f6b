package it.brilevik.gatemarket.clearing.tools.riskmanagement.positions;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.LimitActionDialog;

import java.awt.GridLayout;
import java.util.HashMap;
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

	private Map fields;

	PositionLimitDialog(RiskPositionsToolFrame frame, String title) {
		super(frame, title, true, frame, FormConfig.ADD);
	}

	@Override
	protected JPanel createFormPanel() {
		JPanel p = new JPanel(new GridLayout(0, 2, 6, 4));
		fields = new HashMap();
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
			JTextField f = new JTextField(16);
			f.setName(c.key);
			fields.put(c.key, f);
			p.add(new JLabel(c.required ? c.label + " *" : c.label));
			p.add(f);
		}
		return p;
	}

	@Override
	protected Map collectFormValues() {
		Map values = new HashMap();
		values.put(limitName.getName(), limitName.getText().trim());
		for (Iterator i = fields.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			values.put(e.getKey(), ((JTextField) e.getValue()).getText().trim());
		}
		return values;
	}
}
