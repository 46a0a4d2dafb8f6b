package unnamed;

import java.util.ResourceBundle;

import javax.swing.JFrame;

/**
 * What a form or panel is shown in: the frame that owns its dialogs and the texts' bundle.
 */
public interface FormContext {

	JFrame getMainFrame();

	ResourceBundle getResourceBundle();
}
