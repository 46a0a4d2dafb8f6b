package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.FormContext;
import unnamed.TableConfig;
import unnamed.TableView;

/**
 * A panel of a risk frame: its description above the positions table built over the data
 * component (createDataComponent, buildPositionsTable), and its action button, if it has one.
 */
public abstract class RiskPanel extends JPanel {

	protected final FormContext context;
	protected final Date date;
	protected final PanelHandler handler;
	protected final List configs = new ArrayList();
	/**
	 * Set once, inside the constructor, from createDataComponent and buildPositionsTable.
	 */
	protected final TableView positionsTable;

	public RiskPanel(FormContext context, Date date, PanelHandler handler) {
		super(new BorderLayout());
		this.context = context;
		this.date = date;
		this.handler = handler;
		// getDescription, createDataComponent, buildPositionsTable and createActionButton run
		// inside this constructor, before a subclass's own fields are initialized.
		add(new JLabel(getDescription()), BorderLayout.NORTH);
		positionsTable = buildPositionsTable(createDataComponent());
		add(positionsTable);
		JButton action = createActionButton();
		if (action != null) {
			JPanel buttons = new JPanel();
			buttons.add(action);
			add(buttons, BorderLayout.SOUTH);
		}
	}

	public JFrame getMainFrame() {
		return context.getMainFrame();
	}

	public ResourceBundle getResourceBundle() {
		return context.getResourceBundle();
	}

	protected void registerConfig(TableConfig config) {
		configs.add(config);
	}

	/**
	 * @return whether the limits of this panel are in force
	 */
	public boolean isLimitsActive() {
		return false;
	}

	/**
	 * @return the button of the panel, or null for none
	 */
	protected JButton createActionButton() {
		return null;
	}

	public String getDescription() {
		return "";
	}

	/**
	 * @return the name of the data component the table shows
	 */
	protected String getComponentName() {
		return null;
	}

	protected abstract PositionsTableModel createDataComponent();

	protected abstract TableView buildPositionsTable(PositionsTableModel dataComponent);
}
