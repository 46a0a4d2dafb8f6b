package unnamed;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * A row of filter fields over a tool panel's table, with the Refresh button that loads the table
 * again. The subclass builds its fields in initComponents, called by this constructor.
 */
public abstract class AbstractFilterPanel extends JPanel {

	protected final TransferToolPanel toolPanel;

	protected final JButton refreshButton;

	public AbstractFilterPanel(TransferToolPanel toolPanel) {
		super(new FlowLayout(FlowLayout.LEFT));
		this.toolPanel = toolPanel;
		// Button texts follow the tool panel's language.
		refreshButton = new JButton(Messages.getString(toolPanel.getPanelLanguage(), "REFRESH"));
		// Called inside this constructor, before the subclass's own field initializers have run.
		refreshButton.addActionListener(createActionListener());
		// The fields are added before Refresh, so Refresh sits last in the row.
		initComponents();
		add(refreshButton);
	}

	protected abstract void initComponents();

	protected abstract ActionListener createActionListener();

	public abstract String getMarketId();

	protected abstract void setFieldsEnabled(boolean enabled);

	/**
	 * Loads the fields' choices and selects the defaults.
	 */
	public abstract void reset();

	public abstract void applyEnabledState(boolean enabled);

	/**
	 * Enables or disables every filter field and the Refresh button.
	 */
	public void setFiltersEnabled(boolean enabled) {
		setFieldsEnabled(enabled);
		// Refresh is enabled together with the fields.
		refreshButton.setEnabled(enabled);
	}
}
