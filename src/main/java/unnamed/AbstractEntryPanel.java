package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * Dialog of an entry form: the content panel (createContentPanel, then initListeners) above the
 * confirm button (createAddButton) and Cancel, which closes it leaving everything as it was.
 * onLoad runs when the dialog opens, onCleanup when it closes.
 */
public abstract class AbstractEntryPanel extends JDialog {

	protected final FormContext context;
	final FormHandler handler;
	protected final FormConfig config;
	JButton confirmButton;

	public AbstractEntryPanel(FormContext context, String title, boolean modal, FormHandler handler, FormConfig config) {
		super(context.getMainFrame(), title, modal);
		// The fields are set before the abstract calls below, so those calls can use them.
		this.context = context;
		this.handler = handler;
		this.config = config;
		// createContentPanel, initListeners and createAddButton run inside this constructor,
		// before the subclass's own field initializers. They must not rely on those fields.
		getContentPane().add(createContentPanel());
		initListeners();
		confirmButton = createAddButton();
		JButton cancel = new JButton(Messages.getString(getContext(), "CANCEL"));
		// Cancel only disposes. The dialog then closes, which runs onCleanup without saving.
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel();
		buttons.add(confirmButton);
		buttons.add(cancel);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowOpened(WindowEvent e) {
				// Runs once, when the dialog is first shown.
				onLoad();
			}

			public void windowClosed(WindowEvent e) {
				onCleanup();
			}
		});
	}

	/**
	 * @return the name of the texts' bundle
	 */
	public String getContext() {
		return context.getResourceBundle().getBaseBundleName();
	}

	/**
	 * Takes what is still being typed: a table cell in edit keeps its value.
	 */
	void collectInput() {
		collectInput(getContentPane());
	}

	private static void collectInput(Container c) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			// A table being edited is not searched further; other containers are walked
			// recursively. stopCellEditing may refuse an invalid value and keep the edit open.
			if (children[i] instanceof JTable && ((JTable) children[i]).isEditing())
				((JTable) children[i]).getCellEditor().stopCellEditing();
			else if (children[i] instanceof Container)
				collectInput((Container) children[i]);
		}
	}

	protected abstract JPanel createContentPanel();

	protected abstract void initListeners();

	protected abstract JButton createAddButton();

	/**
	 * Hands the entered rows on to where they are kept.
	 */
	protected abstract Map savePositions();

	public abstract void loadPortfolio(Map portfolio);

	public abstract void onLoad();

	protected abstract void onCleanup();
}
