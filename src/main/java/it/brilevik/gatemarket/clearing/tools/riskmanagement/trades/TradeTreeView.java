package it.brilevik.gatemarket.clearing.tools.riskmanagement.trades;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.ListPanel;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.PanelHandler;

import javax.swing.JButton;

import unnamed.FormContext;
import unnamed.Messages;
import unnamed.TableConfig;

public class TradeTreeView extends ListPanel {

    public TradeTreeView(FormContext cxt, PanelHandler handler) {
        super(cxt, handler);
    }

    @Override
    protected TableConfig createTableConfig() {
        // The tree is keyed by TradeLimitName. Each column key is a notification map key, and
        // MarketId, ExpirationDate and StrikePrice are marked as required.
        TableConfig view = new TableConfig();
        view.setKey("TradeLimitName");
        view.setTitle(Messages.getString(getPanelLanguage(), "TRADE_LIMIT_NAME"));

        {
            TableConfig col = new TableConfig();
            col.setKey("MarketId");
            col.setTitle(Messages.getString(getPanelLanguage(), "MARKET"));
            col.setRequired(true);
            view.addColumn(col);
        }

        {
            TableConfig col = new TableConfig();
            col.setKey("AbiCode");
            col.setTitle(Messages.getString(getPanelLanguage(), "ABI_CODE"));
            view.addColumn(col);
        }

        {
            TableConfig col = new TableConfig();
            col.setKey("ProductGroup");
            col.setTitle(Messages.getString(getPanelLanguage(), "PRODUCT_GROUP"));
            view.addColumn(col);
        }

        {
            TableConfig col = new TableConfig();
            col.setKey("AccountType");
            col.setTitle(Messages.getString(getPanelLanguage(), "ACCOUNT_TYPE"));
            view.addColumn(col);
        }

        {
            TableConfig col = new TableConfig();
            col.setKey("ProductType");
            col.setTitle(Messages.getString(getPanelLanguage(), "PRODUCT_TYPE"));
            view.addColumn(col);
        }

        {
            TableConfig col = new TableConfig();
            col.setKey("PutCall");
            col.setTitle(Messages.getString(getPanelLanguage(), "PUT_CALL"));
            view.addColumn(col);
        }

        {
            TableConfig col = new TableConfig();
            col.setKey("ExpirationDate");
            col.setTitle(Messages.getString(getPanelLanguage(), "EXPIRATION_DATE"));
            col.setRequired(true);
            view.addColumn(col);
        }

        {
            TableConfig col = new TableConfig();
            col.setKey("StrikePrice");
            col.setTitle(Messages.getString(getPanelLanguage(), "STRIKE_PRICE"));
            col.setRequired(true);
            view.addColumn(col);
        }

        {
            TableConfig col = new TableConfig();
            col.setKey("LimitIndicator");
            col.setTitle(Messages.getString(getPanelLanguage(), "LIMIT_INDICATOR"));
            view.addColumn(col);
        }

        {
            TableConfig col = new TableConfig();
            col.setKey("Limit1");
            col.setTitle(Messages.getString(getPanelLanguage(), "LIMIT1"));
            view.addColumn(col);
        }

        {
            TableConfig col = new TableConfig();
            col.setKey("Limit2");
            col.setTitle(Messages.getString(getPanelLanguage(), "LIMIT2"));
            view.addColumn(col);
        }

        {
            TableConfig col = new TableConfig();
            col.setKey("Limit3");
            col.setTitle(Messages.getString(getPanelLanguage(), "LIMIT3"));
            view.addColumn(col);
        }

        {
            TableConfig col = new TableConfig();
            col.setKey("CreationDate");
            col.setTitle(Messages.getString(getPanelLanguage(), "CREATION_DATE"));
            view.addColumn(col);
        }

        {
            TableConfig col = new TableConfig();
            col.setKey("ModifyDate");
            col.setTitle(Messages.getString(getPanelLanguage(), "MODIFY_DATE"));
            view.addColumn(col);
        }

        return view;
    }

    @Override
    protected JButton createAddButton() {
        JButton b = new JButton(Messages.getString(getPanelLanguage(), "ADD"));
        b.addActionListener(new AddButtonListener(this));
        return b;
    }

}
