package it.brilevik.gatemarket.gui.ui.table;

/**
 * Context of the cell handed to the renderer hooks; the framework keeps none, so it passes null.
 */
public class CellContext {
}
