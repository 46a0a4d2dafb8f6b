/*
 * Lays out a titled table of positions with an optional button. The constructor builds the header
 * from getTitle and getSecondaryTitle, then the model from createKeyedModel, the table over it
 * with createTablePanel, and the button from createModifyButton, adding a button row only when
 * that button is non-null. These overrides run inside the superclass constructor, before the
 * subclass's fields are set.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JPanel;

import unnamed.FormContext;
import unnamed.TableConfig;
import unnamed.TablePanel;

/**
 * A titled table of positions with an action button below: the subclass gives the model
 * (createKeyedModel), the table over it (createTablePanel) and the button (createModifyButton).
 */
public abstract class PositionListPanel extends JPanel {

	public PanelHandler handler;
	protected final FormContext context;
	protected final Date date;
	protected final List configs = new ArrayList();
	protected TablePanel myGTable;
	protected JButton actionButton;
	/**
	 * Built once from the titles; setTitleText on getHeaderPanel() changes the main title
	 * afterwards.
	 */
	private final HeaderPanel header;

	public PositionListPanel(FormContext context, Date date, PanelHandler handler) {
		super(new BorderLayout());
		this.context = context;
		this.date = date;
		this.handler = handler;
		header = new HeaderPanel(getTitle(), getSecondaryTitle());
		// The model is created first and handed straight to createTablePanel; only the resulting
		// table is kept in a field.
		myGTable = createTablePanel(createKeyedModel());
		actionButton = createModifyButton();
		add(header, BorderLayout.NORTH);
		add(myGTable);
		if (actionButton != null) {
			JPanel buttons = new JPanel();
			buttons.add(actionButton);
			add(buttons, BorderLayout.SOUTH);
		}
	}

	public ResourceBundle getResourceBundle() {
		return context.getResourceBundle();
	}

	public HeaderPanel getHeaderPanel() {
		return header;
	}

	/**
	 * Keeps a configuration the panel's table is built from.
	 */
	protected void registerConfig(TableConfig config) {
		configs.add(config);
	}

	public String getTitle() {
		return "";
	}

	protected String getSecondaryTitle() {
		return "";
	}

	protected abstract PositionsTableModel createKeyedModel();

	protected abstract TablePanel createTablePanel(PositionsTableModel model);

	public boolean isEditable() {
		return false;
	}

	protected JButton createModifyButton() {
		return null;
	}
}
