package unnamed;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A panel showing a component in a scroll pane.
 */
public class ScrollablePanel extends JPanel {

	/**
	 * Package-visible, so code in this package can reach the scroll bars.
	 */
	final JScrollPane pane;

	public ScrollablePanel(JComponent content) {
		super(new BorderLayout());
		pane = new JScrollPane(content);
		add(pane, BorderLayout.CENTER);
	}
}
