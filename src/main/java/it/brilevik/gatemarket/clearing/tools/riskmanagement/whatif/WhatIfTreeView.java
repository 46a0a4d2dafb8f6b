/*
 * Builds the portfolio tree's column set: one root column on PortfolioName with the FIELDS entries
 * as its children, each labelled through the panel's resource bundle.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.ListPanel;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.PanelHandler;

import unnamed.FormContext;
import unnamed.Messages;
import unnamed.TreeColumn;

/**
 * Tree of the portfolios a what-if can start from, keyed by PortfolioName, without buttons: the
 * frame's delta list acts on the selected one.
 */
public class WhatIfTreeView extends ListPanel {

	/**
	 * Each pair is the data key a child column reads and the Messages key of its label.
	 */
	private static final String[][] FIELDS = { { "AbiCode", "ABI_CODE" }, { "Type", "PORTFOLIO_TYPE" },
			{ "AccountType", "ACCOUNT_TYPE" }, { "MarginLimitName", "MARGIN_LIMIT_NAME" } };

	public WhatIfTreeView(FormContext context, PanelHandler handler) {
		super(context, handler, false);
		setTitle(Messages.getString(getResourceBundle(), "PORTFOLIOS"));
	}

	@Override
	protected TreeColumn createColumns() {
		TreeColumn columns = new TreeColumn();
		columns.setKey("PortfolioName");
		columns.setLabel(Messages.getString(getResourceBundle(), "PORTFOLIO_NAME"));
		// Children are added in FIELDS order, so reordering the array reorders the tree's columns.
		for (int i = 0; i < FIELDS.length; i++) {
			TreeColumn field = new TreeColumn();
			field.setKey(FIELDS[i][0]);
			field.setLabel(Messages.getString(getResourceBundle(), FIELDS[i][1]));
			columns.addChild(field);
		}
		return columns;
	}
}
