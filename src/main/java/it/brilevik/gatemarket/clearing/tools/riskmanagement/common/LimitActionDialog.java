package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.HashMap;
import java.util.Iterator;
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
 * deleted one is shown read-only. A subclass's form adds its text fields with addField.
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
		// The constructor of a subclass has not run yet when createFormPanel is called below;
		// context, handler and config are set above and can be used there.
		okButton = new JButton(Messages.getString(getResourceBundle(), "OK"));
		okButton.addActionListener(e -> {
			// OK stays disabled until restoreAfterError or restoreAfterCancel, so the same values
			// are not sent again while the answer is awaited.
			okButton.setEnabled(false);
			Map values = collectFormValues();
			// Any config other than ADD or MODIFY sends a delete.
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
		// Only a new limit's name can be typed; a modified or deleted limit keeps its name.
		limitName.setEditable(config == FormConfig.ADD);
		p.add(limitNameLbl);
		p.add(limitName);
		for (int i = 0; i < FIELDS.length; i++)
			addField(p, FIELDS[i][0], Messages.getString(getResourceBundle(), FIELDS[i][1]));
		return p;
	}

	/**
	 * Adds the label and the text field of a field to the form; the field's text is among the form's
	 * values, and fillForm sets it. Only a deleted limit's fields are read-only.
	 */
	protected void addField(JPanel form, String name, String label) {
		JTextField f = new JTextField(16);
		f.setName(name);
		f.setEditable(config != FormConfig.DELETE);
		fields.put(name, f);
		form.add(new JLabel(label));
		form.add(f);
	}

	/**
	 * @return the fields' texts by field name
	 */
	protected Map collectFormValues() {
		Map values = new HashMap();
		// Only the fields added with addField are read; the limit name is not among them.
		for (Iterator i = fields.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			// Texts are trimmed, so a blank field gives "".
			values.put(e.getKey(), ((JTextField) e.getValue()).getText().trim());
		}
		return values;
	}

	/**
	 * A field whose name has no value (or a null one) in params is emptied; keys that are not
	 * fields are ignored, and the limit name is not set here.
	 */
	public void fillForm(Map params) {
		for (Iterator i = fields.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			Object value = params.get(e.getKey());
			((JTextField) e.getValue()).setText(value == null ? "" : value.toString());
		}
	}

	public void restoreAfterError() {
		okButton.setEnabled(true);
	}

	public void restoreAfterCancel() {
		okButton.setEnabled(true);
	}
}
