/*
 * Builds and drives the trade-limit window: a limit tree on the left, an alarm table at the top
 * right and a series table at the bottom right. The tool feeds onAddResult, onModifyResult and
 * onDeleteResult with server maps, and these keep tree nodes keyed by buildLimitKey on
 * TradeLimitName. onLimitSelected filters both tables from the chosen limit's fields, and the
 * series table is refilled from the SubscribeSeries data component. User actions go from
 * TradeActionDialog into requestAdd, requestModify and requestDelete, which submit commands. The
 * submit tasks then close the dialog or report an error through the same result methods.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.trades;

import it.brilevik.gatemarket.clearing.ClearingContext;
import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.RiskManagementFrame;
import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;

import unnamed.FormConfig;
import unnamed.Messages;

public class RiskTradesToolFrame extends RiskManagementFrame {

    /**
     * These fields are declared without initializers because an explicit initializer runs after
     * the super constructor and would overwrite a view assigned while it ran. The three views are
     * assigned only in the create methods below.
     */
    private TradesRightTopTableView tradesRightTopTableView;
    private TradesRightTableView tradesRightTableView;
    private TradeTreeView tradeTreeView;
    /**
     * Each show dialog call replaces this dialog, and the request and result methods act on the
     * latest one.
     */
    private TradeActionDialog tradeActionDialog;

    /**
     * This holds the key of the limit last passed to onLimitSelected, built like the tree ids, and
     * onModifyResult reselects it.
     */
    private String selectedLimitKey;


    public RiskTradesToolFrame(String title, RiskTradesTool tool) {
        super(title, tool);

        // These calls use the views assigned by the create methods, so those must have run within
        // super(title, tool).
        tradesRightTableView.clearRows();
        tradesRightTopTableView.clearRows();

        // The bottom table is fed the series rows, which carry the columns of its filter: all of
        // them at start and when a limit is selected (a removed limit clears the table), and each
        // row that changes.
        final PositionsTableModel series = DataComponentFactory.getDataComponent("SubscribeSeries").getTableModel();
        Runnable feed = () -> {
            List rows = new ArrayList();
            for (int i = 0; i < series.getRowCount(); i++)
                rows.add(series.getRow(i));
            tradesRightTableView.setRows(rows);
        };
        feed.run();
        // Every tree selection change refills the series table with all series rows.
        tradeTreeView.tree.addTreeSelectionListener(e -> feed.run());
        series.addTableModelListener(e -> {
            // TableModelEvent bounds are clamped: a header event reports -1 and a whole-table
            // change reports Integer.MAX_VALUE as the last row. So with 5 rows, a full change
            // pushes rows 0 to 4. Delete events are skipped, and each pushed row also refreshes
            // the frame.
            for (int i = Math.max(e.getFirstRow(), 0); e.getType() != TableModelEvent.DELETE && i <= Math.min(e.getLastRow(), series.getRowCount() - 1); i++)
                onRowUpdate(series.getRow(i), true);
        });
    }

    @Override
    public void reset() {
        // The window is cleared by treating each node's map as a successful deletion. That removes
        // the node, empties the series table and reloads the alarm table.
        List nodes = tradeTreeView.getNodeDataList();
        for (Object ob : nodes) {
            Map limitParams = (Map) ob;
            onDeleteResult(limitParams, false);
        }
    }

    @Override
    public void onDataChanged(String marketId, String marketIdDescription) {
        super.onDataChanged(marketId, marketIdDescription);
        // A market change empties both tables.
        tradesRightTableView.clearRows();
        tradesRightTopTableView.clearRows();
    }

    public TradeTreeView createTreeView() {
        tradeTreeView = new TradeTreeView(this, this);
        return tradeTreeView;
    }

    @Override
    public JPanel createRightPanel() {
        tradesRightTableView = new TradesRightTableView(this, ClearingContext.today, this);
        return tradesRightTableView;
    }

    @Override
    protected JPanel createRightTopPanel() {
        tradesRightTopTableView = new TradesRightTopTableView(this, ClearingContext.today, this);
        return tradesRightTopTableView;
    }


    /**
     * The id is the buildLimitKey value that later updates and removals use to find this node.
     */
    public void showInTree(Map params, String id) {
        tradeTreeView.addNode(params, id);
    }

    /**
     * A null row skips the add but still refreshes the frame when refreshRightTable is true.
     */
    public void onRowUpdate(Map params, boolean refreshRightTable) {
        if (params != null)
            tradesRightTableView.addRow(params, 0);

        if (refreshRightTable)
            refreshFrame();
    }

    @Override
    public void showAlarm(Map params) {
        // Null alarms are ignored.
        if (params != null)
            tradesRightTopTableView.addRow(params, 0);
    }

    @Override
    public void onLimitSelected(Map params) {
        // The alarm filter is reset before the new one is applied.
        tradesRightTopTableView.resetFilter();

        selectedLimitKey = getTool().buildLimitKey(params, "TradeLimitName");

        Map rightTopParams = new HashMap();

        // The alarm table gets MarketId with | turned into commas, the form onAlarmNotification
        // gives alarm rows. The series table gets MarketId unchanged.
        rightTopParams.put("MarketId", ((String) params.get("MarketId")).replaceAll(Pattern.quote("|"), ","));
        rightTopParams.put("TradeLimitName", params.get("TradeLimitName"));
        rightTopParams.put("AbiCode", params.get("AbiCode"));

        // A PutCall of A becomes an empty string in the series filter, and any other value passes
        // as is.
        String callput = (String) params.get("PutCall");
        if ("A".equals(callput))
            callput = "";

        Map rightBottomParams = new HashMap();
        rightBottomParams.put("PutCall", callput);
        rightBottomParams.put("MarketId", params.get("MarketId"));
        rightBottomParams.put("ExpirationDate", params.get("ExpirationDate"));
        rightBottomParams.put("StrikePrice", params.get("StrikePrice"));
        rightBottomParams.put("ProductGroup", params.get("ProductGroup"));

        // ProductType enters the filter only when present and non-empty, and there too A becomes
        // an empty string. PutCall, by contrast, is always put, even when null.
        String prodType = (String) params.get("ProductType");
        if (prodType != null && !prodType.isEmpty()) {
            if (prodType.equals("A"))
                prodType = "";

            rightBottomParams.put("ProductType", prodType);
        }

        tradesRightTopTableView.applyFilter(rightTopParams);
        tradesRightTableView.applyFilter(rightBottomParams);
    }


    @Override
    public void showAddDialog() {
        // The add form opens empty. The modify and delete variants below fill it from the limit's
        // map before showing it.
        tradeActionDialog = new TradeActionDialog(
                this, Messages.getString(getResourceBundle(), "ADD_TRADE_LIMIT"),
                true, this, FormConfig.ADD
        );

        tradeActionDialog.pack();
        tradeActionDialog.setLocationRelativeTo(this);
        tradeActionDialog.setVisible(true);
    }

    @Override
    public void showModifyDialog(Map params) {
        tradeActionDialog = new TradeActionDialog(
                this, Messages.getString(getResourceBundle(), "MODIFY_TRADE_LIMIT"),
                true, this, FormConfig.MODIFY
        );

        tradeActionDialog.pack();
        tradeActionDialog.setLocationRelativeTo(this);
        tradeActionDialog.fillForm(params);
        tradeActionDialog.setVisible(true);
    }

    @Override
    public void showDeleteDialog(Map params) {
        tradeActionDialog = new TradeActionDialog(
                this, Messages.getString(getResourceBundle(), "DELETE_TRADE_LIMIT"),
                true, this, FormConfig.DELETE
        );

        tradeActionDialog.pack();
        tradeActionDialog.setLocationRelativeTo(this);
        tradeActionDialog.fillForm(params);
        tradeActionDialog.setVisible(true);
    }


    @Override
    public void requestAdd(Map params) {
        ((RiskTradesTool) getTool()).submitParameter(params);
    }

    @Override
    public void onAddResult(Map params, boolean isError) {
        // On error the map holds only className and specification from onSubmitResponse, so the
        // dialog is restored and the error shown. On success, a key that already has a node goes
        // through onModifyResult instead of adding a second node.
        if (isError) {
            tradeActionDialog.restoreAfterError();
            showError((String) params.get("specification"), (String) params.get("className"));
        } else {
            String id = getTool().buildLimitKey(params, "TradeLimitName");

            if (tradeTreeView.containsNode(id)) {
                onModifyResult(params, false, false);
            } else {
                showInTree(params, id);
            }

        }
    }


    @Override
    public void requestModify(Map params) {
        ((RiskTradesTool) getTool()).submitParameterChange(params);
    }

    @Override
    public void onModifyResult(Map params, boolean isError, boolean justFirst) {
        if (isError) {
            tradeActionDialog.restoreAfterError();
            showError((String) params.get("specification"), (String) params.get("className"));
        } else {
            // The node is updated in place and the alarm table reloaded. The remembered selection
            // is then reselected; if there is none, the series table is emptied.
            String id = getTool().buildLimitKey(params, "TradeLimitName");

            tradeTreeView.updateNode(params, id);

            tradesRightTopTableView.reloadView();

            if (selectedLimitKey != null) {
                tradeTreeView.selectNode(selectedLimitKey);
            } else {
                tradesRightTableView.clearRows();
            }
        }
    }


    @Override
    public void closeActionDialog() {
        // This does nothing when no dialog was ever opened.
        if (tradeActionDialog != null) {
            tradeActionDialog.dispose();
        }
    }


    @Override
    public void requestDelete(Map params) {
        // Deletion is confirmed first. Cancel, or closing the prompt, returns something other than
        // OK_OPTION and hands the dialog to restoreAfterCancel.
        int option = JOptionPane.showConfirmDialog(
                this,
                Messages.getString(getResourceBundle(), "DELETE_TRADE_LIMIT_MSG"),
                Messages.getString(getResourceBundle(), "DELETE_TRADE_LIMIT"),
                JOptionPane.OK_CANCEL_OPTION
        );


        if (option == JOptionPane.OK_OPTION) {
            ((RiskTradesTool) getTool()).submitParameterDelete(params);
        } else {
            tradeActionDialog.restoreAfterCancel();
        }
    }

    @Override
    public void onDeleteResult(Map params, boolean isError) {
        if (isError) {
            tradeActionDialog.restoreAfterError();
            showError((String) params.get("specification"), (String) params.get("className"));
        } else {
            // Removing a limit empties the series table whichever limit is selected, then reloads
            // the alarm table.
            String id = getTool().buildLimitKey(params, "TradeLimitName");

            tradeTreeView.removeNode(id);

            tradesRightTableView.clearRows();
            tradesRightTopTableView.reloadView();
        }
    }


    @Override
    public JPanel createLeftPanel() {
        return createTreeView();
    }
}
