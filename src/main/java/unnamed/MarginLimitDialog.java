package unnamed;

import it.brilevik.gatemarket.clearing.tools.datastorage.DataStorage;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.LimitActionDialog;

import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Form of a portfolio and its margin limit: name, type (Standard or Custom), ABI code, account
 * type, members ("market,abi|...", Standard) or position keys
 * ("market,accountType,abi,isin,subAccount|...", Custom), margin limit name and Limit1-3 (% above
 * the initial margin). OK hands the values to the handler as LimitActionDialog does; a modified
 * portfolio keeps its name and type.
 */
public class MarginLimitDialog extends LimitActionDialog {

	private static final String[][] FIELDS = { { "AbiCode", "ABI_CODE" }, { "AccountType", "ACCOUNT_TYPE" },
			{ "MembersList", "MEMBERS_LIST" }, { "PositionKeysList", "POSITIONS_LIST" }, { "MarginLimitName", "MARGIN_LIMIT_NAME" },
			{ "Limit1", "LIMIT1" }, { "Limit2", "LIMIT2" }, { "Limit3", "LIMIT3" } };

	/** Set while the superclass builds the form, so without initializer */
	private Map fields;
	private JComboBox type;

	public MarginLimitDialog(FormContext context, String title, boolean modal, FormHandler handler, FormConfig config) {
		super(context, title, modal, handler, config);
	}

	@Override
	protected JPanel createFormPanel() {
		fields = new HashMap();
		JPanel p = new JPanel(new GridLayout(0, 2, 6, 4));
		limitNameLbl = new JLabel(Messages.getString(getResourceBundle(), "PORTFOLIO_NAME"));
		limitName = new JTextField(24);
		limitName.setName("PortfolioName");
		limitName.setEditable(config == FormConfig.ADD);
		p.add(limitNameLbl);
		p.add(limitName);
		type = new JComboBox(new String[] { "Standard", "Custom" });
		type.setName("Type");
		type.setEnabled(config == FormConfig.ADD);
		p.add(new JLabel(Messages.getString(getResourceBundle(), "PORTFOLIO_TYPE")));
		p.add(type);
		for (int i = 0; i < FIELDS.length; i++) {
			JTextField f = new JTextField(24);
			f.setName(FIELDS[i][0]);
			f.setEditable(config != FormConfig.DELETE);
			fields.put(FIELDS[i][0], f);
			p.add(new JLabel(Messages.getString(getResourceBundle(), FIELDS[i][1])));
			p.add(f);
		}
		if (config == FormConfig.ADD) {
			((JTextField) fields.get("AbiCode")).setText(DataStorage.getInstance().getAbiCode());
			((JTextField) fields.get("AccountType")).setText("A");
		}
		return p;
	}

	@Override
	protected Map collectFormValues() {
		Map values = new HashMap();
		values.put("PortfolioName", limitName.getText().trim());
		values.put("Type", type.getSelectedItem());
		for (int i = 0; i < FIELDS.length; i++)
			values.put(FIELDS[i][0], ((JTextField) fields.get(FIELDS[i][0])).getText().trim());
		return values;
	}

	@Override
	public void fillForm(Map params) {
		limitName.setText((String) params.get("PortfolioName"));
		type.setSelectedItem(params.get("Type"));
		for (int i = 0; i < FIELDS.length; i++) {
			Object value = params.get(FIELDS[i][0]);
			((JTextField) fields.get(FIELDS[i][0])).setText(value == null ? "" : value.toString());
		}
	}
}
