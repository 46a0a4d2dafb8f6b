package it.brilevik.gatemarket.clearing.tools.riskmanagement.positions;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.ListPanel;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.PanelHandler;

import javax.swing.JButton;

import unnamed.FieldDefinition;
import unnamed.FormContext;
import unnamed.Messages;

/**
 * List panel with the fields of a position limit.
 **/
public class PositionLimitFormPanel extends ListPanel {

    public PositionLimitFormPanel(FormContext context,
				  PanelHandler listener) {
	super(context, listener);
    }

    /**
     * Builds the field tree: the limit name as root, the limit fields as children.
     *
     * @return the root field
     **/
    @Override
    protected FieldDefinition createFieldList() {
	// The root field carries the limit name, and every limit field is added under it as a child.
	FieldDefinition root = new FieldDefinition();
	FieldDefinition node;

	root.setName("PositionLimitName");
	root.setLabel(Messages.getString(getContext(), "POSITIONS_LIMIT_NAME"));

	node = new FieldDefinition();
	node.setName("MarketId");
	node.setLabel(Messages.getString(getContext(), "MARKET"));
	// Only market, expiration date and strike price are marked mandatory; all other fields are
	// left optional.
	node.setMandatory(true);
	root.addField(node);

	node = new FieldDefinition();
	node.setName("AbiCode");
	node.setLabel(Messages.getString(getContext(), "ABI_CODE"));
	root.addField(node);

	node = new FieldDefinition();
	node.setName("ProductGroup");
	node.setLabel(Messages.getString(getContext(), "PRODUCT_GROUP"));
	root.addField(node);

	node = new FieldDefinition();
	node.setName("AccountType");
	node.setLabel(Messages.getString(getContext(), "ACCOUNT_TYPE"));
	root.addField(node);


	node = new FieldDefinition();
	node.setName("ProductType");
	node.setLabel(Messages.getString(getContext(), "PRODUCT_TYPE"));
	root.addField(node);


	node = new FieldDefinition();
	node.setName("PutCall");
	node.setLabel(Messages.getString(getContext(), "PUT_CALL"));
	root.addField(node);


	node = new FieldDefinition();
	node.setName("ExpirationDate");
	node.setLabel(Messages.getString(getContext(), "EXPIRATION_DATE"));
	node.setMandatory(true);
	root.addField(node);


	node = new FieldDefinition();
	node.setName("StrikePrice");
	node.setLabel(Messages.getString(getContext(), "STRIKE_PRICE"));
	node.setMandatory(true);
	root.addField(node);


	node = new FieldDefinition();
	node.setName("LimitIndicator");
	node.setLabel(Messages.getString(getContext(), "LIMIT_INDICATOR"));
	root.addField(node);


	// The three limit values are separate fields alongside the limit indicator, each with its own
	// message key.
	node = new FieldDefinition();
	node.setName("Limit1");
	node.setLabel(Messages.getString(getContext(), "LIMIT1"));
	root.addField(node);


	node = new FieldDefinition();
	node.setName("Limit2");
	node.setLabel(Messages.getString(getContext(), "LIMIT2"));
	root.addField(node);


	node = new FieldDefinition();
	node.setName("Limit3");
	node.setLabel(Messages.getString(getContext(), "LIMIT3"));
	root.addField(node);

	node = new FieldDefinition();
	node.setName("CrossStrikeNetting");
	node.setLabel(Messages.getString(getContext(), "CROSS_STRIKE_NETTING"));
	root.addField(node);

	// Creation and modify dates are listed after the editable fields.
	node = new FieldDefinition();
	node.setName("CreationDate");
	node.setLabel(Messages.getString(getContext(), "CREATION_DATE"));
	root.addField(node);

	node = new FieldDefinition();
	node.setName("ModifyDate");
	node.setLabel(Messages.getString(getContext(), "MODIFY_DATE"));
	root.addField(node);

	return root;
    }

    @Override
    protected JButton createActionButton() {
	// The Add button label comes from Messages, and the button's listener holds this panel.
	JButton button = new JButton(Messages.getString(getContext(), "ADD"));
	button.addActionListener(new AddButtonListener(this));
	return button;
    }
}
