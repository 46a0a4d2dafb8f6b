package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JPanel;

/**
 * A row of FilterFields.
 */
public class FilterPane extends JPanel {

	public FilterPane() {
		super(new FlowLayout(FlowLayout.LEFT));
	}

	/**
	 * Empties every filter field, so all rows show again.
	 */
	public void clearFilters() {
		Component[] fields = getComponents();
		for (int i = 0; i < fields.length; i++) {
			// Other children are left alone; setText fires each field's document listener, which
			// re-applies its filter.
			if (fields[i] instanceof FilterField)
				((FilterField) fields[i]).setText("");
		}
	}
}
