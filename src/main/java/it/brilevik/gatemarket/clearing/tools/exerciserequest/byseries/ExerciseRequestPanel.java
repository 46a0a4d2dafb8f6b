package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import it.brilevik.gatemarket.clearing.tools.datastorage.DataStorage;
import it.brilevik.gatemarket.clearing.tools.exerciserequest.ExerciseRequestTool;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import unnamed.ListComboBoxModel;
import unnamed.Market;
import unnamed.MaxLengthDocument;
import unnamed.Messages;

/**
 * The exercise request form: market, ABI code, account type and sub-account of the position, the
 * series (chosen by expiry in the searchable ISIN combo or the series list, or typed as an ISIN
 * when "by series" is off), the exercise type, the quantity and a free text. The market reloads
 * the ABI codes and the series, the ABI code and the account type reload the sub-accounts from the
 * server. Submit is enabled once market, ABI code, series and quantity are given.
 */
public class ExerciseRequestPanel extends JPanel {

	final ExerciseRequestToolFrame owner;
	final String toolId;
	/** While false the combos' item listeners do nothing, so the panel can fill them itself. */
	boolean listenersOn;
	JComboBox marketIdComboBox;
	JComboBox abiCodeComboBox;
	/** Asks for the sub-accounts of the chosen ABI code and account type. */
	ItemListener subAccountListener;
	JComboBox accountTypeComboBox;
	ListComboBoxModel subAccountComboModel;
	JComboBox subAccountComboBox;
	JCheckBox seriesModeCheckBox;
	private JComboBox expiryComboBox;
	JComboBox seriesComboBox;
	SearchableComboEditor seriesEditor;
	JButton serieInfoButton;
	SerieInfoDialog serieInfoDialog;
	/** The in-the-money amount (String) of each listed series, by ISIN. */
	Map isinItmaMap = new HashMap();
	JTextField isinEditModeTxtField;
	JComboBox exTypeComboBox;
	JTextField qtyTextField;
	JTextField infoTextField;
	JButton submitButton;
	private int rows;

	public ExerciseRequestPanel(ExerciseRequestToolFrame owner) {
		super(new GridBagLayout());
		this.owner = owner;
		// The frame's tool must already be set; its id selects the messages for the labels.
		this.toolId = owner.getTool().getToolInfo().getId();
	}

	/**
	 * Creates the fields, registers their listeners and lays them out.
	 */
	void initComponents() {
		marketIdComboBox = new JComboBox();
		marketIdComboBox.addItemListener(new MarketIdItemListener(this));
		abiCodeComboBox = new JComboBox();
		// One listener is shared by the ABI code and account type combos, so changing either one
		// asks for the sub-accounts again.
		subAccountListener = new SubAccountItemListener(this);
		abiCodeComboBox.addItemListener(subAccountListener);
		accountTypeComboBox = new JComboBox(new String[] { Messages.getString(toolId, "HOUSE"), Messages.getString(toolId, "CLIENT") });
		accountTypeComboBox.addItemListener(subAccountListener);
		subAccountComboModel = new ListComboBoxModel();
		subAccountComboBox = new JComboBox(subAccountComboModel);
		subAccountComboBox.addItemListener(new RecalcItemListener(this));
		seriesModeCheckBox = new JCheckBox(Messages.getString(toolId, "SERIES_MODE"), true);
		seriesModeCheckBox.addItemListener(new SeriesModeItemListener(this));
		expiryComboBox = new JComboBox();
		expiryComboBox.addItemListener(new ExpiryItemListener(this));
		seriesComboBox = new JComboBox(new ListComboBoxModel());
		seriesEditor = new SearchableComboEditor(this, seriesComboBox);
		seriesComboBox.setEditor(seriesEditor);
		// The editor is set before the combo is made editable, so the searchable editor is the one
		// in use.
		seriesComboBox.setEditable(true);
		seriesComboBox.addItemListener(new RecalcItemListener(this));
		serieInfoButton = new JButton("...");
		serieInfoButton.addActionListener(new SerieInfoButtonListener(this));
		serieInfoDialog = new SerieInfoDialog(owner, Messages.getString(toolId, "SERIES_LIST"));
		isinEditModeTxtField = new JTextField(12);
		isinEditModeTxtField.addKeyListener(new FieldKeyReleaseListener(this));
		exTypeComboBox = new JComboBox(new String[] { Messages.getString(toolId, "EARLY_EXERCISE_ITEM"),
				Messages.getString(toolId, "EXERCISE_BY_EXCEPTION_ITEM") });
		exTypeComboBox.addItemListener(new RecalcItemListener(this));
		// The quantity takes at most 4 characters.
		qtyTextField = new JTextField(new MaxLengthDocument(4), "", 8);
		qtyTextField.addKeyListener(new QuantityKeyListener(this));
		infoTextField = new JTextField(20);
		infoTextField.addKeyListener(new FieldKeyReleaseListener(this));
		submitButton = new JButton(Messages.getString(toolId, "SUBMIT"));
		submitButton.addActionListener(new SubmitActionListener(this));

		JPanel series = new JPanel(new BorderLayout());
		series.add(seriesComboBox, BorderLayout.CENTER);
		series.add(serieInfoButton, BorderLayout.EAST);
		addRow("MARKET", marketIdComboBox);
		addRow("ABI_CODE", abiCodeComboBox);
		addRow("ACCOUNT_TYPE", accountTypeComboBox);
		addRow("SUB_ACCOUNT", subAccountComboBox);
		addRow(null, seriesModeCheckBox);
		addRow("SERIE_EXPIRYDATELONG_COLUMN_HEADER", expiryComboBox);
		addRow("SERIES_NAME", series);
		addRow("ISIN_CODE", isinEditModeTxtField);
		addRow("EXERCISE_TYPE", exTypeComboBox);
		addRow("QUANTITY", qtyTextField);
		addRow("ADDITIONAL_INFO", infoTextField);
		addRow(null, submitButton);
		// Applies the initial by-series mode, matching the check box's initial state. Submit
		// starts disabled because no market is listed yet.
		onSeriesModeSelected();
	}

	private void addRow(String label, JComponent c) {
		GridBagConstraints g = new GridBagConstraints();
		g.insets = new Insets(3, 6, 3, 6);
		// Each call takes the next grid row. The label goes in the first column and the component
		// in column 1.
		g.gridy = rows++;
		g.anchor = GridBagConstraints.WEST;
		if (label != null)
			add(new JLabel(Messages.getString(toolId, label)), g);
		g.gridx = 1;
		// Buttons and the check box keep their natural size; every other field stretches across
		// the column.
		g.fill = c instanceof JButton || c instanceof JCheckBox ? GridBagConstraints.NONE : GridBagConstraints.HORIZONTAL;
		add(c, g);
	}

	/**
	 * Empties the form: the markets with the default one selected, its ABI codes and series, house
	 * account, early exercise, no texts.
	 */
	void clear() {
		// The listeners are off while the combos are refilled. Each addItem or setSelectedItem
		// would otherwise trigger reloads and server requests.
		listenersOn = false;
		DataStorage ds = DataStorage.getInstance();
		marketIdComboBox.removeAllItems();
		for (Iterator i = ds.getMarkets().iterator(); i.hasNext();) {
			Market m = (Market) i.next();
			marketIdComboBox.addItem(m);
			// If no market is the default, the combo keeps the first market added, since adding to
			// an empty combo selects that item.
			if (m.getId().equals(ds.getDefaultMarketId()))
				marketIdComboBox.setSelectedItem(m);
		}
		accountTypeComboBox.setSelectedIndex(0);
		seriesModeCheckBox.setSelected(true);
		exTypeComboBox.setSelectedIndex(0);
		Object m = marketIdComboBox.getSelectedItem();
		// With no markets, the ABI codes, sub-accounts and series are left as they were.
		if (m != null)
			loadAbiCodes(((Market) m).getId(), true, true);
		isinEditModeTxtField.setText("");
		qtyTextField.setText("");
		infoTextField.setText("");
		serieInfoDialog.clear();
		// The listeners are back on, and recalculate runs here because the listeners did not run
		// during the refill.
		listenersOn = true;
		recalculate();
	}

	/**
	 * Fills the ABI code combo with an empty choice and the user's own and managed ABI codes active
	 * on the market.
	 *
	 * @param clearSubAccounts also empties the sub-account choice
	 * @param reloadSeries also reloads the market's expiries and series
	 */
	void loadAbiCodes(String marketId, boolean clearSubAccounts, boolean reloadSeries) {
		// Saves and restores the flag, so a call from clear keeps the listeners off while a call
		// from a listener turns them back on.
		boolean on = listenersOn;
		listenersOn = false;
		DataStorage ds = DataStorage.getInstance();
		List codes = ds.getManagedAbiCodes(ds.getAbiCode());
		// The user's own code comes first, then the codes it manages. The list is a copy, so
		// inserting into it is harmless.
		codes.add(0, ds.getAbiCode());
		abiCodeComboBox.removeAllItems();
		// An empty first entry, which adding to the empty combo selects, so no ABI code is chosen
		// and Submit stays off until the user picks one.
		abiCodeComboBox.addItem("");
		for (Iterator i = codes.iterator(); i.hasNext();) {
			String abi = (String) i.next();
			// Only codes active on the market themselves are offered. An unknown market id leaves
			// just the empty entry.
			if (ds.getMarkets(abi, false).contains(ds.getMarket(marketId)))
				abiCodeComboBox.addItem(abi);
		}
		if (clearSubAccounts) {
			subAccountComboModel.setSelectedItem("");
			subAccountComboModel.setItems(null, false);
		}
		if (reloadSeries) {
			// A TreeSet, so each expiry is listed once and in order.
			TreeSet expiries = new TreeSet();
			for (Iterator i = optionSeries(marketId).iterator(); i.hasNext();)
				expiries.add(((Map) i.next()).get("ExpiryPeriod"));
			expiryComboBox.removeAllItems();
			expiryComboBox.addItem("");
			for (Iterator i = expiries.iterator(); i.hasNext();)
				expiryComboBox.addItem(i.next());
			// loadSeries reads the expiry combo, which was just reset to its empty entry, so every
			// expiry is listed.
			loadSeries();
		}
		listenersOn = on;
	}

	/**
	 * @return the option series of the market (PutCall given), from the series subscription
	 */
	private List optionSeries(String marketId) {
		List l = new ArrayList();
		// getSubscribedSeries reads the table model, so this must run on the event thread.
		for (Iterator i = DataStorage.getInstance().getSubscribedSeries().iterator(); i.hasNext();) {
			Map row = (Map) i.next();
			// Series with no PutCall, or an empty one, are left out.
			if (marketId.equals(row.get("MarketId")) && row.get("PutCall") != null && !"".equals(row.get("PutCall")))
				l.add(row);
		}
		return l;
	}

	/**
	 * Lists the option series of the chosen market and expiry (all expiries when none is chosen) in
	 * the ISIN combo, sorted ignoring case, and in the series list, with their in-the-money amount:
	 * underlying price less strike for a call, strike less underlying price for a put.
	 */
	private void loadSeries() {
		Object m = marketIdComboBox.getSelectedItem();
		Object expiry = expiryComboBox.getSelectedItem();
		Map byIsin = new HashMap();
		isinItmaMap.clear();
		if (m instanceof Market) {
			for (Iterator i = optionSeries(((Market) m).getId()).iterator(); i.hasNext();) {
				Map row = (Map) i.next();
				// A null or empty expiry lists every expiry.
				if (expiry != null && !"".equals(expiry) && !expiry.equals(row.get("ExpiryPeriod")))
					continue;
				// Both prices must be numeric strings. For underlying 105.50 and strike 100, a
				// call gives 5.50 and a put gives -5.50. BigDecimal keeps the decimals exact.
				BigDecimal itm = new BigDecimal((String) row.get("UnderlyingPrice")).subtract(new BigDecimal((String) row.get("StrikePrice")));
				String amount = ("C".equals(row.get("PutCall")) ? itm : itm.negate()).toPlainString();
				// The row is a copy made by getSubscribedSeries, so this column never reaches the
				// subscription's rows.
				row.put("InTheMoneyAmount", amount);
				isinItmaMap.put(row.get("ISINCode"), amount);
				// If two rows share an ISIN, the last one wins.
				byIsin.put(row.get("ISINCode"), row);
			}
		}
		List isins = new ArrayList(byIsin.keySet());
		Collections.sort(isins, String.CASE_INSENSITIVE_ORDER);
		List rows = new ArrayList();
		for (Iterator i = isins.iterator(); i.hasNext();)
			rows.add(byIsin.get(i.next()));
		((ListComboBoxModel) seriesComboBox.getModel()).setItems(new ArrayList(isins), false);
		// No series is selected after a reload, so Submit stays off until one is chosen.
		seriesComboBox.setSelectedItem("");
		serieInfoDialog.setSeriesLists(isins, rows);
	}

	/**
	 * Asks the tool for the sub-accounts; the answer comes to setSubAccounts.
	 */
	void requestSubAccounts(String marketId, String abiCode, String accountType, String clientCode) {
		((ExerciseRequestTool) owner.getTool()).requestSubAccounts(marketId, abiCode, accountType, clientCode);
	}

	/**
	 * Offers the sub-accounts, after an empty choice (no sub-account).
	 */
	public void setSubAccounts(List subAccounts) {
		List l = new ArrayList();
		l.add("");
		l.addAll(subAccounts);
		subAccountComboModel.setItems(l, false);
		subAccountComboModel.setSelectedItem("");
	}

	/**
	 * @return the account type: "P" house, "C" client
	 */
	String getAccountType() {
		// Index 1 is CLIENT in the combo's item order and every other index counts as house, so
		// that order must not change.
		return accountTypeComboBox.getSelectedIndex() == 1 ? "C" : "P";
	}

	boolean isSeriesMode() {
		return seriesModeCheckBox.isSelected();
	}

	/** By series: the series is chosen in the ISIN combo or the series list. */
	void onSeriesModeSelected() {
		setSeriesMode(true);
	}

	/** By ISIN: the series is typed as an ISIN. */
	void onSeriesModeDeselected() {
		setSeriesMode(false);
	}

	private void setSeriesMode(boolean series) {
		expiryComboBox.setEnabled(series);
		seriesComboBox.setEnabled(series);
		serieInfoButton.setEnabled(series);
		isinEditModeTxtField.setEnabled(!series);
		recalculate();
	}

	void onExpiryChanged() {
		loadSeries();
		recalculate();
	}

	/**
	 * Enables Submit when market, ABI code, series (or ISIN) and quantity are given.
	 */
	void recalculate() {
		// In series mode this is the combo's selection; otherwise it is the typed text, which is
		// checked only for being non-empty.
		Object isin = isSeriesMode() ? seriesComboBox.getSelectedItem() : isinEditModeTxtField.getText();
		Object abi = abiCodeComboBox.getSelectedItem();
		// The instanceof test also rules out a null market.
		submitButton.setEnabled(marketIdComboBox.getSelectedItem() instanceof Market && abi != null && !"".equals(abi) && isin != null
				&& !"".equals(isin) && qtyTextField.getText().length() > 0);
	}
}
