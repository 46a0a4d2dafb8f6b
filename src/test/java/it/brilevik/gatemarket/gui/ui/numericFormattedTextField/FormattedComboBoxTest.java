/*
 * Builds a FormattedComboBox over a number, a numeric string and a word, then on the event thread
 * checks selection by index, by item and by typing into its TPFormattedTextField editor.
 */
package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

import static it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextFieldTest.edt;
import static it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextFieldTest.type;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.math.BigDecimal;
import java.util.Locale;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;

import unnamed.ViewingNumberFormat;

/** The formatted combo box in a frame, chosen from and typed into. */
class FormattedComboBoxTest {

	@Test
	void choosingOrTypingSelectsAndTheEditorGivesBackTheItem() throws Exception {
		edt(() -> {
			BigDecimal half = new BigDecimal("0.5");
			FormattedComboBox c = new FormattedComboBox(new Object[] { half, "7500", "Market" },
					new ViewingNumberFormat(Locale.US, 2, 20));
			JFrame fr = new JFrame();
			fr.add(c);
			fr.pack();
			try {
				TPFormattedTextField editor = (TPFormattedTextField) c.getEditor().getEditorComponent();
				// Three items are given but four are held: an empty item comes first and starts
				// selected, so index 1 is half and index 2 is 7500.
				assertEquals(4, c.getItemCount());
				assertEquals("", c.getSelectedItem());

				c.setSelectedIndex(2);
				// Numeric items show grouped in the editor, 7500 as 7,500.
				assertEquals("7,500", editor.getPaddedText());
				c.setSelectedItem(half);
				// The editor hands back the very BigDecimal chosen, as assertSame requires.
				assertSame(half, c.getEditor().getItem());
				c.setSelectedIndex(1);
				assertEquals("0.5", c.getText());

				editor.setText("");
				type(editor, "1234.5");
				// Typed numbers become the selection as plain text, while the editor shows them
				// grouped.
				assertEquals("1234.5", c.getSelectedItem());
				assertEquals("1,234.5", editor.getPaddedText());
				editor.setText("");
				type(editor, "m");
				// Typing m selects the word item Market.
				assertEquals("Market", c.getSelectedItem());
			} finally {
				fr.dispose();
			}
		});
	}
}
