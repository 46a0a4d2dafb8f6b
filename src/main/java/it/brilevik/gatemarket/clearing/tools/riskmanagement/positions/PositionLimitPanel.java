/*
 * Supplies a risk panel for defining position limits over a subscribed positions table. The
 * constructor passes its arguments to RiskPanel and then sets the main frame's title from the
 * resource bundle, the same text getDescription returns. createDataComponent takes its table model
 * from the data component registered under the name getComponentName returns. buildPositionsTable
 * fills two TableConfig objects, one for detail rows and one for main rows, each with a filter, a
 * sorter and a renderer. It registers both, hands them to TableFactory with the model, and clears
 * them before returning the table.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.positions;

import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.PanelHandler;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.RiskPanel;
import it.brilevik.gatemarket.gui.ui.table.ColumnDefinition;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditors;
import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;
import it.brilevik.gatemarket.gui.ui.table.StringCellEditor;
import it.brilevik.gatemarket.gui.ui.table.TableRow;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPriceRounded;
import it.brilevik.gatemarket.typedef.defaults.SubNumberQuantityRoundedAdaptive;

import java.util.Date;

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
import unnamed.TableView;

/**
 * Risk panel showing the positions table for the position limit definition.
 **/
public class PositionLimitPanel extends RiskPanel {

    /**
     * Builds the panel and sets the frame title.
     *
     * @param context the {@link FormContext} of this panel
     * @param now the reference date
     * @param handler the panel handler
     **/
    public PositionLimitPanel(FormContext context,
				   Date now,
				   PanelHandler handler) {
	// super must run first; the title is set afterwards, so getMainFrame must already return a
	// frame once RiskPanel's constructor has finished.
	super(context, now, handler);
	getMainFrame().setTitle(Messages.getString(getResourceBundle(), "POSITION_LIMIT_DEFINITION"));
    }
    
    @Override
    public boolean isLimitsActive() {
	// Returns true regardless of the context, date or data held by the panel.
	return true;
    }

    @Override
    protected JButton createActionButton() {
	// No action button: null is returned in place of a JButton.
	return null;
    }

    @Override
    public String getDescription() {
	// Uses the same message key as the frame title set in the constructor, so both show the same
	// text.
	return Messages.getString(getResourceBundle(), "POSITION_LIMIT_DEFINITION");
    }
    
    @Override
    protected PositionsTableModel createDataComponent() {
	// The model comes from the data component looked up by getComponentName(), so changing that
	// name changes which data this table shows.
	return DataComponentFactory.getDataComponent(getComponentName()).getTableModel();
    }

    @Override
    protected String getComponentName() {
	// This string is the key passed to DataComponentFactory.getDataComponent in createDataComponent().
	return "SubscribePositions";
    }

    @Override
    protected TableView buildPositionsTable(PositionsTableModel dataComponent) {
    	// column is reused for every block; each block assigns a new ColumnDefinition before
    	// setting its id.
    	ColumnDefinition column;

    	// mainConfig receives the columns from Symbol through InTheMoneyAmount; detailConfig,
    	// built next, receives MarketId through CurrentShort.
    	TableConfig mainConfig = new TableConfig();
    	mainConfig.add(new TableRowFilter());
    	mainConfig.add(new TableRowSorter());
    	// Each config gets its own filter, sorter and renderer instances; none of them is shared
    	// between the main and detail configs.
    	mainConfig.add(new RowRenderer(null));

    	TableConfig detailConfig = new TableConfig();
    	detailConfig.add(new TableRowFilter());
    	detailConfig.add(new TableRowSorter());
    	detailConfig.add(new RowRenderer(null));

    	// Every column block below follows the same order: set the id, set the title, add the
    	// column, show it, set the alignment, set an editor by literal id, then set a
    	// Format by column.getId(). The literal and the id must stay identical, or the two calls
    	// address different columns.
    	column = new ColumnDefinition();
    	column.setId("MarketId");
    	column.setTitle(Messages.getString(getResourceBundle(), "MARKET"));
    	detailConfig.add(column);
    	detailConfig.addVisibleColumn(column.getId());
    	detailConfig.setAlignment(4);
    	detailConfig.setCellEditor("MarketId", new StringCellEditor());
    	// Market id is edited with a string editor but displayed through AmountFormat.
    	detailConfig.setFormat(column.getId(), new AmountFormat());

    	column = new ColumnDefinition();
    	column.setId("AbiCode");
    	column.setTitle(Messages.getString(getResourceBundle(), "ABI_CODE"));
    	detailConfig.add(column);
    	detailConfig.addVisibleColumn(column.getId());
    	detailConfig.setAlignment(4);
    	detailConfig.setCellEditor("AbiCode", ColumnEditors.numberEditor());
    	// A null format is passed for columns that need none; the same holds for sub account,
    	// series, ISIN, symbol, product type and put/call.
    	detailConfig.setFormat(column.getId(), null);

    	column = new ColumnDefinition();
    	column.setId("AccountType");
    	column.setTitle(Messages.getString(getResourceBundle(), "ACCOUNT_TYPE"));
    	detailConfig.add(column);
    	detailConfig.addVisibleColumn(column.getId());
    	detailConfig.setAlignment(4);
    	detailConfig.setCellEditor("AccountType", new StringCellEditor());
    	// Account type is the only column shown through AccountTypeFormat.
    	detailConfig.setFormat(column.getId(), new AccountTypeFormat());

    	column = new ColumnDefinition();
    	column.setId("SubAccount");
    	column.setTitle(Messages.getString(getResourceBundle(), "SUB_ACCOUNT"));
    	detailConfig.add(column);
    	detailConfig.addVisibleColumn(column.getId());
    	detailConfig.setAlignment(4);
    	detailConfig.setCellEditor("SubAccount", new StringCellEditor());
    	detailConfig.setFormat(column.getId(), null);

    	column = new ColumnDefinition();
    	column.setId("SeriesId");
    	column.setTitle(Messages.getString(getResourceBundle(), "SERIES_NAME"));
    	detailConfig.add(column);
    	detailConfig.addVisibleColumn(column.getId());
    	// The series column is the only one aligned 2 (left); every other column uses 4 (right).
    	detailConfig.setAlignment(2);
    	detailConfig.setCellEditor("SeriesId", new StringCellEditor());
    	detailConfig.setFormat(column.getId(), null);


	column = new ColumnDefinition();
    	column.setId("ISINCode");
    	column.setTitle(Messages.getString(getResourceBundle(), "ISIN_CODE"));
    	detailConfig.add(column);
    	detailConfig.addVisibleColumn(column.getId());
    	detailConfig.setAlignment(4);
    	detailConfig.setCellEditor("ISINCode", new StringCellEditor());
    	detailConfig.setFormat(column.getId(), null);

    	// The current long and short quantities are the last detail columns. Both use a
    	// NumberCellFormat with default settings.
    	column = new ColumnDefinition();
    	column.setId("CurrentLong");
    	column.setTitle(Messages.getString(getResourceBundle(), "LONG"));
    	detailConfig.add(column);
    	detailConfig.addVisibleColumn(column.getId());
    	detailConfig.setAlignment(4);
    	detailConfig.setCellEditor("CurrentLong", ColumnEditors.numberEditor());
    	detailConfig.setFormat(column.getId(), new NumberCellFormat());

    	column = new ColumnDefinition();
    	column.setId("CurrentShort");
    	column.setTitle(Messages.getString(getResourceBundle(), "SHORT"));
    	detailConfig.add(column);
    	detailConfig.addVisibleColumn(column.getId());
    	detailConfig.setAlignment(4);
    	detailConfig.setCellEditor("CurrentShort", ColumnEditors.numberEditor());
    	detailConfig.setFormat(column.getId(), new NumberCellFormat());

    	// From here on, the columns go into mainConfig instead of detailConfig.
    	column = new ColumnDefinition();
    	column.setId("Symbol");
    	column.setTitle(Messages.getString(getResourceBundle(), "SYMBOL"));
    	mainConfig.add(column);
    	mainConfig.addVisibleColumn(column.getId());
    	mainConfig.setAlignment(4);
    	mainConfig.setCellEditor("Symbol", new StringCellEditor());
    	mainConfig.setFormat(column.getId(), null);

    	column = new ColumnDefinition();
    	column.setId("ProductType");
    	column.setTitle(Messages.getString(getResourceBundle(), "PRODUCT_TYPE"));
    	mainConfig.add(column);
    	mainConfig.addVisibleColumn(column.getId());
    	mainConfig.setAlignment(4);
    	mainConfig.setCellEditor("ProductType", new StringCellEditor());
    	mainConfig.setFormat(column.getId(), null);

    	column = new ColumnDefinition();
    	column.setId("ExpirationMonth");
    	column.setTitle(Messages.getString(getResourceBundle(), "EXPIRATION_MONTH"));
    	mainConfig.add(column);
    	mainConfig.addVisibleColumn(column.getId());
    	mainConfig.setAlignment(4);
    	mainConfig.setCellEditor("ExpirationMonth", new StringCellEditor());
    	// Expiration month and expiration date are separate columns: the month uses
    	// ExpirationMonthFormat, the date uses DateCellFormat.
    	mainConfig.setFormat(column.getId(), new ExpirationMonthFormat());

    	column = new ColumnDefinition();
    	column.setId("ExpirationDate");
    	column.setTitle(Messages.getString(getResourceBundle(), "EXPIRATION_DATE"));
    	mainConfig.add(column);
    	mainConfig.addVisibleColumn(column.getId());
    	mainConfig.setAlignment(4);
    	mainConfig.setCellEditor("ExpirationDate", new StringCellEditor());
    	mainConfig.setFormat(column.getId(), new DateCellFormat());

    	column = new ColumnDefinition();
    	column.setId("StrikePrice");
    	column.setTitle(Messages.getString(getResourceBundle(), "STRIKE_PRICE"));
    	mainConfig.add(column);
    	mainConfig.addVisibleColumn(column.getId());
    	mainConfig.setAlignment(4);
    	mainConfig.setCellEditor("StrikePrice", ColumnEditors.numberEditor());
    	// Strike price uses a price-rounded NumberCellFormat built with 4 and 4, with grouping
    	// turned off. Transfer price below is built the same way.
    	NumberCellFormat formatter = new NumberCellFormat(new SubNumberPriceRounded(),4,4);
    	formatter.setGrouping(false);
    	mainConfig.setFormat(column.getId(), formatter);
    	
    	column = new ColumnDefinition();
    	column.setId("PutCall");
    	column.setTitle(Messages.getString(getResourceBundle(), "PUT_CALL"));
    	mainConfig.add(column);
    	mainConfig.addVisibleColumn(column.getId());
    	mainConfig.setAlignment(4);
    	mainConfig.setCellEditor("PutCall", new StringCellEditor());
    	mainConfig.setFormat(column.getId(), null);

    	column = new ColumnDefinition();
    	column.setId("OpeningDate");
    	column.setTitle(Messages.getString(getResourceBundle(), "POSITIONS_TABLE_OPENING_DATE"));
    	mainConfig.add(column);
    	mainConfig.addVisibleColumn(column.getId());
    	mainConfig.setAlignment(4);
    	mainConfig.setCellEditor("OpeningDate", new StringCellEditor());
    	// Opening date and last operation use DateCellFormat, like expiration date.
    	mainConfig.setFormat(column.getId(), new DateCellFormat());

    	column = new ColumnDefinition();
    	column.setId("LastOperation");
    	column.setTitle(Messages.getString(getResourceBundle(), "POSITIONS_TABLE_LAST_OPERATION"));
    	mainConfig.add(column);
    	mainConfig.addVisibleColumn(column.getId());
    	mainConfig.setAlignment(4);
    	mainConfig.setCellEditor("LastOperation", new StringCellEditor());
    	mainConfig.setFormat(column.getId(), new DateCellFormat());

    	column = new ColumnDefinition();
    	column.setId("OpeningLong");
    	column.setTitle(Messages.getString(getResourceBundle(), "POSITIONS_TABLE_OPENING_LONG"));
    	mainConfig.add(column);
    	mainConfig.addVisibleColumn(column.getId());
    	mainConfig.setAlignment(4);
    	mainConfig.setCellEditor("OpeningLong", ColumnEditors.numberEditor());
    	// Opening long and short use a default NumberCellFormat, matching the current long and
    	// short detail columns.
    	mainConfig.setFormat(column.getId(), new NumberCellFormat());

    	column = new ColumnDefinition();
    	column.setId("OpeningShort");
    	column.setTitle(Messages.getString(getResourceBundle(), "POSITIONS_TABLE_OPENING_SHORT"));
    	mainConfig.add(column);
    	mainConfig.addVisibleColumn(column.getId());
    	mainConfig.setAlignment(4);
    	mainConfig.setCellEditor("OpeningShort", ColumnEditors.numberEditor());
    	mainConfig.setFormat(column.getId(), new NumberCellFormat());

    	column = new ColumnDefinition();
    	column.setId("TransferPrice");
    	column.setTitle(Messages.getString(getResourceBundle(), "TRANSFER_PRICE"));
    	mainConfig.add(column);
    	mainConfig.addVisibleColumn(column.getId());
    	mainConfig.setAlignment(4);
    	mainConfig.setCellEditor("TransferPrice", ColumnEditors.numberEditor());
    	// A new NumberCellFormat is built for each column rather than shared, so a later
    	// setGrouping or other change on one formatter cannot affect another column.
    	formatter = new NumberCellFormat(new SubNumberPriceRounded(),4,4);
    	formatter.setGrouping(false);
    	mainConfig.setFormat(column.getId(), formatter);

    	column = new ColumnDefinition();
    	column.setId("InAdvanceExercise");
    	column.setTitle(Messages.getString(getResourceBundle(), "POSITIONS_TABLE_IN_ADV_EXERCISE"));
    	mainConfig.add(column);
    	mainConfig.addVisibleColumn(column.getId());
    	mainConfig.setAlignment(4);
    	mainConfig.setCellEditor("InAdvanceExercise", ColumnEditors.numberEditor());
    	// The exercise and assignment columns use adaptive quantity rounding with 3 and 3, not the
    	// price rounding with 4 and 4 used for strike and transfer price.
    	formatter = new NumberCellFormat(new SubNumberQuantityRoundedAdaptive(),3,3);
    	formatter.setGrouping(false);
    	mainConfig.setFormat(column.getId(), formatter);
    	
    	column = new ColumnDefinition();
    	// The id keeps the spelling InAdvanceAssignement; the literal passed to setCellEditor must
    	// match it letter for letter, or the editor lands on another column.
    	column.setId("InAdvanceAssignement");
    	column.setTitle(Messages.getString(getResourceBundle(), "POSITIONS_TABLE_IN_ADV_ASSIGNMENT"));
    	mainConfig.add(column);
    	mainConfig.addVisibleColumn(column.getId());
    	mainConfig.setAlignment(4);
    	mainConfig.setCellEditor("InAdvanceAssignement", ColumnEditors.numberEditor());
    	formatter = new NumberCellFormat(new SubNumberQuantityRoundedAdaptive(),3,3);
    	formatter.setGrouping(false);
    	mainConfig.setFormat(column.getId(), formatter);
    	
    	column = new ColumnDefinition();
    	column.setId("Exercise");
    	column.setTitle(Messages.getString(getResourceBundle(), "POSITIONS_TABLE_EXERCISE"));
    	mainConfig.add(column);
    	mainConfig.addVisibleColumn(column.getId());
    	mainConfig.setAlignment(4);
    	mainConfig.setCellEditor("Exercise", ColumnEditors.numberEditor());
    	formatter = new NumberCellFormat(new SubNumberQuantityRoundedAdaptive(),3,3);
    	formatter.setGrouping(false);
    	mainConfig.setFormat(column.getId(), formatter);
    	
    	column = new ColumnDefinition();
    	column.setId("Assignement");
    	column.setTitle(Messages.getString(getResourceBundle(), "POSITIONS_TABLE_ASSIGNMENT"));
    	mainConfig.add(column);
    	mainConfig.addVisibleColumn(column.getId());
    	mainConfig.setAlignment(4);
    	mainConfig.setCellEditor("Assignement", ColumnEditors.numberEditor());
    	formatter = new NumberCellFormat(new SubNumberQuantityRoundedAdaptive(),3,3);
    	formatter.setGrouping(false);
    	mainConfig.setFormat(column.getId(), formatter);
    	
    	column = new ColumnDefinition();
    	column.setId("InTheMoneyAmount");
    	column.setTitle(Messages.getString(getResourceBundle(), "POSITIONS_TABLE_IN_THE_MONEY_AMOUNT"));
    	mainConfig.add(column);
    	mainConfig.addVisibleColumn(column.getId());
    	mainConfig.setAlignment(4);
    	mainConfig.setCellEditor("InTheMoneyAmount", ColumnEditors.numberEditor());
    	// The in-the-money amount is the only column built with 6 and 6; apart from that it is set
    	// up like the quantity columns above.
    	formatter = new NumberCellFormat(new SubNumberQuantityRoundedAdaptive(),6,6);
    	formatter.setGrouping(false);
    	mainConfig.setFormat(column.getId(), formatter);
    	
    	// Both configs are registered before the table is created, the detail config first.
    	registerConfig(detailConfig);
    	registerConfig(mainConfig);

    	// The configs are passed detail first and main second, in the same order they were
    	// registered. The boolean and null arguments are positional, so each one must keep its
    	// place if the factory's parameters change.
    	TableView table = TableFactory.createTable(
    		dataComponent,
    		TableRow.class,
    		TableRow.class,
    		detailConfig,
			mainConfig,
			true,
			null,
			null,
			true,
			true,
			true,
			true,
			true,
			false,
			false,
			false,
			null
		);
    	
		// Filtering is enabled on the returned component directly, after the factory call.
		table.getComponent().setFilterable(true);

		// Both configs are emptied once the table exists, so any code that needs their column
		// lists must read them before these calls.
		detailConfig.clear();
		mainConfig.clear();

		return table;
    }
}
