/*
 * Alarm table of the trade limits. It keeps the parent's row list, ordering and reload, but shows
 * alarm columns and, having no key column, keeps every row it is given.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.trades;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.PanelHandler;

import java.util.Date;

import unnamed.FormContext;

/**
 * The alarms of the trade limits, newest first, filtered by the selected limit.
 */
public class TradesRightTopTableView extends TradesRightTableView {

	private static final String[][] COLUMNS = { { "AlarmTime", "ALARM_TIME" }, { "TradeLimitName", "TRADE_LIMIT_NAME" },
			{ "MarketId", "MARKET" }, { "AbiCode", "ABI_CODE" }, { "LimitIndicator", "LIMIT_INDICATOR" }, { "Limit", "ALARM_LIMIT" },
			{ "Value", "ALARM_VALUE" } };

	public TradesRightTopTableView(FormContext context, Date date, PanelHandler handler) {
		super(context, date, handler);
	}

	protected String[][] getColumns() {
		return COLUMNS;
	}

	/**
	 * With null, addRow skips the key match, so two alarms with equal values both stay as separate
	 * rows.
	 */
	protected String getKeyColumn() {
		return null;
	}
}
