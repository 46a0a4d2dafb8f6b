/*
 * Manages portfolios with a portfolio tree, a positions table and one GraphView per portfolio that
 * has a margin limit name, kept in graphView by portfolio key. Add, modify and delete requests go
 * to the RiskMarginsTool, whose answers return through onAddResult, onModifyResult and
 * onDeleteResult to update the tree, build, redraw or drop graphs and reset the table filter.
 * Selecting a portfolio shows its graph and filters the table, Custom portfolios by position keys
 * and others by account type and per-market ABI codes. selectedGraph names the graph on screen.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.margin;

import it.brilevik.gatemarket.clearing.ClearingContext;
import it.brilevik.gatemarket.clearing.tools.datastorage.DataStorage;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementFrame;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.GraphView;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.PositionTableView;
import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;
import it.brilevik.gatemarket.logger.AppLogger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;

import unnamed.CustomPortfolioDialog;
import unnamed.FormConfig;
import unnamed.MarginLimitDialog;
import unnamed.Messages;
import unnamed.ValueLine;

/**
 * Frame that allows to manage portfolios
 */
public class RiskMarginsToolFrame extends RiskManagementFrame {

	/**	Map with PortfolioKey - GraphView pair: key shall be a Portfolio
	 * Name, value a graph view associated with the Portfolio	*/
	private Map graphView = new HashMap();
	/**	Table with the positions of a selected portfolio	*/
	private PositionTableView marginsRightTableView;
	/**	Tree containing the current portfolios	*/
	private PortfolioTreeView marginTreeView;
	/**	Dialog displayed to confirm an action	*/
	private MarginLimitDialog marginActionDialog;
	/**	Key of the selected risk portfolio	*/
	private String selectedGraph;

	/**
	 * Frame constructor: passed the tool creates the main panel
	 * 
	 * @param frameTitle	tool title
	 * @param tool	tool
	 */
	public RiskMarginsToolFrame(String frameTitle, RiskMarginsTool tool) {
		super(frameTitle, tool);
		// The superclass constructor must have called createRightPanel, which builds the table this
		// line resets; moving table creation elsewhere would make this a NullPointerException.
		marginsRightTableView.resetFilter();
		// The graphs' place keeps a graph's height, though it shows none at first
		getEmptyGraphPanel().setPreferredSize(new Dimension(400, 260));
	}

	
    /**
     * This frame is passed as both form context and panel handler, so the tree's actions are
     * handled by the methods of this class.
     */
    public PortfolioTreeView createMarginTree() {
        marginTreeView = new PortfolioTreeView(this, this);
        return marginTreeView;
    }
    

    /**
     * The table is built for ClearingContext.today, with this frame as its context and handler.
     */
    public PositionTableView createMarginsTable() {
        marginsRightTableView = new PositionTableView(this, ClearingContext.today, this);
        // A double-clicked position (its HiddenKey "a\b\" as "a,b") is offered to the Custom portfolios
        marginsRightTableView.getTable().addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                JTable table = (JTable)e.getSource();
                int row = table.rowAtPoint(e.getPoint());
                if (e.getClickCount() == 2 && row >= 0) {
                    // The view row is converted to a model row because a sorted or filtered JTable
                    // may show rows in another order than its model.
                    String key = (String)((PositionsTableModel)table.getModel()).getRow(table.convertRowIndexToModel(row)).get("HiddenKey");
                    // HiddenKey must be non-null and end in one backslash, which is cut off before
                    // the remaining backslashes become commas.
                    addToCustomPortfolio(key.substring(0, key.length() - 1).replace('\\', ','));
                }
            }
        });
        return marginsRightTableView;
    }
	

	/**
	 * A graph is built only when the portfolio has a margin limit name and no graph exists yet for
	 * this key. An existing graph is kept as it is, so onModifyResult removes the entry first when
	 * the graph has to be rebuilt.
	 */
	protected void createGraphView(Map fieldValue, String portfolioKey) {
		String marginLimitName = (String)fieldValue.get("MarginLimitName");
		if (marginLimitName == null || marginLimitName.isEmpty())
			return;

		GraphView portfolioView = (GraphView)graphView.get(portfolioKey);
		if (portfolioView == null) {
		    portfolioView = new GraphView();
			portfolioView.setTitle((String)fieldValue.get("PortfolioName"));
			portfolioView.setHeader(Messages.getString(getResourceBundle(), "MAIN_FRAME_TITLE"));
			portfolioView.setLines(buildMarginLines(fieldValue));
			graphView.put(portfolioKey, portfolioView);
		}
	}

	/**
	 * Create the Lines to be drawn on the graph for a
	 * margin limit portfolio
	 *
	 * @param fieldValue	Current portfolio info
	 * @return	A List with the Lines to be displayed
	 */
	private List buildMarginLines(Map fieldValue) {
		// Each limit line sits the given percentage above the absolute initial margin, with the
		// initial margin's sign put back: InitialMargin "-200" and Limit1 "10" give 200 + 10 × 200
		// / 100 = 220, drawn at -220. InitialMargin and Limit1 must parse as numbers; Limit2 and
		// Limit3 are skipped when null or empty, so the list holds one to three lines.
		List lines = new ArrayList(3);
		Double initMarginValue = Double.parseDouble((String)fieldValue.get("InitialMargin"));
		Double absMarg = Math.abs(initMarginValue.doubleValue());
		Double limit1Percent = Double.parseDouble((String)fieldValue.get("Limit1"));
		Double limit1Line = new Double(absMarg + limit1Percent * absMarg / 100d);
		if (initMarginValue < 0)
			limit1Line = -limit1Line;
		ValueLine valueLine = new ValueLine(limit1Line.doubleValue(), new Color(100, 100, 100 ));
		lines.add(valueLine);
		String limit2Value = (String)fieldValue.get("Limit2");
		if (limit2Value != null && !limit2Value.isEmpty()) {
			Double limit2Percent = Double.parseDouble(limit2Value);
			Double limit2Line = new Double(absMarg + limit2Percent * absMarg / 100d);
			if (initMarginValue < 0)
				limit2Line = -limit2Line;
			valueLine = new ValueLine(limit2Line.doubleValue(), new Color(150, 100, 100 ));
			lines.add(valueLine);
		}
		String limit3Value = (String)fieldValue.get("Limit3");
		if (limit3Value != null && !limit3Value.isEmpty()) {
			Double limit3Percent = Double.parseDouble(limit3Value);
			Double limit3Line = new Double(absMarg + limit3Percent * absMarg / 100d);
			if (initMarginValue < 0)
				limit3Line = -limit3Line;
			valueLine = new ValueLine(limit3Line.doubleValue(), new Color(170, 10, 10 ));
			lines.add(valueLine);
		}
		return lines;
	}
	

    /**
     * Looks up the position's AbiCode in the "SubscribePositions" store and allows it when it
     * equals the user's ABI code or is one of the codes managed for that code. The record for the
     * key must exist and carry an AbiCode.
     */
    private boolean isAbiCodeAllowed(String contractKey) {
        DataStorage dataStorage = DataStorage.getInstance();
        String userAbi = dataStorage.getAbiCode();
        // The key comes in comma form. In a regex replacement a backslash must be escaped, so
        // "\\\\" writes one backslash, and with the trailing one added below "a,b" becomes the
        // store key "a\b\".
        contractKey = contractKey.replaceAll(",", "\\\\");
        String contractAbi = (String)DataComponentFactory.getDataComponent("SubscribePositions")
                .getDataStore().getRecord(contractKey + "\\").get("AbiCode");
        if (!contractAbi.equals(userAbi) &&
                !dataStorage.getManagedAbiCodes(userAbi).contains(contractAbi))
            return false;
        return true;
    }
	

	/**
	 * The update goes to the tool, and the tree shows the new position list only once the tool's
	 * result comes back.
	 */
	public void addPositionToSelected(String contractKey) {
	    if(!isAbiCodeAllowed(contractKey)){
	        showMessage(
	                "ABI Code not allowed",
	                Messages.getString(getResourceBundle(), "ADD_TO_PORTFOLIO")
	        );
	        return;
	    }
		Map tableLineFields = marginTreeView.getSelectedItem();
		if (tableLineFields == null)
			return;
		// A copy: the tree keeps its row until the server's answer
		tableLineFields = new HashMap(tableLineFields);
		// Only Custom portfolios hold position keys, so for any other type the call does nothing.
		if ("Custom".equals(tableLineFields.get("Type"))) {
			// The list is "|"-joined, and wrapping it in bars matches whole keys only. With
			// "a,b|c,d", adding "c,d" leaves the list as is while adding "c" appends it; the
			// update is sent in both cases.
			String positions = (String)tableLineFields.get("PositionKeysList");
			if (positions == null || positions.isEmpty())
				tableLineFields.put("PositionKeysList", contractKey);
			else if (!("|" + positions + "|").contains("|" + contractKey + "|"))
				tableLineFields.put("PositionKeysList", positions + "|" + contractKey);
			((RiskMarginsTool)getTool()).updateCustomPortfolio(tableLineFields);
		}
	}

	/**
	 * Add the selected contract to the corresponding Custom Portfolio
	 *
	 * @param portfolioKey	Key corresponding to the Custom Portfolio
	 * @param contractKey	key corresponding to the selected contract
	 */
	public void addPositionToPortfolio(String portfolioKey, String contractKey) {
        if(!isAbiCodeAllowed(contractKey)){
            showMessage(
                    "ABI Code not allowed",
                    Messages.getString(getResourceBundle(), "ADD_TO_PORTFOLIO")
            );
            return;
        }
		// The portfolio is found by key rather than by the tree selection, and an unknown key ends
		// the call; the list update below follows addPositionToSelected.
		Map tableLineFields = marginTreeView.getItem(portfolioKey);
		if (tableLineFields == null)
			return;
		// A copy: the tree keeps its row until the server's answer
		tableLineFields = new HashMap(tableLineFields);
		if ("Custom".equals(tableLineFields.get("Type"))) {
			String positions = (String)tableLineFields.get("PositionKeysList");
			if (positions == null || positions.isEmpty())
				tableLineFields.put("PositionKeysList", contractKey);
			else if (!("|" + positions + "|").contains("|" + contractKey + "|"))
				tableLineFields.put("PositionKeysList", positions + "|" + contractKey);
			((RiskMarginsTool)getTool()).updateCustomPortfolio(tableLineFields);
		}
	}

	@Override
	public void confirmationAction(Map fieldValue) {
	}

	/**
	 * Any Type other than "Standard", null included, is sent as a Custom portfolio; requestModify
	 * below splits the same way.
	 */
	@Override
	public void requestAdd(Map fieldValue) {
		if ("Standard".equals(fieldValue.get("Type")))
			((RiskMarginsTool)getTool()).addStandardPortfolio(fieldValue);
		else
			((RiskMarginsTool)getTool()).addCustomPortfolio(fieldValue);
	}

	/**
	 * Adds a new portfolio to the tree, or updates it if it is already present
	 *
	 * @param fieldValue	portfolio info
	 * @param error	true if the operation failed
	 */
	@Override
	public void onAddResult(Map fieldValue, boolean error) {
		// The error path uses marginActionDialog, so a dialog must have been shown before the tool
		// reports a failed add.
		if (error) {
			marginActionDialog.restoreAfterError();
			showError(
					(String)fieldValue.get("specification"),
					(String)fieldValue.get("className")
					);
		} else {
			String portfolioKey = getTool().buildLimitKey(fieldValue, "PortfolioName");
			// An add result for a portfolio already in the tree is handled as a modification. It
			// is compared with the row the tree shows to decide whether the graph is rebuilt.
			if (marginTreeView.containsNode(portfolioKey)) {
				onModifyResult(fieldValue, false, limitChanged(fieldValue, marginTreeView.getItem(portfolioKey)));
			} else {
				marginTreeView.addNode(fieldValue, portfolioKey);
				createGraphView(fieldValue, portfolioKey);
			}
		}
	}

	/**
	 * Tells whether the margin limit of a portfolio changed so that its graph
	 * has to be rebuilt
	 *
	 * @param fieldValue	new portfolio info
	 * @param current	portfolio info currently shown
	 * @return	true if the graph has to be rebuilt
	 */
	private boolean limitChanged(Map fieldValue, Map current) {
		// Without a limit name there is no graph, so there is nothing to rebuild, and a different
		// limit name always needs a rebuild. Otherwise a portfolio whose current type is Custom
		// compares position lists, and others compare account type and member list. Those values
		// must be non-null in fieldValue, and the non-short-circuit | evaluates both comparisons.
		String marginLimitName = (String)fieldValue.get("MarginLimitName");
		if (marginLimitName == null || marginLimitName.isEmpty())
			return false;
		if (!((String)fieldValue.get("MarginLimitName")).equals(current.get("MarginLimitName")))
			return true;
		boolean changed;
		if ("Custom".equals(current.get("Type")))
			changed = !((String)fieldValue.get("PositionKeysList")).equals(current.get("PositionKeysList"));
		else
			changed = !((String)fieldValue.get("AccountType")).equals(current.get("AccountType"))
					| !((String)fieldValue.get("MembersList")).equals(current.get("MembersList"));
		return changed;
	}

	@Override
	public void requestModify(Map fieldValue) {
		if ("Standard".equals(fieldValue.get("Type")))
			((RiskMarginsTool)getTool()).updateStandardPortfolio(fieldValue);
		else
			((RiskMarginsTool)getTool()).updateCustomPortfolio(fieldValue);
	}

	@Override
	public void onModifyResult(Map fieldValue, boolean error, boolean needGraphSet) {
		if (error) {
			marginActionDialog.restoreAfterError();
			showError(
					(String)fieldValue.get("specification"),
					(String)fieldValue.get("className")
					);
			return;
		}
		String portfolioKey = getTool().buildLimitKey(fieldValue, "PortfolioName");
		String marginLimitStatus = (String)fieldValue.get("MarginLimitStatus");
		// True when the result carries a non-empty margin limit name, the same test
		// createGraphView uses.
		boolean limitAlreadyExisting = (fieldValue.get("MarginLimitName") == null || ((String) fieldValue.get("MarginLimitName")).isEmpty()?
		        false : true);
		boolean deletedLimit = "D".equals(marginLimitStatus);
		String previousGraph = selectedGraph;

		// Status "R" is blanked in the row before the tree is updated, and the portfolio's graph
		// is dropped instead of redrawn.
		if ("R".equals(marginLimitStatus)) {
		    fieldValue.put("MarginLimitStatus", "");
		    marginTreeView.updateNode(fieldValue, portfolioKey);
		    removeGraphFor(portfolioKey);
		} else {
		    marginTreeView.updateNode(fieldValue, portfolioKey);
		    // onLimitSelected returns early for the key held in selectedGraph, so clearing it lets
		    // a later selection of the same row show its graph; previousGraph keeps the old value.
		    selectedGraph = null;
	        if (limitAlreadyExisting) {
		        // needGraphSet replaces the graph with a new one built from the result. Otherwise
		        // an existing graph only gets new lines, and a portfolio without a graph stays
		        // without one.
		        if (needGraphSet) {
		            GraphView view = (GraphView)graphView.get(portfolioKey);
		            if (view != null) {
	                    view.setVisible(false);
	                    view.removeAll();
	                    view = null;
	                }
		            graphView.remove(portfolioKey);
		            createGraphView(fieldValue, portfolioKey);
		        } else {
		            GraphView view = (GraphView)graphView.get(portfolioKey);
	                if (view != null) {
	                    view.setLines(buildMarginLines(fieldValue));
	                }
		        }
		    }
		    if (previousGraph != null) {
		        // Cleared first, so that selecting the row again shows its (maybe new) graph
		        marginTreeView.clearSelection();
		        marginTreeView.selectNode(previousGraph);
		        // Set back whatever the reselection did, so the same key is marked as on screen
		        // afterwards.
		        selectedGraph = previousGraph;
		    } else if (!deletedLimit) {
		        showGraphPanel(getEmptyGraphPanel());
                marginsRightTableView.resetFilter();
		    }
		}
	}

	@Override
	public void closeActionDialog() {
		if (marginActionDialog != null)
			marginActionDialog.dispose();
	}

	@Override
	public void requestDelete(Map fieldValue) {
		// Only OK asks the tool to delete. Cancel, or closing the box, returns another option and
		// restores the dialog.
		if (JOptionPane.showConfirmDialog(
				this, Messages.getString(getResourceBundle(), "DELETE_MARGIN_LIMIT_MSG"),
				Messages.getString(getResourceBundle(), "DELETE_MARGIN_LIMIT"),
				JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
			((RiskMarginsTool)getTool()).deleteMarginLimit(fieldValue);
		} else {
			marginActionDialog.restoreAfterCancel();
		}
	}

	/**
	 * Remove the margin calculation related graph view for the passed
	 * portfolio key
	 *
	 * @param portfolioKey	Key of the portfolio
	 */
	private void removeGraphFor(String portfolioKey) {
		// The graph is hidden and emptied before its entry goes. If it was the one on screen,
		// selectedGraph is cleared and the empty panel shown; a key without a graph changes
		// nothing but that check.
		GraphView view = (GraphView)graphView.get(portfolioKey);
		if (view != null) {
			view.setVisible(false);
			view.removeAll();
			view = null;
		}
		graphView.remove(portfolioKey);
		if (portfolioKey.equals(selectedGraph)) {
			selectedGraph = null;
            showGraphPanel(getEmptyGraphPanel());
		}
	}

	@Override
	public void onDeleteResult(Map fieldValue, boolean error) {
		if (error == true) {
			marginActionDialog.restoreAfterError();
			showError(
					(String)fieldValue.get("specification"),
					(String)fieldValue.get("className")
					);
		} else {
			String portfolioKey = getTool().buildLimitKey(fieldValue, "PortfolioName");
			// The deleted portfolio's graph goes, and the empty panel replaces it if it was on
			// screen, so a portfolio added again gets a new graph.
			removeGraphFor(portfolioKey);
			// The filter is reset because the table may still be filtered by the deleted
			// portfolio's positions or members.
			marginTreeView.removeNode(portfolioKey);
			marginsRightTableView.resetFilter();
		}
	}

	@Override
	public void plotValue(String key, double realTimeInit, Date baseValuationDate) {
		// Values for keys without a graph, such as portfolios with no margin limit name, are
		// logged at SEVERE and dropped.
		if (graphView.containsKey(key)) {
			((GraphView)graphView.get(key)).addValue(realTimeInit, baseValuationDate);
		} else
		    AppLogger.log(
					"RiskMarginLogger",
					Level.SEVERE,
					"Margin Limit: Cannot plot a value for non existing portfolio key -> " + key);
	}

	@Override
	public void onLimitSelected(Map fieldValue) {
		String portfolioKey = getTool().buildLimitKey(fieldValue, "PortfolioName");
		boolean isGraphAvailable = (fieldValue.get("MarginLimitName") != null &&
				!((String) fieldValue.get("MarginLimitName")).isEmpty() ? true : false);
		// Selecting the portfolio whose graph is shown does nothing, not even refiltering. A
		// portfolio without a limit is refiltered on every selection, since selectedGraph is then
		// null.
		if(portfolioKey.equals(selectedGraph)) {
			return;
		}
		boolean isCustom = "Custom".equals(fieldValue.get("Type"));
		// These lookups expect graphView to hold selectedGraph and, when a limit name is present,
		// portfolioKey too, as createGraphView builds it.
		if (selectedGraph != null) {
			((GraphView)graphView.get(selectedGraph)).setVisible(false);
		}
		if (isGraphAvailable) {
			selectedGraph = portfolioKey;
			((GraphView)graphView.get(selectedGraph)).setVisible(true);
	        showGraphPanel((JPanel)graphView.get(selectedGraph));
		} else {
			selectedGraph = null;
            showGraphPanel(getEmptyGraphPanel());
		}
		if (isCustom)
			showPositionsFilter((String)fieldValue.get("PositionKeysList"));
		else
			filterByMembers(fieldValue);
	}

	/**
	 * Action handler to show the contracts for a custom portfolio
	 *
	 * @param positionKeys	String containing a list of position keys separated by "|", those will be displayed
	 */
	private void showPositionsFilter(String positionKeys) {
		if (positionKeys == null || positionKeys.isEmpty()) {
			marginsRightTableView.resetFilter();
			return;
		}
		Map filterFieldValues = new HashMap();
		// Turns "a,b|c,d" into "a\b\|c\d" and, with the trailing backslash, into "a\b\|c\d\", so
		// each key takes the HiddenKey form "a\b\" again and the keys stay joined by "|".
		String mask = positionKeys.replaceAll(",", "\\\\").replaceAll(Pattern.quote("|"), "\\\\|");
		filterFieldValues.put("HiddenKey", mask + "\\");
		marginsRightTableView.applyFilter(filterFieldValues);
	}

	/**
	 * Action handler to apply the "Standard" portfolios filter
	 *
	 * @param fieldValue	Info of the selected Standard portfolio
	 */
	private void filterByMembers(Map fieldValue) {
		// Groups the "|"-joined "market,abi" pairs by market: "M1,111|M1,222|M2,*ALL" gives M1 →
		// [111, 222] and M2 → [*ALL], which AbiCodeFilter then matches against each row's MarketId
		// and AbiCode. MembersList and AccountType must be non-null, and each pair must contain a
		// comma.
		Map filterFieldValues = new HashMap();
		Map abiCodesMap = new HashMap();
		String accountType = (String)fieldValue.get("AccountType");
		String members = (String)fieldValue.get("MembersList");

        String[] memberEntries = members.split(Pattern.quote("|"));
        for (int i = 0; i < memberEntries.length; i++) {
            String[] values = memberEntries[i].split(",");
            String market = values[0];
            List abiCodes = (List)abiCodesMap.get(market);
            if (abiCodes == null) {
                abiCodes = new ArrayList();
                abiCodesMap.put(market, abiCodes);
            }
            abiCodes.add(values[1]);
        }

		// Account type "A" adds no account-type condition, so rows of every account type remain.
		if (!accountType.equals("A"))
			filterFieldValues.put("AccountType", accountType);
		marginsRightTableView.applyFilter(filterFieldValues);
        AbiCodeFilter fs = new AbiCodeFilter();
        fs.setColumn("MarketId");
        fs.setMembersAbiCodes(abiCodesMap);
        marginsRightTableView.addFilter("MarketId", fs);
	}

	@Override
	public void showAddDialog() {
		// Each show*Dialog method builds a new dialog and stores it in marginActionDialog, the one
		// that the result and delete handlers later restore or dispose.
		marginActionDialog = new MarginLimitDialog(this, Messages.getString(
		        getResourceBundle(), "ADD_MARGIN_LIMIT"), true, this,	FormConfig.ADD);
		marginActionDialog.pack();
		marginActionDialog.setLocationRelativeTo(this);
        marginActionDialog.setVisible(true);
	}

	@Override
	public void showModifyDialog(Map fieldValue) {
		marginActionDialog = new MarginLimitDialog(this, Messages.getString(
		        getResourceBundle(), "MODIFY_MARGIN_LIMIT"), true, this, FormConfig.MODIFY);
		marginActionDialog.pack();
		marginActionDialog.setLocationRelativeTo(this);
		// fillForm loads the row after pack, so the dialog is sized before the form is filled.
		marginActionDialog.fillForm(fieldValue);
		marginActionDialog.setVisible(true);
	}

	@Override
	public void showDeleteDialog(Map fieldValue) {
		marginActionDialog = new MarginLimitDialog(this, Messages.getString(
		        getResourceBundle(), "DELETE_MARGIN_LIMIT"), true, this, FormConfig.DELETE);
		marginActionDialog.pack();
		marginActionDialog.setLocationRelativeTo(this);
		marginActionDialog.fillForm(fieldValue);
		marginActionDialog.setVisible(true);
	}

	@Override
	public void reset() {
		// Clears the frame by running the successful-delete path for each portfolio row, so each
		// graph, tree node and the filter go.
		Iterator portfolios = marginTreeView.getNodeDataList().iterator();
		while (portfolios.hasNext())
			onDeleteResult((Map)portfolios.next(), false);
	}

	@Override
	public JPanel createRightPanel() {
	    // createRightPanel and createLeftPanel assign fields. When they are called from the
	    // superclass constructor, as the constructor above requires for the table, those fields
	    // must have no initializer, which would overwrite the value once super returns.
	    return createMarginsTable();
	}

	@Override
	public JPanel createLeftPanel() {
	    return createMarginTree();
	}

    @Override
    public void setStatus(String status, String msg) {
        // Any status change also clears the positions table filter.
        super.setStatus(status, msg);
        marginsRightTableView.resetFilter();
    }

    public void addToCustomPortfolio(String selectedContractKey) {

        // Collects the Custom rows from the tree and offers them, with the comma-form key, in a
        // CustomPortfolioDialog; with none, a message is shown instead.
        boolean customFound = false;
        List all = this.marginTreeView.getNodeDataList();
        List customs = new ArrayList();
        if (!all.isEmpty()) {
            Iterator it = all.iterator();
            Map map;
            while (it.hasNext()) {
                map = (Map)it.next();
                if ("Custom".equals(map.get("Type"))) {
                    customs.add(map);
                }
            }
            customFound = !customs.isEmpty();
        }
        if (customFound) {
            CustomPortfolioDialog dlg = new CustomPortfolioDialog(this,
                    Messages.getString(this.getResourceBundle(), "ADD_TO_PORTFOLIO"));
            dlg.setPortfolios(customs, selectedContractKey);
            // A null parent centres the dialog on screen, and since this runs before pack, the
            // centring uses the unpacked size.
            dlg.setLocationRelativeTo(null);
            dlg.pack();
            dlg.setVisible(true);
        }
        else {
            showMessage(
                    "No Custom Portfolio available",
                    Messages.getString(getResourceBundle(), "ADD_TO_PORTFOLIO")
            );
        }
    }
}
