package it.brilevik.gatemarket.gui.tool_package.impl.admintool.util;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * A small busy dialog over its owner: a text and an indeterminate progress bar. It serves the
 * admin tool and, as unnamed.ProgressView, the selection dialogs.
 */
public class ProgressView extends JDialog {

	public ProgressView(Window owner, String title, String text) {
		super(owner, title);
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		JLabel label = new JLabel(text);
		label.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		getContentPane().add(label, BorderLayout.NORTH);
		getContentPane().add(bar, BorderLayout.CENTER);
		// Closing from the title bar does nothing, so the dialog stays up until the code that
		// opened it disposes of it.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		pack();
		// This comes after pack() so centring over the owner uses the dialog's final size.
		setLocationRelativeTo(owner);
	}
}
