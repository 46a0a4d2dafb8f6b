package unnamed;

import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.Date;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import it.brilevik.gatemarket.clearing.ClearingContext;
import it.brilevik.gatemarket.clearing.tools.datastorage.DataStorage;
import it.brilevik.gatemarket.gui.util.DateUtils;

/**
 * This panel contains the filters for the transfers table.
 */
public class TransferFilterPanel extends AbstractFilterPanel {

	// Period of a business date.
	private String startTime = "000000";

	/**
	 * The day runs from "000000" to "240000" in hhmmss, and both are sent with today's transfer
	 * request.
	 */
	private String endTime = "240000";

	private JLabel marketIdLabel;

	private JLabel accTypeLabel;

	private JLabel tradeSideLabel;

	JComboBox marketIdComboBox;

	private JComboBox accTypeComboBox;

	private JComboBox tradeSideComboBox;

	/*
	 * Listener
	 */
	private RefreshButtonStateListener buttonStateListener;

	private MarketIdListener marketIdListener;

	/**
	 * The super constructor must build the combos through initComponents, because the branches
	 * below already use them.
	 */
	public TransferFilterPanel(TransferToolPanel toolPanel) {
		super(toolPanel);
		/**
		 * For today's business date the account type and trade side filters
		 * are disabled and cleared; otherwise the refresh button is enabled
		 * only when market, account type and trade side are all selected.
		 */
		if (DateUtils.compareDates(toolPanel.getDate(), ClearingContext.today) == 0) {

			accTypeLabel.setEnabled(false);
			accTypeComboBox.setEnabled(false);
			tradeSideLabel.setEnabled(false);
			tradeSideComboBox.setEnabled(false);

			// The listener is removed while the selection is cleared, so the clear cannot reset
			// the refresh button that is set to enabled just below.
			accTypeComboBox.removeActionListener(buttonStateListener);
			accTypeComboBox.setSelectedIndex(-1);
			accTypeComboBox.addActionListener(buttonStateListener);

			tradeSideComboBox.removeActionListener(buttonStateListener);
			tradeSideComboBox.setSelectedIndex(-1);
			tradeSideComboBox.addActionListener(buttonStateListener);

			refreshButton.setEnabled(true);
		} else if (toolPanel.getDate() != null) {

			accTypeLabel.setEnabled(true);
			accTypeComboBox.setEnabled(true);
			tradeSideLabel.setEnabled(true);
			tradeSideComboBox.setEnabled(true);

			if (marketIdComboBox.getSelectedItem() != null && accTypeComboBox.getSelectedItem() != null && tradeSideComboBox.getSelectedItem() != null)
			{
				refreshButton.setEnabled(true);
			}
			else
			{
				refreshButton.setEnabled(false);
			}
		} else {
			// With no business date, refresh stays disabled.
			refreshButton.setEnabled(false);
		}
	}

	@Override
	protected void initComponents() {

		buttonStateListener = new RefreshButtonStateListener(this);
		marketIdListener = new MarketIdListener(this);

		refreshButton.setEnabled(false);

		// marketId

		marketIdLabel = new JLabel(Messages.getString(toolPanel.getPanelLanguage(), "MARKET"));
		marketIdComboBox = new JComboBox();
		marketIdComboBox.setRenderer(new MarketCellRenderer());
		marketIdComboBox.setSelectedItem(null);
		marketIdComboBox.addActionListener(marketIdListener);

		// Account Type
		Vector accTypes = new Vector();
		// The blank first entry means no filter, and refresh turns it into a null code.
		accTypes.add("");
		accTypes.add(Messages.getString(toolPanel.getPanelLanguage(), "HOUSE"));
		accTypes.add(Messages.getString(toolPanel.getPanelLanguage(), "CLIENT"));

		accTypeLabel = new JLabel(Messages.getString(toolPanel.getPanelLanguage(), "ACCOUNT_TYPE"));
		accTypeComboBox = new JComboBox(accTypes);
		accTypeComboBox.setSelectedItem(null);
		accTypeComboBox.addActionListener(buttonStateListener);

		// trade side
		Vector tradeSides = new Vector();
		tradeSides.add("");
		tradeSides.add(Messages.getString(toolPanel.getPanelLanguage(), "TRADESIDE_COMBOBOX_BUY"));
		tradeSides.add(Messages.getString(toolPanel.getPanelLanguage(), "TRADESIDE_COMBOBOX_SELL"));

		tradeSideLabel = new JLabel(Messages.getString(toolPanel.getPanelLanguage(), "TRANSFER_PANEL_TRADESIDE_LABEL"));
		tradeSideComboBox = new JComboBox(tradeSides);
		tradeSideComboBox.setSelectedItem(null);
		tradeSideComboBox.addActionListener(buttonStateListener);

		// add components
		add(marketIdLabel);
		add(marketIdComboBox);
		add(accTypeLabel);
		add(accTypeComboBox);
		add(tradeSideLabel);
		add(tradeSideComboBox);

	}

	/**
	 * Copies the stored markets in their iteration order.
	 */
	private Vector loadMarkets() {
		Collection markets = DataStorage.getInstance().getMarkets();
		Vector vector = new Vector();
		for (Object market : markets) {
			vector.add(market);
		}
		return vector;
	}

	/**
	 * create the refresh {@link ActionListener} needed
	 * 
	 * @return the created {@link ActionListener}
	 */
	@Override
	protected ActionListener createActionListener() {
		return new RefreshActionListener(this);
	}

	/**
	 * use the refresh button to load again the filtered data
	 * 
	 */
	public void refresh() {
		Date businessDate = toolPanel.getDate();
		int compDates = DateUtils.compareDates(businessDate, ClearingContext.today);

		// Users of any type other than 2 may refresh only for dates from today back to five days
		// before; 6 days before is rejected.
		if (toolPanel.getFormContext().getController().getUserType() != 2 && (compDates < 0 || compDates > 5)) {
			JOptionPane.showMessageDialog(toolPanel.getFormContext().getMainFrame(), Messages
					.getString("MSG_WRONG_BUSINESS_DATE"), Messages
					.getString("MSG_WRONG_BUSINESS_DATE_TITLE"), JOptionPane.ERROR_MESSAGE);
		} else {
			// check the filter fields

			// extract market id
			String marketCode = getMarketId();

			String accTypeCode = null;
			String tradeSideCode = null;

			Object accType = accTypeComboBox.getSelectedItem();
			if (accTypeComboBox.isEnabled() && accType != null) {
				// only if comboBox is enabled and selected a value may take the selected value as buffered code
				// a blank entry means no filter
				if (((String) accType).trim().isEmpty())
					accTypeCode = null;
				else
				if (accType.equals(Messages.getString(toolPanel.getPanelLanguage(), "HOUSE")))
					accTypeCode = "P";
				else
					accTypeCode = "C";
			}

			Object tradeSide = tradeSideComboBox.getSelectedItem();
			if (tradeSideComboBox.isEnabled() && tradeSide != null) {
				// only if comboBox is enabled and selected a value may take the selected value as buffered code
				// a blank entry means no filter
				if (((String) tradeSide).trim().isEmpty())
					tradeSideCode = null;
				else
				if (tradeSide.equals(Messages.getString(toolPanel.getPanelLanguage(), "TRADESIDE_COMBOBOX_BUY")))
					tradeSideCode = "B";
				else
					tradeSideCode = "S";
			}

			// load data
			toolPanel.resetView();
			// Today's request leaves out the account type and side filters and sends the full day
			// period instead.
			if (compDates == 0) // data = oggi
				toolPanel.getFormContext().getController().requestTodayTransfers(marketCode, startTime, endTime, ClearingContext
						.format(toolPanel.getDate()));
			else
				toolPanel.getFormContext().getController().requestTransfers(businessDate, marketCode, accTypeCode, tradeSideCode, ClearingContext.format(toolPanel.getDate())); 

			toolPanel.setActionsEnabled(false);
		}
	}

	public void disableTradeFields() {
		accTypeLabel.setEnabled(false);
		accTypeComboBox.setEnabled(false);
		tradeSideLabel.setEnabled(false);
		tradeSideComboBox.setEnabled(false);
		refreshButton.setEnabled(true);
	}

	@Override
	public String getMarketId() {
		// The selection may be a plain String instead of a Market, so both types are handled.
		if (marketIdComboBox.getSelectedItem() instanceof Market)
			return ((Market) marketIdComboBox.getSelectedItem()).getId();
		else
			return (String) marketIdComboBox.getSelectedItem();
	}

	public String getTradeSideCode() {
		String tradeSide;
		// Returns null until all three combos are selected; the cast assumes the items are
		// Strings.
		if (isSelectionComplete()) {
			// a blank entry means no filter
			if (((String) tradeSideComboBox.getSelectedItem()).trim().isEmpty())
				tradeSide = null;
			else {
				if (tradeSideComboBox.getSelectedItem().equals(
						Messages.getString(toolPanel.getPanelLanguage(), "TRADESIDE_COMBOBOX_BUY"))) {
					tradeSide = "B";
				} else {
					tradeSide = "S";
				}
			}
		} else {
			tradeSide = null;
		}
		return tradeSide;
	}

	public String getAccTypeCode() {
		String accType;
		// Returns null until all three combos are selected; "P" means house and anything else not
		// blank means "C".
		if (isSelectionComplete()) {
			// a blank entry means no filter
			if (((String) accTypeComboBox.getSelectedItem()).trim().isEmpty())
				accType = null;
			else {
				if (accTypeComboBox.getSelectedItem().equals(
						Messages.getString(toolPanel.getPanelLanguage(), "HOUSE"))) {
					accType = "P";
				} else {
					accType = "C";
				}
			}
		} else {
			accType = null;
		}
		return accType;
	}

	/**
	 * Get the business date defined in the TransferToolPanel
	 * 
	 * @return the date
	 */
	public Date getBusinessDate() {
		return toolPanel.getDate();
	}

	@Override
	protected void setFieldsEnabled(boolean enabled) {
		accTypeComboBox.setEnabled(enabled);
		tradeSideComboBox.setEnabled(enabled);
	}

	public void setDependentEnabled(boolean enabled) {
		// For today's business date enabling only disables the trade fields.
		boolean done = false;

		// For today, enabling disables the trade fields instead of enabling them.
		if (enabled)
			if (DateUtils.compareDates(toolPanel.getDate(), ClearingContext.today) == 0) {
				disableTradeFields();
				done = true;
			}
		if (!done) {
			accTypeComboBox.setEnabled(enabled);
			tradeSideComboBox.setEnabled(enabled);
		}
	}

	/**
	 * This method will check (in this implementation) that Market, Account Type
	 * and Trade Side were selected
	 */
	public boolean isSelectionComplete() {
		return marketIdComboBox.getSelectedItem() != null &&
				accTypeComboBox.getSelectedItem() != null &&
				tradeSideComboBox.getSelectedItem() != null;
	}

	@Override
	public void reset() {
		boolean isSelected;

		// load markets
		Vector markets = loadMarkets();

		// set models
		DefaultComboBoxModel model = (DefaultComboBoxModel) marketIdComboBox.getModel();
		model.removeAllElements();
		for (Object market : markets) {
			model.addElement(market);
		}

		// update selection
		isSelected = false;
		// The loop does not stop at the first match, so if several markets share the default id
		// the last one wins.
		for (int i = 0; i < marketIdComboBox.getItemCount(); i++) {
			if (((Market) marketIdComboBox.getItemAt(i)).getId().equals(
					DataStorage.getInstance().getDefaultMarketId())) {
				marketIdComboBox.setSelectedItem(marketIdComboBox.getItemAt(i));
				isSelected = true;
			}
		}
		if (!isSelected) {
			// Falls back to the first market; with none loaded this selects null.
			marketIdComboBox.setSelectedItem(marketIdComboBox.getItemAt(0));
		}
		accTypeComboBox.setSelectedIndex(-1);
		tradeSideComboBox.setSelectedIndex(-1);
	}

	@Override
	public void applyEnabledState(boolean enabled) {
		// A complete selection enables all filters, otherwise only the dependent fields are set.
		if (isSelectionComplete()) {
			setFiltersEnabled(enabled);
		} else {
			setDependentEnabled(enabled);
		}
	}
}
