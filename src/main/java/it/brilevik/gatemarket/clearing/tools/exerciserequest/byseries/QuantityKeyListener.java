package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import unnamed.MaxLengthDocument;
import unnamed.Messages;

/**
 * Listener definito per catturare gli eventi di inserimento di caratteri dalla tastiera 
 * per il componente TextField dedicato alla quantità. 
 */
class QuantityKeyListener implements KeyListener {
	final ExerciseRequestPanel panel;
	QuantityKeyListener(ExerciseRequestPanel panel) {
		this.panel = panel;
	}
	
	public void keyPressed(KeyEvent e) {
		
	}

	/**
	 * The length limit follows the exercise type: 4 characters for early exercise, 6 for exercise
	 * by exception.
	 */
	public void keyReleased(KeyEvent e) {
		int dot = panel.qtyTextField.getCaret().getDot(), mark = panel.qtyTextField.getCaret().getMark();
		if (panel.exTypeComboBox.getSelectedItem().equals(Messages.getString(
			panel.owner.getTool().getToolInfo().getId(), "EARLY_EXERCISE_ITEM"))) {
			// setDocument discards the text, so it is saved and written back, and the caret and
			// selection after it; text longer than the new limit may be rejected.
			String str = panel.qtyTextField.getText();
			panel.qtyTextField.setDocument(new MaxLengthDocument(4));
			panel.qtyTextField.setText(str);

		} else if (panel.exTypeComboBox.getSelectedItem().equals(Messages.getString(
			panel.owner.getTool().getToolInfo().getId(), "EXERCISE_BY_EXCEPTION_ITEM"))) {
			String str = panel.qtyTextField.getText();
			panel.qtyTextField.setDocument(new MaxLengthDocument(6));
			panel.qtyTextField.setText(str);
		}
		int length = panel.qtyTextField.getText().length();
		panel.qtyTextField.setCaretPosition(Math.min(mark, length));
		panel.qtyTextField.moveCaretPosition(Math.min(dot, length));

		// Recalculation runs on every key release, even when the exercise type matches neither
		// item.
		panel.recalculate();
	}

	public void keyTyped(KeyEvent e) {
		
	}
}
