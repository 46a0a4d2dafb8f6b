package it.brilevik.gatemarket.gui.ui.table;

/**
 * State of the table handed to the renderer hooks; the framework keeps none, so it passes null.
 */
public class TableState {
}
