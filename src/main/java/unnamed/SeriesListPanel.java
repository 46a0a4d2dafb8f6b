/*
 * Builds a panel that lists the subscribed series in a sortable, filterable table, with a header
 * showing how many rows are shown out of how many are loaded. createModel fills a keyed model from
 * DataStorage, buildView defines the columns and attaches the double-click listener, and loadData
 * refreshes the counts after each load. A double-click hands the chosen row to the
 * SeriesSelectionListener set through setListener. That listener may be set before or after the
 * view exists, since it is read on each click.
 */
package unnamed;

import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnDefinition;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditors;
import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;
import it.brilevik.gatemarket.gui.ui.table.StringCellEditor;
import it.brilevik.gatemarket.gui.ui.table.TableRowException;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;
import it.brilevik.gatemarket.typedef.defaults.SubNumberQuantityRoundedAdaptive;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import test.TableRowFilter;
import test.TableRowSorter;

/** Table panel listing the subscribed series.
 *
 *  A double-click on a row passes the series of that row
 *  to the registered SeriesSelectionListener.
 **/

public class SeriesListPanel extends BaseTablePanel {
	
	/**
	 * Localized text with #sel# and #total# placeholders, filled in by updateCounts; it is read
	 * once in the constructor.
	 */
	private String messageTemplate;
	/**
	 * Package-private so SeriesDoubleClickListener can read it on each double-click; while it is
	 * null, double-clicks select nothing.
	 */
	SeriesSelectionListener listener;
	/**
	 * Created in createHeaderPanel, so updateCounts can only run after the header has been built.
	 */
	private JLabel msgLbl;

	public SeriesListPanel (String atoolKey) {
		super(atoolKey);
		messageTemplate=Messages.getString(atoolKey, "SELECTED_SERIES_MSG");
		// The header must be built before the updateCounts call below, because that call writes
		// into msgLbl.
		this.add(createHeaderPanel(), BorderLayout.NORTH);
		JScrollPane scroller=new JScrollPane(myGTable.getComponent());
		this.add(scroller, BorderLayout.CENTER);
		// Starts the label at zero shown and zero total until loadData supplies the real counts.
		this.updateCounts("0", "0");
	}

	@Override
	protected PositionsTableModel createModel() {
		PositionsTableModel seriesModel =
			DataComponentFactory.getDataComponent("SubscribeSeries").getTableModel();
		// Wraps the SubscribeSeries model together with the column id HiddenKey; the wrapper, not
		// the inner model, is what gets filled and returned.
		it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.KeyedTableModel keyedModel=
			new it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.KeyedTableModel(
				seriesModel, "HiddenKey");
		try {
			keyedModel.addRows(it.brilevik.gatemarket.clearing.tools.datastorage.DataStorage.
				getInstance().getSubscribedSeries());
		} catch (TableRowException exc) {
			exc.printStackTrace();
		}

		return keyedModel;
	}

	@Override
	protected TableView buildView(PositionsTableModel model) {
		// build table config
		TableConfig config = new TableConfig();
		config.add(new TableRowFilter());
		config.add(new TableRowSorter());
		config.add(new RowRenderer(null));
		// Each column below follows the same steps: define id and title, register it, make it
		// visible, then set alignment, cell editor and display format; a null format leaves the
		// column without one.
		ColumnDefinition cdef;
		cdef = new ColumnDefinition();
		cdef.setId("MarketId");
		cdef.setTitle(Messages
			.getString(toolId, "MARKET"));
		config.add(cdef);
		config.addVisibleColumn(cdef.getId());
		config.setAlignment(4);
		config.setCellEditor("MarketId",
			new StringCellEditor());
		config.setFormat(cdef.getId(),
			new AmountFormat());
		cdef = new ColumnDefinition();
		cdef.setId("Symbol");
		cdef.setTitle(Messages
			.getString(toolId, "SYMBOL"));
		config.add(cdef);
		config.addVisibleColumn(cdef.getId());
		config.setAlignment(4);
		config.setCellEditor("Symbol",
		 	new StringCellEditor());
		cdef = new ColumnDefinition();
		cdef.setId("ProductType");
		cdef.setTitle(Messages
			.getString(toolId, "PRODUCT_TYPE"));
		config.add(cdef);
		config.addVisibleColumn(cdef.getId());
		config.setAlignment(4);
		config.setCellEditor("ProductType",
		 	new StringCellEditor());
		config.setFormat(cdef.getId(),
			null);
		
		cdef = new ColumnDefinition();
		cdef.setId("ProductGroup");
		cdef.setTitle(Messages
			.getString(toolId, "INSTRCLASS_PRODUCTGROUP_COLUMN_HEADER"));
		config.add(cdef);
		config.addVisibleColumn(cdef.getId());
		config.setAlignment(4);
		config.setCellEditor("ProductGroup",
		 	new StringCellEditor());
		config.setFormat(cdef.getId(),
			null);

		cdef = new ColumnDefinition();
		cdef.setId("SubType");
		cdef.setTitle(Messages
			.getString(toolId, "SUB_TYPE"));
		config.add(cdef);
		config.addVisibleColumn(cdef.getId());
		config.setAlignment(4);
		config.setCellEditor("SubType",
		 	new StringCellEditor());
		config.setFormat(cdef.getId(),
			new SubTypeFormat());

		cdef = new ColumnDefinition();
		cdef.setId("SeriesId");
		cdef.setTitle(Messages
			.getString(toolId, "SERIES_NAME"));
		config.add(cdef);
		config.addVisibleColumn(cdef.getId());
		config.setAlignment(4);
		config.setCellEditor("SeriesId",
		 	new StringCellEditor());
		config.setFormat(cdef.getId(), null);
		cdef = new ColumnDefinition();
		cdef.setId("ISINCode");
		cdef.setTitle(Messages.getString(
			toolId, "ISIN_CODE"));
		config.add(cdef);
		config.addVisibleColumn(cdef.getId());
		config.setAlignment(4);
		config.setCellEditor("ISINCode",
		 	new StringCellEditor());
		config.setFormat(cdef.getId(), null);
		cdef = new ColumnDefinition();
		cdef.setId("StrikePrice");
		cdef.setTitle(Messages
			.getString(toolId, "STRIKE_PRICE"));
		config.add(cdef);
		config.addVisibleColumn(cdef.getId());
		config.setAlignment(4);
		config.setCellEditor("StrikePrice",
			ColumnEditors
				.numberEditor());
		// One format instance is shared by StrikePrice, ClosingPrice, LastDayPrice and
		// UnderlyingPrice, so changing it changes all four columns.
		NumberCellFormat pf=new NumberCellFormat(
				new SubNumberPriceRounded(), 4, 4);
		// Grouping is off, so these price values show without grouping separators.
		pf.setGrouping(false);
		config.setFormat(cdef.getId(), pf);
		cdef = new ColumnDefinition();
		cdef.setId("PutCall");
		cdef.setTitle(Messages
			.getString(toolId, "PUT_CALL"));
		config.add(cdef);
		config.addVisibleColumn(cdef.getId());
		config.setAlignment(4);
		config.setCellEditor("PutCall",
		 	new StringCellEditor());
		config.setFormat(cdef.getId(), null);
		cdef = new ColumnDefinition();
		cdef.setId("ExpiryPeriod");
		cdef.setTitle(Messages
			.getString(
				toolId, "SERIE_EXPIRYDATELONG_COLUMN_HEADER"));
		config.add(cdef);
		config.addVisibleColumn(cdef.getId());
		config.setAlignment(4);
		config.setCellEditor("ExpiryPeriod",
		 	new StringCellEditor());
		config.setFormat(cdef.getId(),
			new ExpirationMonthFormat());
		cdef = new ColumnDefinition();
		cdef.setId("LastTradingDay");
		cdef.setTitle(Messages
			.getString(
				toolId, "SERIE_LASTTRADINGDAY_COLUMN_HEADER"));
		config.add(cdef);
		config.addVisibleColumn(cdef.getId());
		config.setAlignment(4);
		config.setCellEditor("LastTradingDay",
		 	new StringCellEditor());
		config.setFormat(cdef.getId(), new DateCellFormat());
		cdef = new ColumnDefinition();
		cdef.setId("ClosingPrice");
		cdef.setTitle(Messages
			.getString(
				toolId, "SERIE_CLOSUREPRICE_COLUMN_HEADER"));
		config.add(cdef);
		config.addVisibleColumn(cdef.getId());
		config.setAlignment(4);
		config.setCellEditor("ClosingPrice",
			ColumnEditors
				.numberEditor());
		config.setFormat(cdef.getId(), pf);
		cdef = new ColumnDefinition();
		cdef.setId("ClosingPriceDate");
		cdef.setTitle(Messages
			.getString(
				toolId, "SERIE_CLOSUREPRICEDATE_COLUMN_HEADER"));
		config.add(cdef);
		config.addVisibleColumn(cdef.getId());
		config.setAlignment(4);
		config.setCellEditor("ClosingPriceDate",
		 	new StringCellEditor());
		config.setFormat(cdef.getId(), new DateCellFormat());
		cdef = new ColumnDefinition();
		cdef.setId("LastDayPrice");
		cdef.setTitle(Messages
			.getString(
				toolId, "SERIE_LASTDAYPRICE_COLUMN_HEADER"));
		config.add(cdef);
		config.addVisibleColumn(cdef.getId());
		config.setAlignment(4);
		config.setCellEditor("LastDayPrice",
			ColumnEditors
				.numberEditor());
		config.setFormat(cdef.getId(), pf);
		cdef = new ColumnDefinition();
		cdef.setId("UnderlyingPrice");
		cdef.setTitle(Messages
			.getString(
				toolId, "UNDERLYING_PRICE"));
		config.add(cdef);
		config.addVisibleColumn(cdef.getId());
		config.setAlignment(4);
		config.setCellEditor("UnderlyingPrice",
			ColumnEditors
				.numberEditor());
		config.setFormat(cdef.getId(), pf);
		cdef = new ColumnDefinition();
		cdef.setId("OpenInterest");
		cdef.setTitle(Messages
			.getString(
				toolId, "SERIE_OPENINTEREST_COLUMN_HEADER"));
		config.add(cdef);
		config.addVisibleColumn(cdef.getId());
		config.setAlignment(4);
		config.setCellEditor("OpenInterest",
			ColumnEditors
				.numberEditor());
		// OpenInterest uses the default NumberCellFormat, unlike the price columns.
		config.setFormat(cdef.getId(), new NumberCellFormat());
		cdef = new ColumnDefinition();
		cdef.setId("Volatility");
		cdef.setTitle(Messages
			.getString(
				toolId, "SERIE_VOLATILITY_COLUMN_HEADER"));
		config.add(cdef);
		config.addVisibleColumn(cdef.getId());
		config.setAlignment(4);
		config.setCellEditor("Volatility",
			ColumnEditors
				.numberEditor());
		// Volatility gets its own format built on SubNumberQuantityRoundedAdaptive, also with
		// grouping off.
		NumberCellFormat qf=new NumberCellFormat(
				new SubNumberQuantityRoundedAdaptive(), 1, 1, 1, 3);
		qf.setGrouping(false);
		config.setFormat(cdef.getId(), qf);
		// applyConfig runs before the view is created from the config, and clear runs only after
		// sorting and filtering are switched on.
		applyConfig(config);
		TableView view = TableFactory.createView(
			SeriesTable.class,
			config, model, true,
			null, null, true);
		view.getComponent().setSortable(true);
		view.getComponent().setFilterable(true);
		config.clear();
		// add a double-click listener
		view.getComponent().addMouseListener(new SeriesDoubleClickListener(this));
		
		// The listener receives the panel itself rather than the current SeriesSelectionListener,
		// so a listener set later with setListener is still reached.
		return view;
	}

	@Override
	public void loadData(Map data) {
		// Counts are refreshed after the parent has loaded the rows. The first value is the
		// component's own row count, which can be smaller than the model's when rows are filtered
		// out; for example, a filter showing 3 of 10 series gives "3" and "10".
		super.loadData(data);
		this.updateCounts(String.valueOf(myGTable.getComponent().getRowCount()), String.valueOf(myGTable.getComponent().getModel().getRowCount()));
	}

	/**
	 * Replaces any previous listener; passing null turns double-click selection off.
	 */
	public void setListener(SeriesSelectionListener alistener) {
		listener=alistener;
	}
	
	/**
	 * Stacks the count message above the usage text; both labels use a plain 10-point font derived
	 * from the message label's default font.
	 */
	private JPanel createHeaderPanel() {			
		JPanel headPanel  = new JPanel();
		headPanel.setLayout(new BoxLayout(headPanel,BoxLayout.Y_AXIS));
			msgLbl = new JLabel();
			JLabel usageLbl = new JLabel(Messages.getString(toolId, "SERIES_LIST_USAGE_DESCR"));
			Font f = msgLbl.getFont();
			Font fcomments = f.deriveFont(Font.PLAIN, 10);
			msgLbl.setFont(fcomments);
			usageLbl.setFont(fcomments);
			headPanel.add(msgLbl);
			headPanel.add(usageLbl);
		return headPanel;
	}
	/**
	 * Works on the template kept from the constructor, so every call starts again from the
	 * placeholders; for example, a template reading "#sel# of #total#" with "3" and "10" becomes
	 * "3 of 10".
	 */
	public void updateCounts(String sel, String tot) {
		// fill the selected and total counts into the message template
		String newLabel=messageTemplate.replace("#sel#", sel).
			replace("#total#", tot);
		msgLbl.setText(newLabel);
	}
	
}
