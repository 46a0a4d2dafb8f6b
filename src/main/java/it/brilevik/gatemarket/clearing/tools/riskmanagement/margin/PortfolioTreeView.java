/*
 * Portfolio list panel whose title and column labels are looked up in the panel's resource bundle.
 * createColumns builds one root column keyed by portfolio name, with the other portfolio fields as
 * its children, two of them hidden. createAddButton wires an "ADD" button to an AddButtonListener
 * that reaches back to this view's handler. The column keys match the map keys that
 * RiskMarginsToolFrame reads from portfolio rows.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.margin;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.ListPanel;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.PanelHandler;

import javax.swing.JButton;

import unnamed.FormContext;
import unnamed.Messages;
import unnamed.TreeColumn;

public class PortfolioTreeView extends ListPanel {

    public PortfolioTreeView(FormContext context, PanelHandler handler) {
        super(context, handler);
        setTitle(Messages.getString(getResourceBundle(),
                "PORTFOLIOS"));
    }

    /**
     * The addButtons flag goes to ListPanel unchanged, and the title is set the same way as in the
     * two-argument constructor.
     */
    public PortfolioTreeView(FormContext context, PanelHandler handler,
            boolean addButtons) {
        super(context, handler, addButtons);
        setTitle(Messages.getString(getResourceBundle(),
                "PORTFOLIOS"));
    }

    /**
     * Each child is created, keyed, labelled and added in turn, so the order of the addChild calls
     * is the order the children hold under the root. A new column's key must match the row map key
     * exactly, for example "PositionKeysList" as written by the frame's add-position methods.
     */
    @Override
    protected TreeColumn createColumns() {

        TreeColumn columns = new TreeColumn();
        columns.setKey("PortfolioName");
        columns.setLabel(Messages.getString(getResourceBundle(),
                "PORTFOLIO_NAME"));

        TreeColumn marginLimitName = new TreeColumn();
        marginLimitName.setKey("MarginLimitName");
        marginLimitName.setLabel(Messages.getString(getResourceBundle(),
                "MARGIN_LIMIT_NAME"));
        columns.addChild(marginLimitName);

        TreeColumn abi = new TreeColumn();
        abi.setKey("AbiCode");
        abi.setLabel(Messages.getString(getResourceBundle(),
                "ABI_CODE"));
        columns.addChild(abi);

        TreeColumn portfolioType = new TreeColumn();
        portfolioType.setKey("Type");
        portfolioType.setLabel(Messages.getString(
                getResourceBundle(), "PORTFOLIO_TYPE"));
        columns.addChild(portfolioType);

        TreeColumn membersList = new TreeColumn();
        membersList.setKey("MembersList");
        membersList.setLabel(Messages.getString(getResourceBundle(),
                "MEMBERS_LIST"));
        // Hidden yet kept: the frame's Standard filter splits the "MembersList" value,
        // "market,abi" pairs joined by "|", from the selected portfolio row.
        membersList.setHidden(true);
        columns.addChild(membersList);

        TreeColumn positionKeyList = new TreeColumn();
        positionKeyList.setKey("PositionKeysList");
        positionKeyList.setLabel(Messages.getString(getResourceBundle(),
                "POSITIONS_LIST"));
        // Hidden too; for Custom portfolios this value is the "|"-joined list of comma-form
        // position keys that the frame appends to and filters the table by.
        positionKeyList.setHidden(true);
        columns.addChild(positionKeyList);

        TreeColumn accountType = new TreeColumn();
        accountType.setKey("AccountType");
        accountType.setLabel(Messages.getString(getResourceBundle(),
                "ACCOUNT_TYPE"));
        columns.addChild(accountType);

        TreeColumn creationDate = new TreeColumn();
        creationDate.setKey("CreationDate");
        creationDate.setLabel(Messages.getString(getResourceBundle(),
                "CREATION_DATE"));
        columns.addChild(creationDate);

        TreeColumn modificationDate = new TreeColumn();
        modificationDate.setKey("ModifyDate");
        modificationDate.setLabel(Messages.getString(getResourceBundle(),
                "MODIFY_DATE"));
        columns.addChild(modificationDate);

        TreeColumn portfolioStatus = new TreeColumn();
        portfolioStatus.setKey("PortfolioStatus");
        // Fixed English text instead of a bundle key, so this label stays the same in every
        // locale; the same holds for "Margin Limit Status" below.
        portfolioStatus.setLabel("Portfolio Status");
        columns.addChild(portfolioStatus);

        TreeColumn initialMargin = new TreeColumn();
        initialMargin.setKey("InitialMargin");
        initialMargin.setLabel(Messages.getString(getResourceBundle(),
                "INITIAL_MARGIN"));
        columns.addChild(initialMargin);

        TreeColumn limit1 = new TreeColumn();
        limit1.setKey("Limit1");
        limit1.setLabel(Messages.getString(getResourceBundle(),
                "LIMIT1"));
        columns.addChild(limit1);

        TreeColumn limit2 = new TreeColumn();
        limit2.setKey("Limit2");
        limit2.setLabel(Messages.getString(getResourceBundle(),
                "LIMIT2"));
        columns.addChild(limit2);

        TreeColumn limit3 = new TreeColumn();
        limit3.setKey("Limit3");
        limit3.setLabel(Messages.getString(getResourceBundle(),
                "LIMIT3"));
        columns.addChild(limit3);

        TreeColumn marginLimitStatus = new TreeColumn();
        marginLimitStatus.setKey("MarginLimitStatus");
        marginLimitStatus.setLabel("Margin Limit Status");
        columns.addChild(marginLimitStatus);

        return columns;
    }

    /**
     * The listener holds this view rather than the handler, so the handler is read at click time.
     */
    @Override
    protected JButton createAddButton() {
        JButton addButton = new JButton(
                Messages.getString(getResourceBundle(), "ADD"));
        addButton.addActionListener(new AddButtonListener(this));
        return addButton;
    }

}
