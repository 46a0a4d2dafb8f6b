/*
 * Lays out a vertical panel holding a scrollable row table, an optional info panel and a button
 * footer. fillTable loads trade maps with defaults, updateControls enables OK only when every row
 * has a receiver, and addColoredResult queues per-row result text and a success flag, then applies
 * the batch and hides the progress view. The trade constructor builds every control itself, while
 * the other constructors rely on overridable init hooks to create the table and button panel.
 * Helper runnables read the panel's fields to show or hide progress and to reset scrolling on the
 * Swing event thread.
 */
package unnamed;

import de.centigrade.lseglaf.support.LSEGLafControl;

import it.brilevik.gatemarket.gui.ui.table.ColumnDefinition;
import it.brilevik.gatemarket.gui.ui.table.ColumnEditors;

import it.brilevik.gatemarket.clearing.ClearingContext;
import it.brilevik.gatemarket.gui.ui.table.PositionsTableModel;
import it.brilevik.gatemarket.gui.ui.table.StringCellEditor;
import it.brilevik.gatemarket.gui.ui.table.TableRow;
import it.brilevik.gatemarket.gui.ui.table.TableRowException;
import it.brilevik.gatemarket.gui.util.TableFactory;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;

public class MultipleSelectionDialogPanel extends JPanel implements TableEditListener {

    protected final static int LABEL_WIDTH = 140;
    protected final static int LABEL_HEIGTH = 22;
    protected final static int TEXTFIELD_WIDTH = 240;
    protected final static int TEXTFIELD_HEIGTH = 22;
    protected final static int TEXTFIELD_WIDTH_SHORT = 70;
    /**
     * Results queued by addColoredResult, each a map of Color, Result and HiddenKey; the list is
     * emptied after each applied batch.
     */
    private List resultsData;
    private final Date _date;
    public MultipleSelectionDialog owner;
    public DialogContext tool;
    // multiple selection
    public TableRow myGTable;
    protected PositionsTableModel gTableModel;
    /**
     * Holds the trades list exactly as passed to fillTable, not the defaulted copies shown in the
     * table.
     */
    public List selectedRows;
    // (optional), field panel
    protected JPanel infoPanel;
    // (optional), button panel
    public JButton okButton;
    protected JButton closeButton;
    protected JPanel buttonPanel;
    //border
    protected TitledBorder border;
    //(optional) progress view panel
    protected ProgressView progView;
    /**
     * The last cell recorded by onEditStart, with the row converted to the model; both start at 0,
     * and stopEditing uses that if no edit has begun.
     */
    int editedRow,  editedColumn;
    protected JScrollPane tableContainer;
    // trades: the receiver for every row, its ABI code and account type ("P"/"C"), code <-> name
    public JCheckBox sameReceiverChk;
    public JComboBox abiComboBox;
    protected JComboBox accTypeComboBox;
    /**
     * Holds P while the account type combo is at its first entry and C at its second;
     * onItemChanged sets it.
     */
    public String accType = "P";
    /**
     * Map receiver id to description and back, filled from the tool's receivers; when two
     * receivers share a description, descrAbi keeps the later id.
     */
    public Map abiDescr = new HashMap();
    public Map descrAbi = new HashMap();
    /**
     * fillTable resets this to false; while it is true, updateControls keeps OK disabled whatever
     * the rows hold.
     */
    public boolean alreadySubmitted;
    /**
     * Created in initTradeFields but attached to the model only at the end of fillTable.
     */
    public TableModelListener tableModelListener;

    public MultipleSelectionDialogPanel(DialogContext tool, MultipleSelectionDialog owner) {
        this(tool, owner, ClearingContext.today);
    }

    /**
     * The init hooks run before createTable, so a subclass using this path must set myGTable and
     * buttonPanel in them; otherwise the scroll pane and footer have nothing to hold, and
     * addEditListener is called on null.
     */
    public MultipleSelectionDialogPanel(DialogContext tool, MultipleSelectionDialog owner, Date _date) {
        this._date = _date;
        this.tool = tool;
        this.owner = owner;
        // layout verticale
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        initFields();
        initControls();
        initListeners();
        createTable();
        addInfoPanel();
        addButtonPanel();
        this.myGTable.addEditListener(this);
        resultsData = new ArrayList();
    }

    /**
     * The trades panel: the trades (quantity, receiver, gross position rectification and additional
     * info editable), the receiver of every row with its account type, and OK / Close. The receivers
     * are the tool's (getReceivers).
     */
    public MultipleSelectionDialogPanel(boolean multipleSelect, DialogContext tool, MultipleSelectionDialog owner, Date _date) {
        this._date = _date;
        this.tool = tool;
        this.owner = owner;
        this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        // Must run first: it creates the table, info panel and buttons that the following calls
        // add from top to bottom in this order.
        initTradeFields(multipleSelect);
        createTable();
        addInfoPanel();
        addButtonPanel();
        this.myGTable.addEditListener(this);
        resultsData = new ArrayList();
    }

    private void initTradeFields(boolean multipleSelect) {
        String lang = tool.getSession().getLanguage();
        TableConfig config = new TableConfig();
        config.add(new test.TableRowFilter());
        config.add(new test.TableRowSorter());
        config.add(new RowRenderer(null));
        String[] ids = { "ContractNumber", "ContractDate", "Series", "Side", "Quantity", "ReceiverAbiCode", "ReceiverName",
                "Gross position rectification", "Additional info", "Result", "Color" };
        // The header text key is the id with spaces turned into underscores, so Gross position
        // rectification looks up Gross_position_rectification.
        for (int i = 0; i < ids.length; i++)
            ColumnDefinition.addColumn(config, ids[i], Messages.getString(lang, ids[i].replace(' ', '_')), 1, -1);
        config.setCellEditor("Quantity", ColumnEditors.numberEditor());
        config.setCellEditor("ReceiverAbiCode", ColumnEditors.numberEditor());
        config.setCellEditor("ReceiverName", new StringCellEditor());
        // The combo editor offers only 0 and 1, and fillTable gives 0 to rows that have no value.
        config.setCellEditor("Gross position rectification", new DefaultCellEditor(new JComboBox(new String[] { "0", "1" })));
        config.setCellEditor("Additional info", new StringCellEditor());
        gTableModel = new PositionsTableModel(null);
        myGTable = TableFactory.create(TableRow.class, config, gTableModel, true, null, null, false);
        // Color holds the success flag written by addColoredResult and stays out of view.
        myGTable.setColumnVisible("Color", false);
        myGTable.setSelectionMode(multipleSelect ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION : ListSelectionModel.SINGLE_SELECTION);
        tableModelListener = new TradeTableListener(this);

        abiComboBox = new JComboBox();
        // Each receiver is a CatalogItem; its id and description fill both lookup maps, and it is
        // wrapped in an AbiItem for the combo.
        for (Iterator it = tool.getReceivers().iterator(); it.hasNext();) {
            CatalogItem abi = (CatalogItem) it.next();
            abiDescr.put(abi.getId(), abi.getDescription());
            descrAbi.put(abi.getDescription(), abi.getId());
            abiComboBox.addItem(new AbiItem(abi));
        }
        // The combo stays disabled until same receiver is checked. The item listener is added
        // after the loop, so filling the combo raises no callbacks.
        abiComboBox.setEnabled(false);
        abiComboBox.addItemListener(new ItemChangeListener(this));
        // Entry order matters: onItemChanged maps index 1 to C and every other index to P.
        accTypeComboBox = new JComboBox(new String[] { Messages.getString(lang, "HOUSE"), Messages.getString(lang, "CLIENT") });
        accTypeComboBox.addItemListener(new ItemChangeListener(this));
        sameReceiverChk = new JCheckBox(Messages.getString(lang, "SAME_RECEIVER"));
        sameReceiverChk.addItemListener(new CheckStateListener(this));
        infoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        infoPanel.add(sameReceiverChk);
        infoPanel.add(abiComboBox);
        infoPanel.add(new JLabel(Messages.getString(lang, "ACCOUNT_TYPE")));
        infoPanel.add(accTypeComboBox);

        okButton = new JButton(Messages.getString(lang, "OK"));
        okButton.addActionListener(new SubmitTradesAction(this));
        closeButton = new JButton(Messages.getString(lang, "CLOSE"));
        closeButton.addActionListener(new CallbackActionListener(this));
        buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(okButton);
        buttonPanel.add(closeButton);
    }

    /**
     * Shows the trades (Maps), each with no receiver, gross position rectification "0" and no
     * additional info unless it has them; a trade without contract number or date takes the given
     * ones.
     */
    public void fillTable(List trades, String contrNo, String contrDate) {
        // Scrolling back to the top left is posted with invokeLater, so it runs later on the event
        // thread rather than here.
        resetScrollPosition();
        // The listener is detached while rows are cleared and added, so loading triggers no edit
        // handling; it is attached again at the end.
        gTableModel.removeTableModelListener(tableModelListener);
        gTableModel.clearRows();
        alreadySubmitted = false;
        selectedRows = trades;
        for (Iterator it = trades.iterator(); it.hasNext();) {
            // Each trade map is copied, so the defaults go into the copy and the caller's map
            // stays as it was; putIfAbsent also fills keys whose value is null.
            Map row = new HashMap((Map) it.next());
            row.putIfAbsent("ContractNumber", contrNo);
            row.putIfAbsent("ContractDate", contrDate);
            row.putIfAbsent("ReceiverAbiCode", "");
            // The name is always overwritten from the receiver code, so a code missing from
            // abiDescr, or the empty default, gives a null name.
            row.put("ReceiverName", abiDescr.get(row.get("ReceiverAbiCode")));
            row.putIfAbsent("Gross position rectification", "0");
            row.putIfAbsent("Additional info", "");
            row.put("Result", "");
            try {
                // A row the model rejects is reported and skipped, and the remaining rows still
                // load.
                gTableModel.addRow(row);
            } catch (TableRowException e) {
                e.printStackTrace();
            }
        }
        gTableModel.addTableModelListener(tableModelListener);
        updateControls();
    }

    /**
     * OK is enabled until the rows are sent, when there are rows and each has a receiver (the
     * chosen one when the same receiver goes for every row).
     */
    public void updateControls() {
        // Starts true only when rows exist, and then each row must have a non-blank receiver.
        // Example: two rows with codes 123 and "  " leave OK disabled; with same receiver checked,
        // the combo selection stands in for every row.
        boolean complete = gTableModel.getRowCount() > 0;
        for (int i = 0; i < gTableModel.getRowCount(); i++) {
            Object receiver = sameReceiverChk.isSelected() ? abiComboBox.getSelectedItem() : gTableModel.getValue(i, "ReceiverAbiCode");
            complete &= receiver != null && receiver.toString().trim().length() > 0;
        }
        okButton.setEnabled(!alreadySubmitted && complete);
    }

    /**
     * The receiver or the account type was chosen.
     */
    public void onItemChanged() {
        // When nothing is selected the index is -1, which also gives P.
        accType = accTypeComboBox.getSelectedIndex() == 1 ? "C" : "P";
        updateControls();
    }

    /**
     * "Same receiver" was checked or unchecked: the receiver combo serves only while it is checked.
     */
    public void onCheckStateChanged(boolean selected) {
        abiComboBox.setEnabled(selected);
        updateControls();
    }

    protected void resetScrollPosition() {
        SwingUtilities.invokeLater(new ResetScrollRunnable(this));
    }

    protected void initFields() {
    }

    protected void initControls() {
    }

    protected void initListeners() {
    }

    private void createTable() {
        // The BorderLayout constraint has no effect under the BoxLayout set by the constructors,
        // where components stack in the order they are added.
        tableContainer = new JScrollPane(myGTable);
        this.add(tableContainer, BorderLayout.CENTER);
    }

    private void addInfoPanel() {
        // The info panel is optional and skipped when null; buttonPanel has no such check and must
        // exist.
        if (infoPanel != null) {
            this.add(infoPanel);
        }
    }

    private void addButtonPanel() {
        // Applies the footer style through the look-and-feel control before the panel is added.
        LSEGLafControl.get().setStyle(buttonPanel, ":lseglaf:Footer");
        this.add(buttonPanel);
    }

    /**
     * Invoca il refresh della tabella per mostrare i risultati dell'operazione.
     */
    public void refreshTable() {
        PositionsTableModel model = (PositionsTableModel) myGTable.getModel();
        int rowsToUpdate = model.getRowCount();
        // An empty model is skipped, because 0 to -1 is not a valid row range.
        if (rowsToUpdate > 0) {
            model.fireTableRowsUpdated(0, rowsToUpdate - 1);
        }
    }

    public void addResult(boolean isSuccessful, String value, int rowToUpdate) {
        addColoredResult(true, isSuccessful, value, rowToUpdate);
    }

    /**
     * Each call queues one result, and applyNow true then applies the whole queue in order.
     * Example: calls for keys 3 and 5 with false, then for 7 with true, update the rows keyed 3, 5
     * and 7 in one batch.
     */
    public void addColoredResult(boolean applyNow, boolean isSuccessful, String value, int rowToUpdate) {
        if (applyNow) {
            Map values = new HashMap();
            values.put("Color", isSuccessful);
            values.put("Result", value);
            values.put("HiddenKey", rowToUpdate);
            resultsData.add(values);

            // The batch runs through ClearingContext.execute, and hiding progress, the repaint,
            // the onResultsApplied hook and clearing the queue come after the updates.
            ClearingContext.execute(
                () -> {
                    try {
                         Map queued;
                        Integer hiddenKey;
                        for (Iterator it = resultsData.iterator(); it.hasNext();) {
                            queued = (Map) it.next();
                            // Removing the key leaves only the column values (Color and Result) in
                            // the map passed to updateRow.
                            hiddenKey = (Integer) queued.remove("HiddenKey");
                            // Results for keys the model no longer finds are dropped rather than
                            // applied.
                            if (gTableModel.getRowIndex(hiddenKey) != -1)
                                gTableModel.updateRow(hiddenKey, queued);
                        }
                    } catch (TableRowException e1) {
                        // A failure stops the remaining updates of this batch, but progress is
                        // still hidden and the queue is still cleared.
                        e1.printStackTrace();
                    }
                    hideProgress();
                    myGTable.repaint();
                    onResultsApplied();
                    myGTable.revalidate();
                    resultsData.clear();
                });
        } else {
            Map values = new HashMap();
            values.put("Color", isSuccessful);
            values.put("Result", value);
            values.put("HiddenKey", rowToUpdate);
            resultsData.add(values);
        }
    }

    public void showProgress() {
        // The view is built on the calling thread, while showing it and disabling the owner dialog
        // are posted to the event thread.
        progView = new ProgressView(
            owner,
            Messages.getString(tool.getSession().getLanguage(), "PROGRESS_VIEW_TITLE"),
            Messages.getString(tool.getSession().getLanguage(), "PROGRESS_VIEW_OPERATION"));
        SwingUtilities.invokeLater(new ShowProgressRunnable(this));
    }

    public void hideProgress() {
        // Does nothing if showProgress has never run.
        if (progView != null) {
            SwingUtilities.invokeLater(new HideProgressRunnable(this));
        }
    }

    /**
     * Empty hook that runs after each applied result batch; subclasses can override it.
     */
    protected void onResultsApplied() {
    }

    protected void onClosing() {
    }

    @Override
    public void onEditStart(TableRow table, EventObject e, int rowIndex, int colIndex) {
        // Stores the model row rather than the view row, although stopEditing later passes it
        // back to getCellEditor as a view row.
        this.editedRow = table.convertRowIndexToModel(rowIndex);
        this.editedColumn = colIndex;
    }

    @Override
    public void onEditStop(TableRow t, ChangeEvent e, int r, int c) {
        // Editors are stopped through the standard Swing stopCellEditing.
        TableCellEditor tcEdit = t.getCellEditor(r, c);
        if (tcEdit != null) {
            tcEdit.stopCellEditing();
        }
    }

    @Override
    public void onCellEvent(TableRow t, int r, int c) {
    }

    /**
     * Replays the stop for the cell recorded by onEditStart; the dialog calls it on close, after
     * the rows are cleared.
     */
    public void stopEditing() {
        onEditStop(myGTable, null, editedRow, editedColumn);
    }

    /**
     * Removes only the rows; alreadySubmitted and the OK button stay as they were until fillTable
     * or updateControls runs.
     */
    public void resetTable() {
        gTableModel.clearRows();
    }

    /**
     * Getter for property _date.
     * @return Value of property _date.
     */
    public Date getDate() {
        return _date;
    }

    public void updateRow(Map values) {
        try {
            // The key is removed from the caller's map itself, leaving only column values; unlike
            // the batch path, it is not checked against the model first.
            Integer hiddenKey = (Integer) values.remove("HiddenKey");
            gTableModel.updateRow(hiddenKey, values);
        } catch (TableRowException tre) {
            tre.printStackTrace();
        }
    }
}
