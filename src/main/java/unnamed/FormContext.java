package unnamed;

import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * What a form or panel is shown in: the frame that owns its dialogs, the texts' bundle and the
 * controller (the tool) its requests go to.
 */
public interface FormContext {

	JFrame getMainFrame();

	ResourceBundle getResourceBundle();

	/**
	 * The tool the requests go to; any operation it does not offer throws
	 * UnsupportedOperationException.
	 */
	DialogContext getController();
}
