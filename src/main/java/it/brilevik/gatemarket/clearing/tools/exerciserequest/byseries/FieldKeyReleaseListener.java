/*
 * Recalculates the panel on every key release in the field it listens to, whatever the key.
 */
package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FieldKeyReleaseListener extends KeyAdapter {
	final ExerciseRequestPanel panel;
	FieldKeyReleaseListener(ExerciseRequestPanel panel) {
		this.panel = panel;
	}
	
	public void keyReleased(KeyEvent e) {
		panel.recalculate();
	}
}
