/*
 * Describes the fields of a position limit as a tree of columns and supplies the add button for
 * the list. createColumns builds a root keyed PositionLimitName with fifteen child columns, three
 * of which are marked required: market, expiration date and strike price. Each label is looked up
 * in the panel's resource bundle by a message key. The add button passes its clicks through
 * AddButtonListener to the handler reached from this panel.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.positions;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.ListPanel;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.PanelHandler;

import javax.swing.JButton;

import unnamed.TreeColumn;
import unnamed.FormContext;
import unnamed.Messages;

/**
 * List panel with the fields of a position limit.
 **/
public class PositionLimitFormPanel extends ListPanel {

    public PositionLimitFormPanel(FormContext context,
				  PanelHandler listener) {
	// The context and handler are passed to ListPanel unchanged; this class keeps no state of its
	// own.
	super(context, listener);
    }

    /**
     * Builds the field tree: the limit name as root, the limit fields as children.
     *
     * @return the root field
     **/
    @Override
    protected TreeColumn createColumns() {
	TreeColumn root = new TreeColumn();
	// node is reused, but each block assigns a fresh TreeColumn before setting its key, so no two
	// children share one object.
	TreeColumn node;

	// Only the root carries the limit name; every other field is a direct child of it, and none is
	// nested deeper.
	root.setKey("PositionLimitName");
	root.setLabel(Messages.getString(getResourceBundle(), "POSITIONS_LIMIT_NAME"));

	node = new TreeColumn();
	node.setKey("MarketId");
	node.setLabel(Messages.getString(getResourceBundle(), "MARKET"));
	// Only MarketId, ExpirationDate and StrikePrice call setRequired(true); the other children
	// keep whatever default TreeColumn gives them.
	node.setRequired(true);
	root.addChild(node);

	node = new TreeColumn();
	node.setKey("AbiCode");
	node.setLabel(Messages.getString(getResourceBundle(), "ABI_CODE"));
	root.addChild(node);

	node = new TreeColumn();
	node.setKey("ProductGroup");
	node.setLabel(Messages.getString(getResourceBundle(), "PRODUCT_GROUP"));
	root.addChild(node);

	node = new TreeColumn();
	node.setKey("AccountType");
	node.setLabel(Messages.getString(getResourceBundle(), "ACCOUNT_TYPE"));
	root.addChild(node);


	node = new TreeColumn();
	node.setKey("ProductType");
	node.setLabel(Messages.getString(getResourceBundle(), "PRODUCT_TYPE"));
	root.addChild(node);


	node = new TreeColumn();
	node.setKey("PutCall");
	node.setLabel(Messages.getString(getResourceBundle(), "PUT_CALL"));
	root.addChild(node);


	node = new TreeColumn();
	node.setKey("ExpirationDate");
	node.setLabel(Messages.getString(getResourceBundle(), "EXPIRATION_DATE"));
	node.setRequired(true);
	root.addChild(node);


	node = new TreeColumn();
	node.setKey("StrikePrice");
	node.setLabel(Messages.getString(getResourceBundle(), "STRIKE_PRICE"));
	node.setRequired(true);
	root.addChild(node);


	node = new TreeColumn();
	node.setKey("LimitIndicator");
	node.setLabel(Messages.getString(getResourceBundle(), "LIMIT_INDICATOR"));
	root.addChild(node);


	node = new TreeColumn();
	node.setKey("Limit1");
	node.setLabel(Messages.getString(getResourceBundle(), "LIMIT1"));
	root.addChild(node);


	node = new TreeColumn();
	node.setKey("Limit2");
	node.setLabel(Messages.getString(getResourceBundle(), "LIMIT2"));
	root.addChild(node);


	node = new TreeColumn();
	node.setKey("Limit3");
	node.setLabel(Messages.getString(getResourceBundle(), "LIMIT3"));
	root.addChild(node);

	node = new TreeColumn();
	node.setKey("CrossStrikeNetting");
	node.setLabel(Messages.getString(getResourceBundle(), "CROSS_STRIKE_NETTING"));
	root.addChild(node);

	node = new TreeColumn();
	node.setKey("CreationDate");
	node.setLabel(Messages.getString(getResourceBundle(), "CREATION_DATE"));
	// CreationDate and ModifyDate are ordinary children here, with no required flag, like the
	// limit values above.
	root.addChild(node);

	node = new TreeColumn();
	node.setKey("ModifyDate");
	node.setLabel(Messages.getString(getResourceBundle(), "MODIFY_DATE"));
	root.addChild(node);

	// The children are added in the order of the blocks above, so moving a block changes where
	// that field sits among its siblings.
	return root;
    }

    @Override
    protected JButton createAddButton() {
	JButton button = new JButton(Messages.getString(getResourceBundle(), "ADD"));
	// The listener keeps a reference to this panel and reads its handler only when clicked, not
	// when the button is built.
	button.addActionListener(new AddButtonListener(this));
	return button;
    }

    @Override
    protected boolean hasModifyAndDelete() {
	// No command modifies or deletes a position limit.
	return false;
    }
}
