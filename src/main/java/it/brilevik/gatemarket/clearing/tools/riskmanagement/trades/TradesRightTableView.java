package it.brilevik.gatemarket.clearing.tools.riskmanagement.trades;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.PanelHandler;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.PositionTableView;
import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableRowException;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.FormContext;

/**
 * The bottom table of the trade-limit frame: the rows the frame is fed (onRowUpdate), one per
 * HiddenKey, filtered by the selected limit.
 */
public class TradesRightTableView extends PositionTableView {

	private static final String[][] COLUMNS = { { "MarketId", "MARKET" }, { "Symbol", "SYMBOL" }, { "ISINCode", "ISIN_CODE" },
			{ "ProductGroup", "PRODUCT_GROUP" }, { "ProductType", "PRODUCT_TYPE" }, { "PutCall", "PUT_CALL" },
			{ "ExpirationDate", "EXPIRATION_DATE" }, { "StrikePrice", "STRIKE_PRICE" } };

	/**
	 * The rows in display order. The model is always rebuilt from this list.
	 */
	private final List rows = new ArrayList();

	public TradesRightTableView(FormContext context, Date date, PanelHandler handler) {
		super(context, date, handler);
	}

	protected PositionsTableModel createModel() {
		return new PositionsTableModel(getKeyColumn());
	}

	protected String[][] getColumns() {
		return COLUMNS;
	}

	/**
	 * @return the column that tells rows apart (a row with the key of a shown one replaces it), or
	 *         null when every row is new
	 */
	protected String getKeyColumn() {
		// Rows with the same HiddenKey replace each other.
		return "HiddenKey";
	}

	public void clearRows() {
		rows.clear();
		model.clearRows();
	}

	/**
	 * Puts the row at the index of the rows (first at 0), in place of the row with its key.
	 */
	public void addRow(Map row, int index) {
		String key = getKeyColumn();
		if (key != null)
			for (Iterator i = rows.iterator(); i.hasNext();)
				if (row.get(key).equals(((Map) i.next()).get(key)))
					i.remove();
		// The index is capped at the size, e.g. index 10 on 3 rows appends at 3. A negative index
		// throws IndexOutOfBoundsException.
		rows.add(Math.min(index, rows.size()), row);
		reloadView();
	}

	/**
	 * Puts the rows in place of those shown, the last first, as addRow at 0 of each would, showing
	 * them once.
	 */
	public void setRows(List rows) {
		this.rows.clear();
		for (Iterator i = rows.iterator(); i.hasNext();)
			this.rows.add(0, i.next());
		reloadView();
	}

	/**
	 * Shows the rows again, in their order.
	 */
	public void reloadView() {
		// A TableRowException stops the loop, so rows after the failing one stay unshown until the
		// next reload.
		model.clearRows();
		try {
			for (Iterator i = rows.iterator(); i.hasNext();)
				model.addRow((Map) i.next());
		} catch (TableRowException e) {
			e.printStackTrace();
		}
	}
}
