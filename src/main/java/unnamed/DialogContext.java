package unnamed;

import it.brilevik.gatemarket.gui.core.Session;

/**
 * The tool a dialog works for: its session.
 */
public interface DialogContext {

	Session getSession();
}
