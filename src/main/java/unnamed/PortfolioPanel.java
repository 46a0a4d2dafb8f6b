/*
 * Dialog panel for building a portfolio's positions from market series. Choosing a market, symbol,
 * product group or product type in the filter combos fills the shared hiddenFilter map, and the
 * listeners chain the choices together: market reloads symbols, symbol reloads product groups, and
 * group or type reloads the series table with the whole filter. Choosing a series appends a
 * position row to the delta table. loadPositions copies rows from a PositionsTableModel into the
 * delta table in its own form, and savePositions later converts them back into that same model, so
 * loadPositions must run first.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import it.brilevik.gatemarket.clearing.tools.datastorage.DataStorage;
import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableRowException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class PortfolioPanel extends AbstractEntryPanel {

	/**
	 * Only selectPortfolioType selects these, and both stay disabled, so the user cannot change
	 * the type.
	 */
	private JRadioButton standardPortfolioRbtn;
	private JRadioButton customPortfolioRbtn;
	/**
	 * Read by createLabel, so it must be set before any label is built.
	 */
	private Dimension preferredSizeLabel;
	private JTextField portfolioName;
	private JTextField portfolioABICode;

	/**
	 * Package-visible because the listener classes read the current selection directly.
	 */
	JComboBox market;
	JComboBox symbol;
	JComboBox productGroup;
	JComboBox productType;

	private Dimension preferredSize;
	/**
	 * One instance is shared by every addToGrid call, so the insets set in
	 * createPortfolioTypePanel apply to every cell.
	 */
	private GridBagConstraints gridBagConstraints;

	public PortfolioPanel(FormContext context, String title, boolean modal, FormHandler handler, FormConfig config) {
		super(context, title, modal, handler, config);
	}

	@Override
	protected void initListeners() {
		// The combo listeners write into this map and pass the whole map to the series table on
		// each reload.
		hiddenFilter = new HashMap();

		// loadMarkets compares against this code and addPositionFromSeries falls back to it, so it
		// must be read before either runs.
		myABICode = DataStorage.getInstance().getAbiCode();

		// Dereferences the combos created in createFilterPanel, so the content panel must already
		// be built.
		market.addItemListener(new MarketSelectionListener(this));

		symbol.addItemListener(new SymbolSelectionListener(this));
		productGroup.addItemListener(new ProductGroupListener(this));

		// An empty entry first, then F and O; whichever is chosen is stored under ProductType as
		// is.
		DefaultComboBoxModel model = new DefaultComboBoxModel();
		model.addElement("");
		model.addElement("F");
		model.addElement("O");
		productType.setModel(model);
		// Attached after the model is installed, so installing it cannot trigger a series reload.
		productType.addItemListener(new ProductTypeListener(this));
	}

	@Override
	protected JPanel createContentPanel() {
		// Set before the child panels are built, because createLabel and the text fields read
		// these sizes.
		preferredSizeLabel = new Dimension(120, 18);
		preferredSize = new Dimension(220, 24);

		JPanel panel = new JPanel(new BorderLayout());

		panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

		// Zero gaps so the type panel sits flush against the left edge.
		FlowLayout flowLayout = new FlowLayout(FlowLayout.LEFT);
		flowLayout.setVgap(0);
		flowLayout.setHgap(0);

		JPanel northPanel = new JPanel(flowLayout);
		northPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

		northPanel.add(createPortfolioTypePanel());
		northPanel.add(Box.createHorizontalGlue());

		// Top: portfolio type and name; centre: series filter and table; bottom: the positions
		// being edited.
		panel.add(northPanel, BorderLayout.NORTH);

		panel.add(createSeriesPanel(), BorderLayout.CENTER);

		panel.add(createPositionPanel(), BorderLayout.SOUTH);

		return panel;
	}

	private JPanel createPortfolioTypePanel() {
		JPanel panel;

		JLabel portfolioTypeLabel = createLabel("PORTFOLIO_TYPE_LONG");

		standardPortfolioRbtn = new JRadioButton(Messages.getString(getContext(), "STANDARD_PORTFOLIO"));
		// The action commands match the strings that selectPortfolioType switches on.
		standardPortfolioRbtn.setActionCommand("Standard");
		customPortfolioRbtn = new JRadioButton(Messages.getString(getContext(), "CUSTOM_PORTFOLIO"));
		customPortfolioRbtn.setActionCommand("Custom");

		// Groups the two buttons so that selecting one deselects the other.
		ButtonGroup group = new ButtonGroup();
		group.add(standardPortfolioRbtn);
		group.add(customPortfolioRbtn);

		gridBagConstraints = new GridBagConstraints();

		// These insets stay on the shared constraints for every later addToGrid call.
		gridBagConstraints.insets = new Insets(5, 0, 5, 5);

		JLabel portfolioNameLabel = createLabel("PORTFOLIO_NAME");
		JLabel portfolioABICodeLabel = createLabel("PORTFOLIO_ABI_CODE");

		portfolioName = new JTextField();
		portfolioName.setPreferredSize(preferredSize);
		portfolioNameLabel.setLabelFor(portfolioName);

		portfolioABICode = new JTextField();
		portfolioABICode.setPreferredSize(preferredSize);
		portfolioABICodeLabel.setLabelFor(portfolioABICode);

		panel = new JPanel(new GridBagLayout());
		// Arguments are column, row, height, then width.
		addToGrid(panel, portfolioTypeLabel, 0, 0, 1, 1);
		addToGrid(panel, standardPortfolioRbtn, 1, 0, 1, 1);
		addToGrid(panel, customPortfolioRbtn, 2, 0, 1, 1);

		addToGrid(panel, portfolioNameLabel, 0, 1, 1, 1);
		// Height 1 and width 2, so the field spans the columns of both radio buttons above it.
		addToGrid(panel, portfolioName, 1, 1, 1, 2);

		addToGrid(panel, portfolioABICodeLabel, 0, 2, 1, 1);
		addToGrid(panel, portfolioABICode, 1, 2, 1, 2);

		// All four are disabled; only loadPortfolio fills them.
		portfolioName.setEnabled(false);
		portfolioABICode.setEnabled(false);

		standardPortfolioRbtn.setEnabled(false);
		customPortfolioRbtn.setEnabled(false);

		return panel;
	}

	private JPanel createFilterPanel() {
		// Label
		JLabel marketsLabel = new JLabel(Messages.getString(getContext(), "MARKETS_PROGRESS_BAR_TITLE"));
		JLabel symbolsLabel = new JLabel(Messages.getString(getContext(), "SYMBOL"));
		JLabel productGroupsLabel = new JLabel(Messages.getString(getContext(), "PRODUCT_GROUP"));
		JLabel productsLabel = new JLabel(Messages.getString(getContext(), "PRODUCT_TYPE"));

		// ComboBox
		market = new JComboBox();
		symbol = new JComboBox();
		productGroup = new JComboBox();
		productType = new JComboBox();

		marketsLabel.setLabelFor(market);
		symbolsLabel.setLabelFor(symbol);
		productGroupsLabel.setLabelFor(productGroup);
		productsLabel.setLabelFor(productType);

		JPanel panel = new JPanel();
		// One horizontal row with a 5-pixel strut between each label and combo.
		panel.setLayout(new BoxLayout(panel, BoxLayout.LINE_AXIS));

		panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 5, 0));

		panel.add(marketsLabel);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(market);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(symbolsLabel);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(symbol);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(productGroupsLabel);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(productGroup);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(productsLabel);
		panel.add(Box.createHorizontalStrut(5));
		panel.add(productType);

		return panel;

	}

	/**
	 * Listeners call loadData on this panel to refresh it with hiddenFilter.
	 */
	SeriesListPanel seriesListTablePanel;
	private String myABICode;

	/**
	 * Keys are MarketId, Symbol, ProductGroup and ProductType; each new selection overwrites its
	 * key and nothing removes one.
	 */
	Map hiddenFilter;

	private JPanel createSeriesPanel() {
		seriesListTablePanel = new SeriesListPanel(getContext());
		seriesListTablePanel.setPreferredSize(new Dimension(800, 200));
		// Selecting a series in this table calls addPositionFromSeries through
		// SeriesTableListener.
		seriesListTablePanel.setListener(new SeriesTableListener(this));

		JPanel panel = new JPanel(new BorderLayout());

		panel.add(createSeriesHeader(), BorderLayout.NORTH);
		panel.add(createFilterPanel(), BorderLayout.CENTER);
		panel.add(seriesListTablePanel, BorderLayout.SOUTH);

		return panel;
	}

	/**
	 * Builds a position row from a series map and appends it to the delta table.
	 */
	final void addPositionFromSeries(Map data) {
		String abiCode;

		abiCode = portfolioABICode.getText();

		// An empty ABI field falls back to the user's own code from DataStorage.
		if (abiCode == null || abiCode.isEmpty())
			abiCode = myABICode;

		String marketId = (String) data.get("MarketId");

		Map selectedData = new HashMap();
		selectedData.put("AbiCode", abiCode);
		selectedData.put("HiddenKey", data.get("HiddenKey"));
		selectedData.put("MarketId", marketId);
		selectedData.put("SeriesId", data.get("SeriesId"));
		selectedData.put("ISINCode", data.get("ISINCode"));
		selectedData.put("Symbol", data.get("Symbol"));
		selectedData.put("ProductType", data.get("ProductType"));
		// The series' ExpiryPeriod is stored under the position key ExpirationMonth.
		selectedData.put("ExpirationMonth", data.get("ExpiryPeriod"));
		selectedData.put("ExpirationDate", data.get("ExpirationDate"));
		selectedData.put("StrikePrice", data.get("StrikePrice"));
		selectedData.put("PutCall", data.get("PutCall"));

		String accountId = null;

		// Uses the first "P" sub-account for this market and ABI code, or "" when none exist.
		List accounts = DataStorage.getInstance().getSubAccounts(marketId, abiCode, "P");
		if (accounts == null || accounts.size() <= 0)
			accountId = "";
		else
			accountId = (String) accounts.get(0);

		// AccountType "0" is saved back as "P" and PositionType "0" as a long position, by
		// savePositions.
		selectedData.put("AccountType", "0");
		selectedData.put("PositionType", "0");
		selectedData.put("SubAccount", accountId);

		// defaults

		Set keys = selectedData.keySet();
		// Replacing the values of existing keys leaves the key set unchanged, so putting while
		// iterating it is allowed; for example, a missing StrikePrice becomes "".
		keys.stream().filter((key) -> (selectedData.get(key) == null)).forEach((key) -> {
			selectedData.put(key, "");
		});

		positionDeltaListTablePanel.addRow(selectedData);
	}

	private JPanel createSeriesHeader() {

		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

		JLabel seriesHeader = new JLabel(Messages.getString(getContext(), "SERIES_LIST"));
		// plain, size 10

		JLabel quickFiltersHeader = new JLabel(Messages.getString(getContext(), "QUICK_FILTERS"));
		// Only the quick-filters line gets the smaller font; seriesHeader keeps its default.
		quickFiltersHeader.setFont(seriesHeader.getFont().deriveFont(Font.PLAIN, 10.0F));

		panel.add(Box.createVerticalStrut(5));
		panel.add(seriesHeader);
		panel.add(quickFiltersHeader);
		panel.add(Box.createVerticalStrut(5));

		return panel;

	}

	PositionDeltaTablePanel positionDeltaListTablePanel;

	private JPanel createPositionPanel() {
		positionDeltaListTablePanel = new PositionDeltaTablePanel(getContext());
		positionDeltaListTablePanel.setPreferredSize(new Dimension(800, 200));
		// Forwards row selection to the delta panel, and lets it enable or disable the confirm
		// button.
		positionDeltaListTablePanel.setListener(new PositionTableListener(this));
		positionDeltaListTablePanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));

		return positionDeltaListTablePanel;
	}

	/**
	 * Mutates and reuses the shared gridBagConstraints; the panel stores its own copy of the
	 * constraints when comp is added, so later calls do not move earlier components.
	 */
	protected void addToGrid(JPanel panel, Component comp, int gridX, int gridY, int gridHeight, int gridWidth) {
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.gridx = gridX;
		gridBagConstraints.gridy = gridY;
		gridBagConstraints.gridheight = gridHeight;
		gridBagConstraints.gridwidth = gridWidth;
		panel.add(comp, gridBagConstraints);
	}

	@Override
	protected JButton createAddButton() {
		JButton addButton = new JButton();
		// Starts disabled and is not enabled anywhere in this class.
		addButton.setEnabled(false);
		addButton.setText(Messages.getString(getContext(), "ADD"));
		addButton.addActionListener(new AddButtonListener(this, addButton));

		return addButton;
	}

	/**
	 * Set only by loadPositions; savePositions writes into it.
	 */
	private PositionsTableModel positionsModel;

	@Override
	protected Map savePositions() {
		List rows = positionDeltaListTablePanel.getRows();
		// The model is emptied first, so it ends up holding exactly the delta rows that convert
		// without error.
		positionsModel.clearRows();
		for (Iterator it = rows.iterator(); it.hasNext();) {
			// The removals below act on this copy, not on the map returned by getRows.
			Map map = new HashMap((Map) it.next());
			// back to the delta list's form, the one loadPositions read
			boolean isLong = "0".equals(map.remove("PositionType"));
			String volume = (String) map.remove("Volume");
			// For example, PositionType "1" with Volume "5" gives CurrentLong "0" and CurrentShort
			// "5".
			map.put("CurrentLong", isLong ? volume : "0");
			map.put("CurrentShort", isLong ? "0" : volume);
			// "0" maps back to "P" and any other value to "C", so a type loaded as anything other
			// than "P" is saved as "C".
			map.put("AccountType", "0".equals(map.get("AccountType")) ? "P" : "C");
			try {
				positionsModel.addRow(map);
			} catch (TableRowException ex) {
				// A rejected row is printed and skipped, leaving the model one row short.
				ex.printStackTrace();
			}
		}
		return null;
	}

	@Override
	public void loadPortfolio(Map map) {
		// With no portfolio data, markets are loaded for the user's own ABI code.
		if (map == null || map.size() <= 0) {
			loadMarkets(myABICode);
		} else {
			// The Type string drives a switch, so a null Type throws NullPointerException.
			selectPortfolioType((String) map.get("Type"), false);
			portfolioName.setText((String) map.get("PortfolioName"));
			portfolioABICode.setText((String) map.get("AbiCode"));

			// Read back from the field, so the market list matches the ABI code just shown.
			loadMarkets(portfolioABICode.getText());
		}
	}

	/**
	 * Copies of the rows are shown, the model's rows stay as they are: CurrentLong and CurrentShort become Volume
	 * and PositionType, and AccountType "P" becomes "0" while any other value becomes "1". For
	 * example, CurrentLong "0" with CurrentShort "5" gives type "1" and volume "5". A non-numeric
	 * CurrentLong throws NumberFormatException.
	 */
	public void loadPositions(PositionsTableModel model) {
		this.positionsModel = model;
		int c = positionsModel.getRowCount();
		// Confirm is enabled only when the model has at least one row.
		confirmButton.setEnabled(c > 0);

		for (int i = 0; i < c; i++) {
			Map row = new HashMap(positionsModel.getRow(i));
			String currentLong = (String) row.remove("CurrentLong");
			String currentShort = (String) row.remove("CurrentShort");

			String volume = "";
			String positionType = "";
			// Only a positive CurrentLong counts as long; an empty, null or "0" CurrentLong gives
			// type "1", with CurrentShort (possibly null) as the volume.
			if (currentLong != null && !currentLong.isEmpty() && Integer.parseInt(currentLong) > 0) {
				positionType = "0";
				volume = currentLong;
			} else {
				positionType = "1";
				volume = currentShort;
			}

			row.put("Volume", volume);
			row.put("PositionType", positionType);

			String accountType = (String) row.remove("AccountType");
			if ("P".equals(accountType))
				accountType = "0";
			else
				accountType = "1";
			row.put("AccountType", accountType);

			positionDeltaListTablePanel.addRow(row);
		}
	}

	@Override
	public void onLoad() {

	}

	private void loadMarkets(String abi) {
		DataStorage storage = DataStorage.getInstance();
		List<Market> marketList;

		// Only the boolean flag depends on abi; the user's own code is always the one passed. For
		// example, a portfolio whose AbiCode equals myABICode gets flag false.
		if (myABICode.equals(abi)) {
			marketList = storage.getMarkets(myABICode, false);
		} else {
			marketList = storage.getMarkets(myABICode, true);
		}

		DefaultComboBoxModel boxModel = (DefaultComboBoxModel) market.getModel();
		// Adding the first market to the emptied model makes DefaultComboBoxModel select it,
		// firing MarketSelectionListener, which reloads the symbols.
		boxModel.removeAllElements();
		for (Market mkt : marketList) {
			boxModel.addElement(mkt);
		}

		// Reselects the first market; with no markets, nothing is selected and the symbols are not
		// reloaded.
		if (market.getModel().getSize() > 0) {
			market.setSelectedIndex(0);
		}
	}

	final void loadSymbols(String marketId) {
		DataStorage storage = DataStorage.getInstance();

		Collection symbols;

		// A null or empty id loads every symbol; a market whose type is "MTA" uses the MTA symbol
		// list.
		if (marketId != null && !marketId.isEmpty()) {
			if (storage.getMarket(marketId).getMarketType().equals("MTA")) {
				symbols = DataStorage.getInstance().getMtaSymbols(marketId);
			} else {
				symbols = storage.getSymbols(marketId);
			}

		} else {
			symbols = storage.getAllSymbols();
		}

		DefaultComboBoxModel boxModel = (DefaultComboBoxModel) symbol.getModel();
		boxModel.removeAllElements();

		// The blank entry goes in first and is auto-selected, so SymbolSelectionListener stores ""
		// under Symbol and product groups reload by market.
		boxModel.addElement("");
		if (symbols != null) {
			// Unchecked cast: each element must be a String, or the loop throws
			// ClassCastException.
			for (String element : (Collection<String>) symbols) {
				boxModel.addElement(element);
			}
		}
	}

	final void loadProductGroups(String market, String symbol) {
		DataStorage storage = DataStorage.getInstance();

		Collection c;
		// A non-empty symbol takes precedence; otherwise groups are looked up by market.
		if (symbol != null && !symbol.isEmpty()) {
			c = storage.getProductGroupsBySymbol(symbol);
		} else {
			c = storage.getProductGroupsByMarket(market);
		}

		DefaultComboBoxModel boxModel = (DefaultComboBoxModel) productGroup.getModel();
		boxModel.removeAllElements();

		// The blank first entry becomes selected, which reloads the series table through
		// ProductGroupListener.
		boxModel.addElement("");
		if (c != null) {
			for (String element : (Collection<String>) c) {
				boxModel.addElement(element);
			}
		}
	}

	/**
	 * Matches the radio action commands; any other type selects neither button, and with
	 * onlyUpdateField true neither case changes anything.
	 */
	private void selectPortfolioType(String type, boolean onlyUpdateField) {
		switch (type) {
			case "Custom":
				if (!onlyUpdateField) {
					customPortfolioRbtn.setSelected(true);
				}
				break;
			case "Standard":
				if (!onlyUpdateField) {
					standardPortfolioRbtn.setSelected(true);
				}
				break;
		}

	}

	@Override
	protected void onCleanup() {

	}

	/**
	 * Sized with preferredSizeLabel, so createContentPanel must set it first.
	 */
	private JLabel createLabel(String key) {
		JLabel label = new JLabel(Messages.getString(getContext(), key));
		label.setPreferredSize(preferredSizeLabel);
		return label;
	}
}
