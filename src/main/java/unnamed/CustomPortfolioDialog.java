package unnamed;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.margin.RiskMarginsToolFrame;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks which Custom portfolio a contract (position key "market,accountType,abi,isin,subAccount")
 * goes to: OK hands the chosen portfolio's name and the contract to the frame's
 * addPositionToPortfolio.
 */
public class CustomPortfolioDialog extends JDialog {

	private final JLabel contractLbl = new JLabel();
	private final JComboBox portfolios = new JComboBox();
	private String contract;

	public CustomPortfolioDialog(final RiskMarginsToolFrame frame, String title) {
		// Modal: the caller's setVisible(true) returns only once OK or Cancel disposes the dialog.
		super(frame, title, true);
		// One column with 4 px gaps: the contract's key above the choice of portfolio.
		JPanel p = new JPanel(new GridLayout(0, 1, 4, 4));
		p.add(contractLbl);
		p.add(portfolios);
		JButton ok = new JButton(Messages.getString(frame.getResourceBundle(), "OK"));
		ok.addActionListener(e -> {
			// The selection is read after dispose; the combo keeps it, so the frame still gets the
			// chosen name.
			dispose();
			frame.addPositionToPortfolio((String) portfolios.getSelectedItem(), contract);
		});
		JButton cancel = new JButton(Messages.getString(frame.getResourceBundle(), "CANCEL"));
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(p);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * @param customs the Custom portfolios to choose from
	 * @param contract the position key to add
	 */
	public void setPortfolios(List<Map> customs, String contract) {
		this.contract = contract;
		contractLbl.setText(contract);
		// Items are added to what the combo already holds, so a second call on the same dialog
		// lists the portfolios twice. Each map's PortfolioName is both the item shown and the name
		// passed on.
		for (Iterator i = customs.iterator(); i.hasNext();)
			portfolios.addItem(((Map) i.next()).get("PortfolioName"));
	}
}
