/*
 * Mouse listener on the trade selection dialog that calls prepareConfirm on each press that is not
 * a popup trigger.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MousePressListener extends MouseAdapter {
	final TradeSelectionDialog dialog;

	MousePressListener(TradeSelectionDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void mousePressed(MouseEvent event) {
		super.mousePressed(event);
		if (!event.isPopupTrigger())
			dialog.prepareConfirm();
	}
}
