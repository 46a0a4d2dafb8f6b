package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import unnamed.FormConfig;
import unnamed.FormContext;
import unnamed.FormHandler;
import unnamed.Messages;

/**
 * Form of a limit: its name and fields. OK hands the values to the handler's requestAdd,
 * requestModify or requestDelete (by the FormConfig) and waits for the answer with OK disabled:
 * restoreAfterError or restoreAfterCancel enable it again. A modified limit keeps its name; a
 * deleted one is shown read-only.
 */
public class LimitActionDialog extends JDialog {

	/** The limit fields and their labels' keys */
	private static final String[][] FIELDS = { { "MarketId", "MARKET" }, { "AbiCode", "ABI_CODE" },
			{ "ProductGroup", "PRODUCT_GROUP" }, { "AccountType", "ACCOUNT_TYPE" }, { "ProductType", "PRODUCT_TYPE" },
			{ "PutCall", "PUT_CALL" }, { "ExpirationDate", "EXPIRATION_DATE" }, { "StrikePrice", "STRIKE_PRICE" },
			{ "LimitIndicator", "LIMIT_INDICATOR" }, { "Limit1", "LIMIT1" }, { "Limit2", "LIMIT2" }, { "Limit3", "LIMIT3" } };

	protected final FormContext context;
	protected final FormHandler handler;
	protected final FormConfig config;
	protected JLabel limitNameLbl;
	protected JTextField limitName;
	private final Map fields = new HashMap();
	private final JButton okButton;

	public LimitActionDialog(FormContext context, String title, boolean modal, FormHandler handler, FormConfig config) {
		super(context.getMainFrame(), title, modal);
		this.context = context;
		this.handler = handler;
		this.config = config;
		okButton = new JButton(Messages.getString(getResourceBundle(), "OK"));
		okButton.addActionListener(e -> {
			okButton.setEnabled(false);
			Map values = collectFormValues();
			if (config == FormConfig.ADD)
				handler.requestAdd(values);
			else if (config == FormConfig.MODIFY)
				handler.requestModify(values);
			else
				handler.requestDelete(values);
		});
		JButton cancel = new JButton(Messages.getString(getResourceBundle(), "CANCEL"));
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(okButton);
		buttons.add(cancel);
		getContentPane().add(createFormPanel());
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);
	}

	public ResourceBundle getResourceBundle() {
		return context.getResourceBundle();
	}

	/**
	 * @return the form: a label and a text field per field, the limit name first
	 */
	protected JPanel createFormPanel() {
		JPanel p = new JPanel(new GridLayout(0, 2, 6, 4));
		limitNameLbl = new JLabel(Messages.getString(getResourceBundle(), "LIMIT_NAME"));
		limitName = new JTextField(16);
		limitName.setName("LimitName");
		limitName.setEditable(config == FormConfig.ADD);
		p.add(limitNameLbl);
		p.add(limitName);
		for (int i = 0; i < FIELDS.length; i++) {
			JTextField f = new JTextField(16);
			f.setName(FIELDS[i][0]);
			f.setEditable(config != FormConfig.DELETE);
			fields.put(FIELDS[i][0], f);
			p.add(new JLabel(Messages.getString(getResourceBundle(), FIELDS[i][1])));
			p.add(f);
		}
		return p;
	}

	/**
	 * @return the fields' texts by field name
	 */
	protected Map collectFormValues() {
		Map values = new HashMap();
		for (int i = 0; i < FIELDS.length; i++)
			values.put(FIELDS[i][0], ((JTextField) fields.get(FIELDS[i][0])).getText().trim());
		return values;
	}

	public void fillForm(Map params) {
		for (int i = 0; i < FIELDS.length; i++) {
			Object value = params.get(FIELDS[i][0]);
			((JTextField) fields.get(FIELDS[i][0])).setText(value == null ? "" : value.toString());
		}
	}

	public void restoreAfterError() {
		okButton.setEnabled(true);
	}

	public void restoreAfterCancel() {
		okButton.setEnabled(true);
	}
}
