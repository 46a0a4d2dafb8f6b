package unnamed;

import java.awt.Frame;

/**
 * What a form or panel is shown in: the main frame (owner of its dialogs) and the controller (the
 * tool) its requests go to.
 */
public interface FormContext {

	Frame getMainFrame();

	DialogContext getController();
}
