/*
 * Defines the limit tree for trade limits: a root column keyed by TradeLimitName with one child
 * column per limit field, each labelled from the resource bundle. An add button opens the add
 * dialog through AddButtonListener. Column keys are the same map keys the frame reads from limit
 * maps, so each node shows the values stored under those keys.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.trades;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.ListPanel;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.PanelHandler;

import javax.swing.JButton;

import unnamed.FormContext;
import unnamed.Messages;
import unnamed.TreeColumn;

public class TradeTreeView extends ListPanel {

    public TradeTreeView(FormContext cxt, PanelHandler handler) {
        super(cxt, handler);
    }

    @Override
    protected TreeColumn createColumns() {
        // The root key must stay the same field the frame passes to buildLimitKey for node ids and
        // TradeActionDialog collects; otherwise the displayed name and the lookup key diverge.
        TreeColumn view = new TreeColumn();
        view.setKey("TradeLimitName");
        view.setLabel(Messages.getString(getResourceBundle(), "TRADE_LIMIT_NAME"));

        {
            // Each column sits in its own block so the name col can be reused, and the children
            // are added in this order.
            TreeColumn col = new TreeColumn();
            col.setKey("MarketId");
            col.setLabel(Messages.getString(getResourceBundle(), "MARKET"));
            // Exactly three columns are marked required: MarketId, ExpirationDate and StrikePrice.
            // These keys, along with ProductGroup, ProductType and PutCall, are also read by
            // onLimitSelected to build the table filters, so they must match the map keys.
            col.setRequired(true);
            view.addChild(col);
        }

        {
            TreeColumn col = new TreeColumn();
            col.setKey("AbiCode");
            col.setLabel(Messages.getString(getResourceBundle(), "ABI_CODE"));
            view.addChild(col);
        }

        {
            TreeColumn col = new TreeColumn();
            col.setKey("ProductGroup");
            col.setLabel(Messages.getString(getResourceBundle(), "PRODUCT_GROUP"));
            view.addChild(col);
        }

        {
            TreeColumn col = new TreeColumn();
            col.setKey("AccountType");
            col.setLabel(Messages.getString(getResourceBundle(), "ACCOUNT_TYPE"));
            view.addChild(col);
        }

        {
            TreeColumn col = new TreeColumn();
            // ProductType and PutCall may hold A, which onLimitSelected turns into an empty filter
            // value.
            col.setKey("ProductType");
            col.setLabel(Messages.getString(getResourceBundle(), "PRODUCT_TYPE"));
            view.addChild(col);
        }

        {
            TreeColumn col = new TreeColumn();
            col.setKey("PutCall");
            col.setLabel(Messages.getString(getResourceBundle(), "PUT_CALL"));
            view.addChild(col);
        }

        {
            TreeColumn col = new TreeColumn();
            col.setKey("ExpirationDate");
            col.setLabel(Messages.getString(getResourceBundle(), "EXPIRATION_DATE"));
            col.setRequired(true);
            view.addChild(col);
        }

        {
            TreeColumn col = new TreeColumn();
            col.setKey("StrikePrice");
            col.setLabel(Messages.getString(getResourceBundle(), "STRIKE_PRICE"));
            col.setRequired(true);
            view.addChild(col);
        }

        {
            TreeColumn col = new TreeColumn();
            // The indicator and the three limit values are displayed only, because no filter in
            // the frame reads them.
            col.setKey("LimitIndicator");
            col.setLabel(Messages.getString(getResourceBundle(), "LIMIT_INDICATOR"));
            view.addChild(col);
        }

        {
            TreeColumn col = new TreeColumn();
            col.setKey("Limit1");
            col.setLabel(Messages.getString(getResourceBundle(), "LIMIT1"));
            view.addChild(col);
        }

        {
            TreeColumn col = new TreeColumn();
            col.setKey("Limit2");
            col.setLabel(Messages.getString(getResourceBundle(), "LIMIT2"));
            view.addChild(col);
        }

        {
            TreeColumn col = new TreeColumn();
            col.setKey("Limit3");
            col.setLabel(Messages.getString(getResourceBundle(), "LIMIT3"));
            view.addChild(col);
        }

        {
            TreeColumn col = new TreeColumn();
            col.setKey("CreationDate");
            col.setLabel(Messages.getString(getResourceBundle(), "CREATION_DATE"));
            view.addChild(col);
        }

        {
            TreeColumn col = new TreeColumn();
            col.setKey("ModifyDate");
            col.setLabel(Messages.getString(getResourceBundle(), "MODIFY_DATE"));
            view.addChild(col);
        }

        return view;
    }

    @Override
    protected JButton createAddButton() {
        // The listener keeps this view, so a click reaches the handler given to the constructor,
        // which is the frame in RiskTradesToolFrame.
        JButton b = new JButton(Messages.getString(getResourceBundle(), "ADD"));
        b.addActionListener(new AddButtonListener(this));
        return b;
    }

}
