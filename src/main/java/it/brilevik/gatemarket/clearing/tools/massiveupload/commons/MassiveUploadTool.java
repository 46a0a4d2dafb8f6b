package it.brilevik.gatemarket.clearing.tools.massiveupload.commons;

import it.brilevik.gatemarket.clearing.ClearingContext;
import it.brilevik.gatemarket.clearing.common.TransferTool;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.util.EdtRunner;

import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import unnamed.Messages;
import unnamed.TransferDialog;

/**
 * Base of the massive upload tools: its window's Load button reads a file the user picks, one table
 * row a line (the values in the order of getColumns, separated by ';'; empty lines and lines
 * starting with # are skipped), and opens the upload dialog on the rows.
 */
public abstract class MassiveUploadTool extends TransferTool {

	/**
	 * @return the ids of the table columns a line holds, in order
	 */
	protected abstract String[] getColumns();

	public void initialize() {
		super.initialize();
		// The frame and its button are built on the event thread.
		EdtRunner.execute(() -> {
			frame = new ToolFrame(getToolInfo().getName());
			JButton load = new JButton(Messages.getString(getSession().getLanguage(), "LOAD_FILE"));
			load.addActionListener(e -> {
				JFileChooser chooser = new JFileChooser();
				if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION)
					load(chooser.getSelectedFile());
			});
			frame.getContentPane().setLayout(new FlowLayout(FlowLayout.LEFT));
			frame.getContentPane().add(load);
			frame.setSize(400, 100);
			initFrame(frame);
		});
	}

	/**
	 * Reads the file's rows and opens the upload dialog on them.
	 */
	public void load(File file) {
		List lines;
		try {
			// Read as UTF-8. A file that is not valid UTF-8 fails here and is shown like any other
			// read error.
			lines = Files.readAllLines(file.toPath());
		} catch (IOException e) {
			JOptionPane.showMessageDialog(frame, e.toString(), getToolInfo().getName(), JOptionPane.ERROR_MESSAGE);
			return;
		}
		List upload = new ArrayList();
		for (Iterator i = lines.iterator(); i.hasNext();) {
			// Trimmed first, so indented comments and blank lines with only spaces are skipped
			// too.
			String line = ((String) i.next()).trim();
			if (line.length() == 0 || line.startsWith("#"))
				continue;
			// The -1 limit keeps trailing empty fields: "1;2;;" gives {"1","2","",""}, so empty
			// trailing columns become "" instead of going missing.
			String[] values = line.split(";", -1);
			Map row = new HashMap();
			// Values past the last column are dropped. A short line leaves its remaining columns
			// out of the map.
			for (int c = 0; c < getColumns().length && c < values.length; c++)
				row.put(getColumns()[c], values[c].trim());
			upload.add(row);
		}
		// A new dialog on every load replaces the one from the previous load.
		transferDialog = new TransferDialog(this, getToolInfo().getName() + " - " + file.getName(), false, this, false,
				ClearingContext.today);
		transferDialog.loadTrades(upload, null, null);
		transferDialog.setLocationRelativeTo(frame);
		transferDialog.setVisible(true);
	}

	/**
	 * Puts the values the dialog's edit gave (receiver, account type, rectification, additional
	 * info) into the upload row of the dialog's table whose HiddenKey (the row's index) they carry.
	 */
	public void updateRow(Map values) {
		transferDialog.updateRow(values);
	}
}
