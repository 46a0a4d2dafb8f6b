/*
 * Hosts the what-if margin screen: a portfolio tree on the left, the selected portfolio's
 * positions at top right, and below them the delta list with a calculate button. Selecting a limit
 * records its key and filters the positions view, either by explicit position keys for Custom
 * portfolios or by members and account type for every other type. calculateMargin begins a wait
 * and sends the selection and the delta string through RiskWhatIfTool; showMarginResult ends the
 * wait and shows the value. The add, modify and delete callbacks keep the tree in step and empty
 * the dependent views when the selected portfolio is removed.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif;

import it.brilevik.gatemarket.clearing.ClearingContext;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementFrame;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.PositionTableView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import unnamed.DialogContext;
import unnamed.FormConfig;
import unnamed.Messages;
import unnamed.PortfolioPanel;

public class RiskWhatIfFrame extends RiskManagementFrame {


					/**
					 * Mode names accepted by setMode; any other value leaves the frame unchanged.
					 */
					public static final String EMPTY_PORTFOLIO =
							"EMPTY_PORTFOLIO";
	
					public static final String EXISTING_PORTFOLIO =
							"EXISTING_PORTFOLIO";
	
	/**
	 * The tree, positions view, delta list and button are assigned only in the create* methods,
	 * yet the constructor uses them right after super returns, so it relies on the superclass
	 * constructor calling those methods. They are declared without initializers so those values
	 * survive; an explicit = null would wipe them once super returns.
	 */
	private WhatIfTreeView	whatIfTreeView;
	
	private PositionTableView	portfolioDefinition;
	
	private PositionDeltaList	positionDeltaList;

	private JButton	calculateMarginBtn;
	
	/**
	 * Limit key of the last selected portfolio, built by buildLimitKey from PortfolioName;
	 * onModifyResult reselects it after a refresh, and onDeleteResult clears it when that
	 * portfolio is removed.
	 */
	private String	selectedLimitKey;

public RiskWhatIfFrame(final String title, final DialogContext context) {
	super(title, context);
	this.portfolioDefinition.clear();
	
	
	// Starts in EXISTING_PORTFOLIO mode: the tree is enabled and the delta list action stays off
	// until a limit is selected.
	this.setMode(RiskWhatIfFrame.EXISTING_PORTFOLIO);

}

@Override
public void reset() {
	// Each root goes through onDeleteResult with isError false, so the tree, the definition
	// view and the delta list are cleared together.
	final List<Map> vroot =
			this.whatIfTreeView.getNodeDataList();

	for ( final Map root : vroot ) {
		this.onDeleteResult(root, false);
	}

	this.portfolioDefinition.clear();
	this.positionDeltaList.setActionEnabled(false);
	this.positionDeltaList.getTableModel().clearRows();
	// updateButtonState ignores its argument and reads the delta list, which has just been
	// emptied, so this disables the calculate button.
	this.updateButtonState(null);

}

@Override
public void onDataChanged(final String dataName, final String dataValue) {
	super.onDataChanged(dataName, dataValue);
	this.portfolioDefinition.clear();

}

protected WhatIfTreeView createTreeView() {
	this.whatIfTreeView = new WhatIfTreeView(this, this);
	return this.whatIfTreeView;
}


@Override
protected JPanel createRightTopPanel() {
	// Both right-hand panels are built for ClearingContext.today with the frame as their handler.
	this.portfolioDefinition = new PositionTableView(this, ClearingContext.today, this);
	return this.portfolioDefinition;
}

@Override
protected JPanel createRightPanel() {
	final JPanel wpanel = new JPanel();
	wpanel.setLayout(new BoxLayout(wpanel, BoxLayout.PAGE_AXIS));

	this.calculateMarginBtn = new JButton(Messages.getString(this.getResourceBundle(), "CALCULATE_MARGIN_LIMIT"));
	this.calculateMarginBtn.addActionListener(new CalculateMarginListener(this));
	// Starts disabled; updateButtonState is the only other place that sets it, enabling it once
	// the delta list has rows.
	this.calculateMarginBtn.setEnabled(false);

	this.positionDeltaList = new PositionDeltaList(this, ClearingContext.today, this);

	wpanel.add(this.positionDeltaList);
	wpanel.add(this.calculateMarginBtn);
	wpanel.add(Box.createVerticalStrut(30));

	return wpanel;
}

/**
 * The wait begun here ends only in showMarginResult, so it lasts until a NotifyWhatIf reply is
 * shown. With no tree selection, as in EMPTY_PORTFOLIO mode, only PositionsDeltaList is sent.
 */
final void calculateMargin() {
	this.beginWait();

	final Map wposition = new HashMap();

	final Map wportfolio = this.whatIfTreeView.getSelectedItem();
	if ( wportfolio != null ) {
		wposition.put("AbiCode", wportfolio.get("AbiCode"));
		wposition.put("PortfolioName", wportfolio.get("PortfolioName"));
	}

	wposition.put("PositionsDeltaList", this.positionDeltaList.buildPositionsString());
	((RiskWhatIfTool) this.getTool()).sendMarginInquiry(wposition);
}


@Override
public void onLimitSelected(final Map portfolio) {
	// A null or empty portfolio is ignored, leaving the current selection state unchanged.
	if ( (portfolio != null) &&
			!portfolio.isEmpty() ) {
		this.positionDeltaList.setActionEnabled(true);
		this.selectedLimitKey =
				this.getTool().buildLimitKey(portfolio, "PortfolioName");

		// Custom portfolios name their positions directly in PositionKeysList; every other type is
		// turned into a market, ABI code and account type filter.
		final Object type = portfolio.get("Type");
		if ( "Custom".equals(type) ) {
			this.loadCustomPositions((String) portfolio.get("PositionKeysList"));
		}
		else {
			this.portfolioDefinition.applyFilter(this.buildPortfolioDefinition(portfolio));
		}
	}
}


/**
 * Turns PositionKeysList into a HiddenKey filter: commas become backslashes, each '|' gets a
 * backslash before it, and one backslash is appended, so K1,X|K2,Y becomes K1\X\|K2\Y\. The
 * doubled backslashes in the replacement strings each yield one literal backslash, because
 * replaceAll reads backslash as an escape. A null or empty list clears the view instead.
 */
private void loadCustomPositions(final String poskeys) {
	if( (poskeys != null) && !poskeys.isEmpty() ) {
		String whiddenkey = null;
		final Map filter = new HashMap();
		whiddenkey = poskeys.replaceAll(",", "\\\\");
		whiddenkey = whiddenkey.replaceAll(Pattern.quote("|"), "\\\\|");
		whiddenkey += "\\";
		filter.put("HiddenKey", whiddenkey);
		this.portfolioDefinition.applyFilter(filter);
	}
	else {
		this.portfolioDefinition.clear();
	}
}

/**
 * MembersList holds '|'-separated members whose first comma field is a market and whose remaining
 * fields are ABI codes: M1,100,200|M2,300 builds M1|M2| and 100|200|300| before removeTrailing
 * with '|'. An AccountType of A adds no AccountType entry. Both fields must be present, because
 * split and equals are called on them.
 */
private Map buildPortfolioDefinition(final Map portfolio) {
	final Map ret = new HashMap();
	final String membersList = (String) portfolio.get("MembersList");
	final String accountType = (String) portfolio.get("AccountType");

	final StringBuilder market = new StringBuilder();
	final StringBuilder abi = new StringBuilder();
	final String[] members = membersList.split(Pattern.quote("|"));
	for ( int i = 0; i < members.length; i++ ) {
		final String[] tokens = members[i].split(",");
		market.append(tokens[0]);
		market.append("|");
		for ( int j = 1; j < tokens.length; j++ ) {
			abi.append(tokens[j]);
			abi.append("|");
		}
	}
	removeTrailing(market, "|");
	removeTrailing(abi, "|");
	ret.put("MarketId", market.toString());
	ret.put("AbiCode", abi.toString());

	if ( !accountType.equals("A") ) {
		ret.put("AccountType", accountType);
	}

	return ret;
}

@Override
public void onPortfolioLoaded(final Map portfolio) {
}

@Override
public void onAddResult(final Map portfolio, final boolean isError) {
	// An error shows the given specification instead of touching the tree.
	if ( isError ) {
		this.showError(
				(String) portfolio.get("specification"),
				(String) portfolio.get("className"));
	}
	else {
		final String pfname =
				this.getTool().buildLimitKey( portfolio, "PortfolioName");

		// A key already in the tree is handled as a modification, so repeated A or D updates from
		// RiskWhatIfTool update the node rather than add a duplicate.
		if ( this.whatIfTreeView.containsNode(pfname) ) {
			this.onModifyResult(portfolio, false, false);
		}
		else {
			this.whatIfTreeView.addNode(portfolio, pfname);
		}
	}
}

@Override
public void onModifyResult(final Map portfolio, final boolean isError, final boolean justFirst) {
	if ( isError ) {
		this.showError(
				(String) portfolio.get("specification"),
				(String) portfolio.get("className"));
	}
	else {
		final String pfname =
				this.getTool().buildLimitKey( portfolio, "PortfolioName");

		this.whatIfTreeView.updateNode(portfolio, pfname);

		// Reselects the remembered limit so that a refresh keeps the selection; with none
		// remembered, the positions view is cleared and the delta action is switched off.
		if ( this.selectedLimitKey != null ) {
			this.whatIfTreeView
					.selectNode(this.selectedLimitKey);
			this.positionDeltaList.setActionEnabled(true);
		}
		else {
			this.portfolioDefinition.clear();
			this.positionDeltaList.setActionEnabled(false);
		}
	}
}

@Override
public void onDeleteResult(final Map portfolio, final boolean isError) {
	if ( isError ) {
		this.showError(
				(String) portfolio.get("specification"),
				(String) portfolio.get("className"));
	}
	else {
		final String pfname =
				this.getTool().buildLimitKey( portfolio, "PortfolioName");

		// The match is against the tree's current selection, not selectedLimitKey.
		final Map cpor =
				this.whatIfTreeView.getSelectedItem();
		String cpfname = null;
		if ( (cpor != null) && !cpor.isEmpty() ) {
			cpfname =
					this.getTool().buildLimitKey( cpor,
							"PortfolioName");
		}

		// Removing the selected portfolio also empties the views that depend on it and forgets its
		// key, so a later refresh selects nothing; cpfname may be null, which never matches.
		if ( pfname.equals(cpfname) ) {
			this.selectedLimitKey = null;
			this.portfolioDefinition.clear();
			this.positionDeltaList.setActionEnabled(false);
			this.positionDeltaList.getTableModel().clearRows();
			this.updateButtonState(null);
		}

		this.whatIfTreeView.removeNode(pfname);
	}
}

@Override
protected JPanel createLeftPanel() {
	return this.createTreeView();
}

/**
 * Opens a PortfolioPanel on the tree's current selection, which is null in EMPTY_PORTFOLIO mode,
 * and on the delta list's own table model; the panel is packed, centred on the frame and then
 * shown.
 */
@Override
public void openPositionsDeltaDialog() {
	final PortfolioPanel wsdp =
			new PortfolioPanel( this, Messages.getString(this.getResourceBundle(),
					"POSITIONS_DELTA_LIST"), true, this,
					FormConfig.MODIFY);

	wsdp.loadPortfolio(this.whatIfTreeView.getSelectedItem());
	wsdp.loadPositions(this.positionDeltaList.getTableModel());

	wsdp.pack();
	wsdp.setLocationRelativeTo(this);
	wsdp.setVisible(true);
}

/**
 * EXISTING_PORTFOLIO enables the tree and leaves delta actions off until onLimitSelected;
 * EMPTY_PORTFOLIO clears the positions view and tree selection, disables the tree and enables
 * delta actions, so calculateMargin then sends the delta list without AbiCode or PortfolioName.
 */
@Override
public void setMode(final String mode) {
	if ( RiskWhatIfFrame.EXISTING_PORTFOLIO.equals(mode) ) {
		this.positionDeltaList.setActionEnabled(false);
		this.whatIfTreeView.setEnabled(true);
	} else if ( RiskWhatIfFrame.EMPTY_PORTFOLIO.equals(mode) ) {
		this.portfolioDefinition.clear();
		this.whatIfTreeView.clearSelection();
		this.positionDeltaList.setActionEnabled(true);
		this.whatIfTreeView.setEnabled(false);
	}
}

@Override
public void onPortfolioDeselected() {
}


/**
 * Ends the wait begun by calculateMargin and shows MarginValue after the localized message text; a
 * missing value appears as null in the concatenated text.
 */
public void showMarginResult( final Map position ) {
	this.endWait();
	final String res =
			(String) position.get("MarginValue");

	JOptionPane.showMessageDialog(this,
			Messages.getString( this.getResourceBundle(), "WHATIF_RESULT_MSG") + " " + res,
    		Messages.getString( this.getResourceBundle(), "WHATIF_RESULT_TITLE"),
    		JOptionPane.INFORMATION_MESSAGE);
}

/**
 * The argument is ignored: the button is enabled exactly when the delta list has rows, which keeps
 * calculateMargin away from the empty list that makes buildPositionsString throw.
 */
@Override
public void updateButtonState(final Map portfolio) {
	this.calculateMarginBtn.setEnabled(!this.positionDeltaList.isEmpty());
}

} // class
