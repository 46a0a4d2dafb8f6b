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

	/**
	 * Each pair is a field name and the resource key of its label. The names are the keys of the
	 * value map, and the order is the row order.
	 */
	private static final String[][] FIELDS = { { "AbiCode", "ABI_CODE" }, { "AccountType", "ACCOUNT_TYPE" },
			{ "MembersList", "MEMBERS_LIST" }, { "PositionKeysList", "POSITIONS_LIST" }, { "MarginLimitName", "MARGIN_LIMIT_NAME" },
			{ "Limit1", "LIMIT1" }, { "Limit2", "LIMIT2" }, { "Limit3", "LIMIT3" } };

	/** Set while the superclass builds the form, so without initializer */
	private JComboBox type;

	public MarginLimitDialog(FormContext context, String title, boolean modal, FormHandler handler, FormConfig config) {
		super(context, title, modal, handler, config);
	}

	@Override
	protected JPanel createFormPanel() {
		// Two columns, label then field. Rows 0 lets the grid take as many rows as added.
		JPanel p = new JPanel(new GridLayout(0, 2, 6, 4));
		limitNameLbl = new JLabel(Messages.getString(getResourceBundle(), "PORTFOLIO_NAME"));
		limitName = new JTextField(24);
		limitName.setName("PortfolioName");
		// Name and type are editable only when adding, so a modified portfolio keeps both.
		limitName.setEditable(config == FormConfig.ADD);
		p.add(limitNameLbl);
		p.add(limitName);
		type = new JComboBox(new String[] { "Standard", "Custom" });
		type.setName("Type");
		type.setEnabled(config == FormConfig.ADD);
		p.add(new JLabel(Messages.getString(getResourceBundle(), "PORTFOLIO_TYPE")));
		p.add(type);
		for (int i = 0; i < FIELDS.length; i++)
			addField(p, FIELDS[i][0], Messages.getString(getResourceBundle(), FIELDS[i][1]));
		// Defaults apply only when adding. super.fillForm is used because the override would set
		// name and type from entries these defaults lack.
		if (config == FormConfig.ADD) {
			Map defaults = new HashMap();
			defaults.put("AbiCode", DataStorage.getInstance().getAbiCode());
			defaults.put("AccountType", "A");
			super.fillForm(defaults);
		}
		return p;
	}

	@Override
	protected Map collectFormValues() {
		Map values = super.collectFormValues();
		// The name is trimmed. Type is the selected text, "Standard" or "Custom".
		values.put("PortfolioName", limitName.getText().trim());
		values.put("Type", type.getSelectedItem());
		return values;
	}

	@Override
	public void fillForm(Map params) {
		super.fillForm(params);
		limitName.setText((String) params.get("PortfolioName"));
		type.setSelectedItem(params.get("Type"));
	}
}
