/*
 * Draws the user-status table cells. It keeps the base renderer's behaviour except in two cases: a
 * focused cell gets a raised bevel border, and a cell holding a UserEntry or UserGroup shows that
 * object's own icon with its text blanked. The three overrides work on the same cell: icon
 * supplies the picture, configure removes the text and border marks focus. Any other value type
 * falls through to the base renderer unchanged.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.border.Border;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer;
import it.brilevik.gatemarket.gui.ui.table.CellContext;
import it.brilevik.gatemarket.gui.ui.table.TableRow;
import it.brilevik.gatemarket.gui.ui.table.TableState;

/**
 * Renders user status cells as icons without text.
 */
public class UserCellRenderer extends BaseCellRenderer {

	/**
	 * @see it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer#border(java.lang.Object, boolean, boolean, int, int, it.brilevik.gatemarket.gui.ui.table.TableRow, it.brilevik.gatemarket.gui.ui.table.TableState, it.brilevik.gatemarket.gui.ui.table.CellContext, java.lang.Object, java.lang.String, java.awt.Component)
	 */
	@Override
	public Border border(Object value, boolean selected, boolean focus, int row, int column, TableRow table, TableState state, CellContext context, Object userDef, String textPresentation, Component component) {
		// The focus check comes first, so a focused cell gets the bevel whatever its value or
		// selection state.
		if(focus) {
			return BorderFactory.createRaisedBevelBorder();
		}
		return super.border(value, selected, focus, row, column, table, state, context, userDef, textPresentation, component);
	}

	/**
	 * @see it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer#icon(java.lang.Object, boolean, boolean, int, int, it.brilevik.gatemarket.gui.ui.table.TableRow, it.brilevik.gatemarket.gui.ui.table.TableState, it.brilevik.gatemarket.gui.ui.table.CellContext, java.lang.Object, java.lang.String, java.awt.Component)
	 */
	@Override
	public Icon icon(Object value, boolean selected, boolean focus, int row, int column, TableRow table, TableState state, CellContext context, Object userDef, String textPresentation, Component component) {
	
		// Entries and groups pick their icon from their own current status, so the renderer keeps
		// no status-to-icon mapping of its own.
		if(value instanceof UserEntry) {
			return ((UserEntry) value).getIcon();
		}
		
		if(value instanceof UserGroup) {
			return ((UserGroup) value).getIcon();
		}
		
		return super.icon(value, selected, focus, row, column, table, state, context, userDef, textPresentation, component);
	}
	
	/**
	 * @see it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer#configure(java.awt.Component, java.awt.Font, int, java.awt.Color, java.awt.Color, java.lang.Object, java.text.Format, int, int, boolean, boolean)
	 */
	@Override
	protected void configure(Component component, Font defaultFont, int textAlignment, 
            Color background, Color foreground, Object value, 
            Format format, int row, int column, 
            boolean selected, boolean focused) 
	{
		// The superclass configures the cell first, so the blank text set below is the last value
		// written and is not overwritten.
		super.configure(component,defaultFont,textAlignment,background,foreground,value,format,row,column, selected, focused);
		
        // Only the two status types are blanked; any other value keeps the text the base renderer
        // produced.
        if(value instanceof UserEntry) {
            setText("");
        } else {
			if(value instanceof UserGroup) {
				setText("");
			}
			
		}

	}

}
