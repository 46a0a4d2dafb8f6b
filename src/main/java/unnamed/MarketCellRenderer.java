package unnamed;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a Market in a combo by its id.
 */
public class MarketCellRenderer extends DefaultListCellRenderer {

	public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focus) {
		// Values other than Market, null included, render as DefaultListCellRenderer does.
		return super.getListCellRendererComponent(list, value instanceof Market ? ((Market) value).getId() : value, index, selected,
				focus);
	}
}
