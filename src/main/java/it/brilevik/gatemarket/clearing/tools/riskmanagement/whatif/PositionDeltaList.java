/*
 * Shows the what-if position changes as a keyed table and turns them into the text that
 * RiskWhatIfFrame sends for a margin inquiry. createTablePanel sets up two column layouts, one of
 * equity fields and one of derivative fields, and builds the table view from the model it is
 * given. The list reports itself as not editable, and its Modify button reaches the positions
 * dialog through ModifyPositionsListener. buildPositionsString reads every row of the view's
 * model, while isEmpty, getTableModel and setActionEnabled let the frame gate its calculate
 * button, clear the rows and switch the list's action on and off.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.PanelHandler;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.PositionListPanel;
import it.brilevik.gatemarket.gui.ui.table.ColumnDefinition;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditors;
import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;
import it.brilevik.gatemarket.gui.ui.table.StringCellEditor;
import it.brilevik.gatemarket.gui.ui.table.TableRow;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;

import java.util.Date;
import java.util.Map;

import javax.swing.JButton;

import test.TableRowFilter;
import test.TableRowSorter;

import unnamed.AccountTypeFormat;
import unnamed.AmountFormat;
import unnamed.DateCellFormat;
import unnamed.ExpirationMonthFormat;
import unnamed.FormContext;
import unnamed.Messages;
import unnamed.NumberCellFormat;
import unnamed.RowRenderer;
import unnamed.TableConfig;
import unnamed.TablePanel;
import unnamed.TableView;

public class PositionDeltaList  extends PositionListPanel {


/**
 * The header title and getTitle read the same POSITIONS_DELTA_LIST resource key, so they always
 * match.
 */
public PositionDeltaList( final FormContext formContext, final Date logicalDate, final PanelHandler ph ) {
	super(formContext, logicalDate, ph);
	this.getHeaderPanel().setTitleText(
			Messages.getString(this.getResourceBundle(), "POSITIONS_DELTA_LIST"));
}

@Override
public String getTitle() {
	return Messages.getString(this.getResourceBundle(), "POSITIONS_DELTA_LIST");
}

/**
 * Builds two configs with the same filter, sorter and renderer setup: equityConfig gets eight
 * columns, from market through short quantity, and derivativeConfig six, from symbol through
 * put/call. Both are registered, passed to TableFactory.createTable and cleared once the view
 * exists.
 */
@Override
protected TablePanel createTablePanel( final PositionsTableModel model ) {
	final TableConfig derivativeConfig =
			new TableConfig();
	derivativeConfig.add(new TableRowFilter());
	derivativeConfig.add(new TableRowSorter());
	derivativeConfig.add(new RowRenderer(null));

	final TableConfig equityConfig = new TableConfig();
	equityConfig.add(new TableRowFilter());
	equityConfig.add(new TableRowSorter());
	equityConfig.add(new RowRenderer(null));

	// One ColumnDefinition variable is reassigned for each column, and each block sets the id and
	// localized title, adds and shows the column, then sets alignment, editor and format. The
	// editor is keyed by a literal that repeats the id, so renaming a column means changing both
	// strings.
	ColumnDefinition columnDefinition = new ColumnDefinition();

	columnDefinition.setId("MarketId");
	columnDefinition.setTitle(Messages.getString(this.getResourceBundle(), "MARKET"));
	equityConfig.add(columnDefinition);
	equityConfig.addVisibleColumn(columnDefinition.getId());
	equityConfig.setAlignment(4);
	equityConfig.setCellEditor("MarketId", new StringCellEditor());
	equityConfig.setFormat(columnDefinition.getId(), new AmountFormat());

	columnDefinition = new ColumnDefinition();
	columnDefinition.setId("AbiCode");
	columnDefinition.setTitle(Messages.getString(this.getResourceBundle(), "ABI_CODE"));
	equityConfig.add(columnDefinition);
	equityConfig.addVisibleColumn(columnDefinition.getId());
	equityConfig.setAlignment(4);
	equityConfig.setCellEditor("AbiCode", ColumnEditors.numberEditor());
	equityConfig.setFormat(columnDefinition.getId(), null);

	columnDefinition = new ColumnDefinition();
	columnDefinition.setId("AccountType");
	columnDefinition.setTitle(Messages.getString(this.getResourceBundle(), "ACCOUNT_TYPE"));
	equityConfig.add(columnDefinition);
	equityConfig.addVisibleColumn(columnDefinition.getId());
	equityConfig.setAlignment(4);
	equityConfig.setCellEditor("AccountType", new StringCellEditor());
	equityConfig.setFormat(columnDefinition.getId(), new AccountTypeFormat());

	columnDefinition = new ColumnDefinition();
	columnDefinition.setId("SubAccount");
	columnDefinition.setTitle(Messages.getString(this.getResourceBundle(), "SUB_ACCOUNT"));
	equityConfig.add(columnDefinition);
	equityConfig.addVisibleColumn(columnDefinition.getId());
	equityConfig.setAlignment(4);
	equityConfig.setCellEditor("SubAccount", new StringCellEditor());
	equityConfig.setFormat(columnDefinition.getId(), null);

	columnDefinition = new ColumnDefinition();
	columnDefinition.setId("SeriesId");
	columnDefinition.setTitle(Messages.getString(this.getResourceBundle(), "SERIES_NAME"));
	equityConfig.add(columnDefinition);
	equityConfig.addVisibleColumn(columnDefinition.getId());
	// SeriesId is the only column given alignment 2; every other column in both configs uses 4.
	equityConfig.setAlignment(2);
	equityConfig.setCellEditor("SeriesId", new StringCellEditor());
	equityConfig.setFormat(columnDefinition.getId(), null);

	columnDefinition = new ColumnDefinition();
	columnDefinition.setId("ISINCode");
	columnDefinition.setTitle(Messages.getString(this.getResourceBundle(), "ISIN_CODE"));
	equityConfig.add(columnDefinition);
	equityConfig.addVisibleColumn(columnDefinition.getId());
	equityConfig.setAlignment(4);
	equityConfig.setCellEditor("ISINCode", new StringCellEditor());
	equityConfig.setFormat(columnDefinition.getId(), null);

	columnDefinition = new ColumnDefinition();
	columnDefinition.setId("CurrentLong");
	columnDefinition.setTitle(Messages.getString(this.getResourceBundle(), "LONG"));
	equityConfig.add(columnDefinition);
	equityConfig.addVisibleColumn(columnDefinition.getId());
	equityConfig.setAlignment(4);
	// Both quantity columns get a number editor, yet buildPositionsString later casts their values
	// to String and parses CurrentLong as an int, so the model must keep them as text.
	equityConfig.setCellEditor("CurrentLong", ColumnEditors.numberEditor());
	equityConfig
			.setFormat(columnDefinition.getId(), new NumberCellFormat());

	columnDefinition = new ColumnDefinition();
	columnDefinition.setId("CurrentShort");
	columnDefinition.setTitle(Messages.getString(this.getResourceBundle(), "SHORT"));
	equityConfig.add(columnDefinition);
	equityConfig.addVisibleColumn(columnDefinition.getId());
	equityConfig.setAlignment(4);
	equityConfig.setCellEditor("CurrentShort", ColumnEditors.numberEditor());
	equityConfig
			.setFormat(columnDefinition.getId(), new NumberCellFormat());

	columnDefinition = new ColumnDefinition();
	columnDefinition.setId("Symbol");
	columnDefinition.setTitle(Messages.getString(this.getResourceBundle(), "SYMBOL"));
	derivativeConfig.add(columnDefinition);
	derivativeConfig.addVisibleColumn(columnDefinition.getId());
	derivativeConfig.setAlignment(4);
	derivativeConfig
			.setCellEditor("Symbol", new StringCellEditor());
	derivativeConfig.setFormat(columnDefinition.getId(), null);

	columnDefinition = new ColumnDefinition();
	columnDefinition.setId("ProductType");
	columnDefinition.setTitle(Messages.getString(this.getResourceBundle(), "PRODUCT_TYPE"));
	derivativeConfig.add(columnDefinition);
	derivativeConfig.addVisibleColumn(columnDefinition.getId());
	derivativeConfig.setAlignment(4);
	derivativeConfig.setCellEditor("ProductType", new StringCellEditor());
	derivativeConfig.setFormat(columnDefinition.getId(), null);

	columnDefinition = new ColumnDefinition();
	columnDefinition.setId("ExpirationMonth");
	columnDefinition.setTitle(Messages.getString(this.getResourceBundle(), "EXPIRATION_MONTH"));
	derivativeConfig.add(columnDefinition);
	derivativeConfig.addVisibleColumn(columnDefinition.getId());
	derivativeConfig.setAlignment(4);
	derivativeConfig.setCellEditor("ExpirationMonth", new StringCellEditor());
	derivativeConfig.setFormat(columnDefinition.getId(),
			new ExpirationMonthFormat());

	columnDefinition = new ColumnDefinition();
	columnDefinition.setId("ExpirationDate");
	columnDefinition.setTitle(Messages.getString(this.getResourceBundle(), "EXPIRATION_DATE"));
	derivativeConfig.add(columnDefinition);
	derivativeConfig.addVisibleColumn(columnDefinition.getId());
	derivativeConfig.setAlignment(4);
	derivativeConfig.setCellEditor("ExpirationDate", new StringCellEditor());
	derivativeConfig.setFormat(columnDefinition.getId(), new DateCellFormat());

	columnDefinition = new ColumnDefinition();
	columnDefinition.setId("StrikePrice");
	columnDefinition.setTitle(Messages.getString(this.getResourceBundle(), "STRIKE_PRICE"));
	derivativeConfig.add(columnDefinition);
	derivativeConfig.addVisibleColumn(columnDefinition.getId());
	derivativeConfig.setAlignment(4);
	derivativeConfig.setCellEditor("StrikePrice", ColumnEditors.numberEditor());
	// The strike price gets its own NumberCellFormat built on SubNumberPriceRounded with grouping
	// switched off, unlike the default instances used for the quantity columns.
	final NumberCellFormat nr =
			new NumberCellFormat(
					new SubNumberPriceRounded(), 4, 4);
	nr.setGrouping(false);
	derivativeConfig.setFormat(columnDefinition.getId(), nr);

	columnDefinition = new ColumnDefinition();
	columnDefinition.setId("PutCall");
	columnDefinition.setTitle(Messages.getString(this.getResourceBundle(), "PUT_CALL"));
	derivativeConfig.add(columnDefinition);
	derivativeConfig.addVisibleColumn(columnDefinition.getId());
	derivativeConfig.setAlignment(4);
	derivativeConfig.setCellEditor("PutCall", new StringCellEditor());
	derivativeConfig.setFormat(columnDefinition.getId(), null);

	// Both configs are registered before the table is created from them.
	this.registerConfig(equityConfig);
	this.registerConfig(derivativeConfig);
	final TableView mytable =
			TableFactory.createTable(model, TableRow.class,
					TableRow.class, equityConfig, derivativeConfig, true,
					null, null, true, true, true, true,
					true, false, false, false, null);

	mytable.getComponent().setSortable(true);
	// The configs are cleared only after createTable has been called with them.
	equityConfig.clear();
	derivativeConfig.clear();
	return mytable;
}

@Override
protected String getSecondaryTitle() {
	return "";
}

/**
 * Rows are keyed by the HiddenKey column; RiskWhatIfFrame.loadCustomPositions builds its filter
 * for the portfolio definition view on a column of the same name.
 */
@Override
protected PositionsTableModel createKeyedModel() {
	return new PositionsTableModel("HiddenKey");
}

/**
 * Reports the list as not editable; the Modify button created below opens a dialog that is loaded
 * with this list's table model.
 */
@Override
public boolean isEditable() {
	return false;
}

@Override
protected JButton createModifyButton() {
	final JButton jbtn = new JButton(Messages.getString(this.getResourceBundle(), "MODIFY"));
	jbtn.addActionListener(new ModifyPositionsListener(this));
	return jbtn;
}

/**
 * Serializes each row as MarketId,AccountType,AbiCode,ISINCode,SubAccount,side,quantity and joins
 * rows with '|'; the field order differs from the column order, and a null field is appended as
 * the text null. Example: rows (M1,P,123,X1,S1, long 10) and (M2,P,456,X2,S2, long empty, short 4)
 * give M1,P,123,X1,S1,L,10|M2,P,456,X2,S2,S,4.
 */
public String buildPositionsString() {
	final StringBuilder posStr = new StringBuilder();
	final PositionsTableModel ptm =
			(PositionsTableModel) this.myGTable
					.getComponent().getModel();
	for ( int i = 0; i < ptm.getRowCount(); i++ ) {
		final Map row = ptm.getRow(i);
		posStr.append(row.get("MarketId"));
		posStr.append(",");
		posStr.append(row.get("AccountType"));
		posStr.append(",");
		posStr.append(row.get("AbiCode"));
		posStr.append(",");
		posStr.append(row.get("ISINCode"));
		posStr.append(",");
		posStr.append(row.get("SubAccount"));
		posStr.append(",");
		// A non-numeric CurrentLong makes Integer.parseInt throw NumberFormatException, and a
		// non-String value fails the cast.
		final String slong = (String) row.get("CurrentLong");
		final String sshort = (String) row.get("CurrentShort");
		String side = null;
		String quantity = null;
		// A row counts as long only when CurrentLong parses to more than zero; otherwise it is
		// sent as short with CurrentShort, even when that is null or empty. So long 0 with short 5
		// gives S,5, and long 3 with short 2 gives L,3, dropping the short quantity.
		if ( (slong != null) && !slong.isEmpty() &&
				(Integer.parseInt(slong) > 0) ) {
			side = "L";
			quantity = slong;
		}
		else {
			side = "S";
			quantity = sshort;
		}
		posStr.append(side);
		posStr.append(",");
		posStr.append(quantity);
		posStr.append("|");
	}
	// Drops the final '|'. At least one row is required: with none the builder is empty and
	// deleteCharAt(-1) throws StringIndexOutOfBoundsException, which is why
	// RiskWhatIfFrame.updateButtonState sets the calculate button from !isEmpty().
	posStr.deleteCharAt(posStr.length() - 1);
	return posStr.toString();
}

/**
 * Uses the same cast of the view's component model as buildPositionsString; the frame uses it to
 * clear rows and to hand the rows to the positions dialog.
 */
public PositionsTableModel getTableModel() {
	return (PositionsTableModel) this.myGTable
			.getComponent().getModel();
}

/**
 * Empty means the model has no rows; the frame's calculate button follows this value.
 */
public boolean isEmpty() {
	return getTableModel().getRowCount() <= 0;
}

/**
 * Toggles the inherited actionButton. The frame turns it on when a limit is selected or in
 * EMPTY_PORTFOLIO mode, and off on reset, on deleting the selected portfolio and in
 * EXISTING_PORTFOLIO mode.
 */
public void setActionEnabled( final boolean enabled ) {
	this.actionButton.setEnabled(enabled);
}

} // class
