package unnamed;

import java.util.Map;

/**
 * Takes what a form's OK sends: the field values to add, modify or delete, or a dialog's result.
 */
public interface FormHandler {

	void requestAdd(Map params);

	void requestModify(Map params);

	void requestDelete(Map params);

	/**
	 * Gets a dialog's outcome rather than field values.
	 */
	void handleResult(Object result);
}
