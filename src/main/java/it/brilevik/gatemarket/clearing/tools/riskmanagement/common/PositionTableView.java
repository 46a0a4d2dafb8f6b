package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.ui.table.ColumnDefinition;
import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableRow;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

import test.TableRowFilter;
import test.TableRowSorter;
import unnamed.ColumnFilter;
import unnamed.FormContext;
import unnamed.Messages;
import unnamed.TableConfig;

/**
 * A table of positions (the SubscribePositions component's rows) that shows the rows a filter
 * lets through: applyFilter keeps the rows whose column values are among the filter's values,
 * each value a "|"-separated list of alternatives ("M1|M2"); an empty value keeps every row.
 */
public class PositionTableView extends JPanel {

	private static final String[][] COLUMNS = { { "MarketId", "MARKET" }, { "AbiCode", "ABI_CODE" }, { "AccountType", "ACCOUNT_TYPE" },
			{ "SubAccount", "SUB_ACCOUNT" }, { "Symbol", "SYMBOL" }, { "ISINCode", "ISIN_CODE" }, { "ProductType", "PRODUCT_TYPE" },
			{ "PutCall", "PUT_CALL" }, { "ExpirationDate", "EXPIRATION_DATE" }, { "StrikePrice", "STRIKE_PRICE" },
			{ "CurrentLong", "LONG" }, { "CurrentShort", "SHORT" } };

	protected final FormContext context;
	protected final PanelHandler handler;
	protected final PositionsTableModel model;
	protected final TableRow table;
	private final Set filtered = new HashSet();

	public PositionTableView(FormContext context, Date date, PanelHandler handler) {
		super(new BorderLayout());
		this.context = context;
		this.handler = handler;
		// createModel and getColumns run inside this constructor, before a subclass's own fields
		// are initialized.
		model = createModel();
		TableConfig config = new TableConfig();
		config.add(new TableRowFilter());
		config.add(new TableRowSorter());
		String[][] columns = getColumns();
		for (int i = 0; i < columns.length; i++)
			ColumnDefinition.addColumn(config, columns[i][0], Messages.getString(context.getResourceBundle(), columns[i][1]), 1, -1);
		table = TableFactory.create(TableRow.class, config, model, true, null, null, true);
		add(new JScrollPane(table));
	}

	/**
	 * @return the rows shown
	 */
	protected PositionsTableModel createModel() {
		return DataComponentFactory.getDataComponent("SubscribePositions").getTableModel();
	}

	/**
	 * @return the columns shown: {id, title key}
	 */
	protected String[][] getColumns() {
		return COLUMNS;
	}

	public TableRow getTable() {
		return table;
	}

	/**
	 * Shows no row until the next filter.
	 */
	public void clear() {
		// The column is recorded in filtered, so the next resetFilter or applyFilter lifts this
		// filter.
		addFilter("HiddenKey", new ValuesFilter(""));
	}

	/**
	 * Shows the rows whose values are among the given ones (key: column, value: "a|b"), no other.
	 */
	public void applyFilter(Map values) {
		// Filters of earlier calls are lifted first, so only this map's columns restrict the rows.
		resetFilter();
		for (Iterator i = values.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			// A null or empty value puts no restriction on its column.
			if (e.getValue() != null && !"".equals(e.getValue()))
				addFilter((String) e.getKey(), new ValuesFilter((String) e.getValue()));
		}
	}

	/**
	 * Shows every row.
	 */
	public void resetFilter() {
		for (Iterator i = filtered.iterator(); i.hasNext();)
			table.addFilter((String) i.next(), new ValuesFilter(null));
		filtered.clear();
	}

	public void addFilter(String column, ColumnFilter filter) {
		filtered.add(column);
		table.addFilter(column, filter);
	}

	/** Keeps the rows whose value is one of the alternatives; null alternatives keep every row. */
	private static class ValuesFilter extends ColumnFilter {
		private final List values;

		ValuesFilter(String alternatives) {
			// The bar is quoted because split takes a regular expression, where "|" alone is
			// alternation. "M1|M2" gives [M1, M2]; trailing empty parts are dropped, so "M1|"
			// gives [M1].
			values = alternatives == null ? null : Arrays.asList(alternatives.split(Pattern.quote("|")));
		}

		public boolean matches(Map row, Object value, TableRow table) {
			// Values are compared as text; a null value matches only the keep-every-row filter.
			return values == null || value != null && values.contains(value.toString());
		}
	}
}
