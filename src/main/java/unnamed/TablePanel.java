package unnamed;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import it.brilevik.gatemarket.gui.ui.table.TableRow;

/**
 * A table with its toolbar (a button that clears the selection, as Escape does), in a scroll
 * pane when scrollable.
 */
public class TablePanel extends JPanel {

	private final TableRow table;
	private final JToolBar toolbar = new JToolBar();

	public TablePanel(TableRow table, boolean scrollable, Object contentListener) {
		super(new BorderLayout());
		this.table = table;
		// A fixed toolbar cannot be dragged out of the panel.
		toolbar.setFloatable(false);
		JButton clear = new JButton("Clear selection");
		// The button runs the table's own Escape action, so both clear the selection the same way.
		clear.addActionListener(table.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0)));
		toolbar.add(clear);
		add(toolbar, BorderLayout.NORTH);
		add(scrollable ? new JScrollPane(table) : table, BorderLayout.CENTER);
	}

	public JToolBar getToolbar() {
		return toolbar;
	}

	public TableRow getComponent() {
		return table;
	}
}
