package unnamed;

import java.awt.Window;

/**
 * The selection dialogs' busy dialog: the admin tool's ProgressView.
 */
public class ProgressView extends it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.ProgressView {

	/**
	 * Only passes its arguments on to the admin tool's ProgressView.
	 */
	public ProgressView(Window owner, String title, String text) {
		super(owner, title, text);
	}
}
