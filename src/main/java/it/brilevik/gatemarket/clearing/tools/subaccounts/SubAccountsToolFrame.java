/*
 * Collects the market, ABI code, account type and row count for a batch of new sub-accounts, and
 * the button passes them to the tool's openDialog. The combo contents are read from DataStorage
 * once, at construction.
 */
package it.brilevik.gatemarket.clearing.tools.subaccounts;

import it.brilevik.gatemarket.clearing.tools.datastorage.DataStorage;
import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import unnamed.Market;
import unnamed.Messages;

/**
 * The sub-accounts tool's window: market, ABI code (the user's own or one it manages), account
 * type and number of rows of the new sub-accounts; its button opens the dialog to fill them in.
 */
class SubAccountsToolFrame extends ToolFrame {

	final JComboBox marketComboBox = new JComboBox();
	final JComboBox abiCodeComboBox = new JComboBox();
	final JComboBox accountTypeComboBox = new JComboBox(new String[] { "P", "C" });
	/**
	 * The row count runs from 1 to 50, starting at 1 in steps of 1, so openDialog gets a count in
	 * that range.
	 */
	final JSpinner rowsSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 50, 1));
	final JButton newButton;

	SubAccountsToolFrame(final SubAccountsTool tool) {
		super(tool.getToolInfo().getName());
		String lang = tool.getSession().getLanguage();
		DataStorage ds = DataStorage.getInstance();
		for (Market m : ds.getMarkets())
			marketComboBox.addItem(m);
		// The ABI list is the user's own code followed by those it manages; with no own code the
		// combo stays empty and a null ABI code is passed on.
		if (ds.getAbiCode() != null) {
			abiCodeComboBox.addItem(ds.getAbiCode());
			for (String abi : ds.getManagedAbiCodes(ds.getAbiCode()))
				abiCodeComboBox.addItem(abi);
		}
		newButton = new JButton(Messages.getString(lang, "NEW_SUB_ACCOUNTS"));
		newButton.addActionListener(e -> tool.openDialog(this, ((Market) marketComboBox.getSelectedItem()).getId(),
				(String) abiCodeComboBox.getSelectedItem(), (String) accountTypeComboBox.getSelectedItem(), ((Integer) rowsSpinner.getValue()).intValue()));
		// Zero rows and two columns: labels go on the left and fields on the right, and keys and
		// fields pair by index.
		JPanel p = new JPanel(new GridLayout(0, 2, 6, 6));
		String[] keys = { "MARKET", "MEMBER", "ACCOUNT_TYPE", "ROWS" };
		Object[] fields = { marketComboBox, abiCodeComboBox, accountTypeComboBox, rowsSpinner };
		for (int i = 0; i < keys.length; i++) {
			p.add(new JLabel(Messages.getString(lang, keys[i])));
			p.add((Component) fields[i]);
		}
		// The blank label fills the left cell so the button sits under the fields.
		p.add(new JLabel());
		p.add(newButton);
		getContentPane().add(p);
		pack();
	}
}
