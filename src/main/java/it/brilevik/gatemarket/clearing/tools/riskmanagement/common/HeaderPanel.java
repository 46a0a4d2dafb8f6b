package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The title line of a panel: its title and, on the right, a secondary title.
 */
public class HeaderPanel extends JPanel {

	private final JLabel title = new JLabel();

	public HeaderPanel(String title, String secondaryTitle) {
		super(new BorderLayout());
		this.title.setText(title);
		add(this.title, BorderLayout.WEST);
		add(new JLabel(secondaryTitle), BorderLayout.EAST);
	}

	/**
	 * Only the left title changes; the secondary title stays as given to the constructor.
	 */
	public void setTitleText(String text) {
		title.setText(text);
	}
}
