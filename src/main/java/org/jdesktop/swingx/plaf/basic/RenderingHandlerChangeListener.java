/*
 * Wraps another property change listener, so that a monthView.renderingHandler change makes the UI
 * delegate update rendering, while every other event goes to the wrapped listener.
 */
package org.jdesktop.swingx.plaf.basic;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listens to the changes on the renderingHandler property
 * to update rendering.
 */
class RenderingHandlerChangeListener implements PropertyChangeListener {
	
	final PropertyChangeListener delegate;
	final MyMonthViewUI ui;

	RenderingHandlerChangeListener(MyMonthViewUI ui,
			PropertyChangeListener listener) {
		this.ui = ui;
		delegate = listener;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// An event that matches this property name is handled here alone and never reaches the
		// delegate.
		if ("monthView.renderingHandler".equals(evt.getPropertyName())) {
			ui.updateRenderingHandler();
		} else {
			delegate.propertyChange(evt);
		}
	}
}
