package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import unnamed.Messages;

/**
 * The list of the series the tool can exercise, with their data on the given day. A double click
 * puts the series' ISIN in the tool's series combo; Close only closes. Both are told to the
 * selection listener.
 */
public class SerieInfoPanel extends JPanel {

	/**
	 * The keys read from each series map, by column. Column 0 is filled from the isins list
	 * instead, and HEADERS must match these index for index.
	 */
	private static final String[] COLUMNS = { "ISINCode", "Symbol", "PutCall", "StrikePrice", "ExpiryPeriod", "InTheMoneyAmount" };
	private static final String[] HEADERS = { "ISIN_CODE", "SYMBOL", "PUT_CALL", "STRIKE_PRICE", "SERIE_EXPIRYDATELONG_COLUMN_HEADER",
			"POSITIONS_TABLE_IN_THE_MONEY_AMOUNT" };

	final SerieSelectionListener selectionListener;
	private final ExerciseRequestToolFrame owner;
	private final DefaultTableModel model;
	private final JTable table;

	public SerieInfoPanel(ExerciseRequestToolFrame owner, Date day, SerieSelectionListener listener) {
		super(new BorderLayout());
		this.owner = owner;
		this.selectionListener = listener;
		String[] headers = new String[COLUMNS.length];
		for (int i = 0; i < COLUMNS.length; i++)
			headers[i] = Messages.getString(HEADERS[i]);
		model = new DefaultTableModel(headers, 0) {
			// Read-only cells, so a double click selects the row instead of starting an edit.
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		table = new JTable(model);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.addMouseListener(new SerieDoubleClickListener(this));
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(560, 240));
		add(new JLabel(Messages.getString("SERIES_AT") + " " + DateFormat.getDateInstance().format(day)), BorderLayout.NORTH);
		add(scroll, BorderLayout.CENTER);
		JButton close = new JButton(Messages.getString("CLOSE"));
		close.addActionListener(new ButtonCloseListener(this));
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(close);
		add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Selects the row of the ISIN, if listed.
	 */
	public void setSelectedSerie(String isin) {
		for (int r = 0; r < model.getRowCount(); r++)
			if (model.getValueAt(r, 0).equals(isin)) {
				table.setRowSelectionInterval(r, r);
				table.scrollRectToVisible(table.getCellRect(r, 0, true));
				return;
			}
		table.clearSelection();
	}

	public void clear() {
		table.clearSelection();
	}

	/**
	 * Shows one row a series: isins[i] with the fields of the series map rows[i].
	 */
	public void loadSeries(List isins, List rows) {
		// Replaces all earlier rows. rows must have at least as many entries as isins; extra maps
		// are ignored, and a missing key leaves its cell null.
		model.setRowCount(0);
		for (int i = 0; i < isins.size(); i++) {
			Map row = (Map) rows.get(i);
			Object[] values = new Object[COLUMNS.length];
			values[0] = isins.get(i);
			for (int c = 1; c < COLUMNS.length; c++)
				values[c] = row.get(COLUMNS[c]);
			model.addRow(values);
		}
	}

	/**
	 * Puts the ISIN of the selected row in the tool's series combo.
	 */
	void applySelection() {
		// -1 when nothing is selected, and then the combo keeps its item.
		int r = table.getSelectedRow();
		if (r >= 0)
			owner.getDialogPanel().seriesComboBox.setSelectedItem(model.getValueAt(r, 0));
	}
}
