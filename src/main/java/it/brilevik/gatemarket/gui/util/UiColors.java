/*
 * Fixed Color constants for table cells: foreground and background pairs for odd rows, even rows,
 * selected cells, and cells named connection down, connection warning and inactive status.
 */
package it.brilevik.gatemarket.gui.util;

import java.awt.Color;

/**
 * The client's table colours.
 */
public class UiColors {

	public static final Color TABLE_FOREGROUND_ODD = Color.BLACK;
	/**
	 * (235, 240, 248) is a light blue-grey, only slightly off the white of TABLE_BACKGROUND_EVEN.
	 */
	public static final Color TABLE_BACKGROUND_ODD = new Color(235, 240, 248);
	public static final Color TABLE_FOREGROUND_EVEN = Color.BLACK;
	public static final Color TABLE_BACKGROUND_EVEN = Color.WHITE;
	public static final Color TABLE_SELECTED_CELL_FOREGROUND = Color.WHITE;
	public static final Color TABLE_SELECTED_CELL_BACKGROUND = new Color(40, 80, 150);
	/**
	 * A strong red with white text, so these cells stand out from every row colour above.
	 */
	public static final Color TABLE_CONNECTION_DOWN_CELL_BACKGROUND = new Color(200, 30, 30);
	public static final Color TABLE_CONNECTION_DOWN_CELL_FOREGROUND = Color.WHITE;
	public static final Color TABLE_CONNECTION_WARNING_CELL_BACKGROUND = new Color(255, 210, 60);
	public static final Color TABLE_CONNECTION_WARNING_CELL_FOREGROUND = Color.BLACK;
	public static final Color TABLE_INACTIVE_STATUS_CELL_BACKGROUND = Color.LIGHT_GRAY;
	public static final Color TABLE_INACTIVE_STATUS_CELL_FOREGROUND = Color.DARK_GRAY;
}
