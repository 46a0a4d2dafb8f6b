package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;

/**
 * The colours a flashing cell is painted with, for the table given as source.
 */
public class FlashCell {

	/**
	 * Fixed at creation: one FlashCell belongs to one table.
	 */
	final Object source;
	/**
	 * Both colours stay null until set.
	 */
	private Color background;
	private Color foreground;

	public FlashCell(Object source) {
		this.source = source;
	}

	public void setBackground(Color background) {
		this.background = background;
	}

	public void setForeground(Color foreground) {
		this.foreground = foreground;
	}

	public Color getBackground() {
		return background;
	}

	public Color getForeground() {
		return foreground;
	}
}
