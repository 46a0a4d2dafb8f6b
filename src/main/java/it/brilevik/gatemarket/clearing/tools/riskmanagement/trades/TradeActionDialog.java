/*
 * Adapts the shared limit dialog to trade limits. The name label reads as a trade limit name,
 * collected values carry the name field under TradeLimitName, and fillForm sets that field from
 * the same key.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.trades;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.LimitActionDialog;

import java.util.Map;

import javax.swing.JPanel;

import unnamed.FormContext;
import unnamed.FormConfig;
import unnamed.FormHandler;
import unnamed.Messages;

public class TradeActionDialog extends LimitActionDialog {

    public TradeActionDialog(FormContext cxt, String title, boolean modal, FormHandler handler, FormConfig conf) {

        super(cxt, title, modal, handler, conf);
    }

    @Override
    protected JPanel createFormPanel() {
        JPanel formPanel = super.createFormPanel();

        // The label text is set after the superclass builds the panel, replacing whatever text it
        // gave.
        limitNameLbl.setText(Messages.getString(getResourceBundle(), "TRADE_LIMIT_NAME"));

        return formPanel;
    }

    @Override
    protected Map collectFormValues() {
        Map params = super.collectFormValues();
        // TradeLimitName is the key the frame passes to buildLimitKey and the tree's root column
        // uses.
        params.put("TradeLimitName", limitName.getText());
        return params;
    }

    @Override
    public void fillForm(Map params) {
        super.fillForm(params);

        limitName.setText((String) params.get("TradeLimitName"));
    }
}
