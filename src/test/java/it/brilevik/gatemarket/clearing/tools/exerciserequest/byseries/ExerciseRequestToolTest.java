package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.core.ClientFixture;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The exercise request tool's jobs, through the client as ClientMain starts it (Tools > Exercise
 * request) against the stand-in server in this JVM; user alice clears ABI codes 99001 and 99003.
 */
class ExerciseRequestToolTest extends ClientFixture {

	/**
	 * In the money, out of the money (a confirm prompt first) and expired (refused by the server).
	 */
	static final String ITM = "IT0009900041", OTM = "IT0009900042", EXPIRED = "IT0009900043";
	static ExerciseRequestToolFrame frame;
	static ExerciseRequestPanel panel;

	@BeforeAll
	static void openTool() throws Exception {
		// Opened once; every test reuses this frame and panel.
		frame = open(server, "alice", "EXERCISE_REQUEST_TOOL", ExerciseRequestToolFrame.class);
		panel = frame.getDialogPanel();
	}

	/** Shows the tool again (a cleared form) and chooses ABI code 99001, house, sub-account H01. */
	@BeforeEach
	void chooseAccount() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame.setVisible(true);
			panel.abiCodeComboBox.setSelectedItem("99001");
		});
		// Sub-accounts load after the ABI choice, so H01 is awaited before it is selected.
		until(() -> panel.subAccountComboModel.contains("H01"));
		SwingUtilities.invokeAndWait(() -> panel.subAccountComboBox.setSelectedItem("H01"));
	}

	/** Types the text a key at a time at the caret, as the field's document takes it. */
	static void type(JTextField f, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (char c : text.toCharArray()) {
				f.replaceSelection(String.valueOf(c));
				// The series search runs on keys, so each character is followed by a release
				// event; setText alone searches nothing.
				f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
			}
		});
	}

	/** Types the ISIN prefix in the searchable combo and closes its list, which takes the found ISIN. */
	static void typeSeries(String prefix) throws Exception {
		// Cleared first so the prefix does not join the previous text.
		SwingUtilities.invokeAndWait(() -> panel.seriesEditor.getEditor().setText(""));
		type(panel.seriesEditor.getEditor(), prefix);
		SwingUtilities.invokeAndWait(() -> panel.seriesComboBox.hidePopup());
	}

	/** Clicks Submit with the quantity; the message of the dialog that shows then is answered. */
	static String submit(String qty, int answer) throws Exception {
		SwingUtilities.invokeAndWait(() -> panel.qtyTextField.setText(""));
		type(panel.qtyTextField, qty);
		// invokeLater, since the click opens a modal dialog; invokeAndWait would block until it
		// closed and the answer could never come.
		SwingUtilities.invokeLater(() -> panel.submitButton.doClick());
		return answer(frame, null, answer);
	}

	/** The position's long quantity in the SubscribePositions component; on the event thread. */
	static Object currentLong(String isin) {
		return DataComponentFactory.getDataComponent("SubscribePositions").getDataStore().getRecord("IDEM\\P\\99001\\" + isin + "\\H01\\")
				.get("CurrentLong");
	}

	@Test
	void anExerciseOfASeriesTypedOrChosenInTheListLowersThePosition() throws Exception {
		// Read first, so each drop is checked against what earlier tests left.
		long itm = Long.parseLong((String) until(() -> currentLong(ITM))), otm = Long.parseLong((String) until(() -> currentLong(OTM)));
		// Lowercase and one digit short, the prefix still finds ITM, as the next line checks.
		typeSeries("it000990004");
		assertEquals(ITM, panel.seriesEditor.getEditor().getText());
		assertEquals("The exercise request was accepted", submit("3", JOptionPane.OK_OPTION));
		until(() -> currentLong(ITM).equals(String.valueOf(itm - 3)));

		// the whole ISIN typed (its last key finds the series already selected), then the
		// out-of-the-money series from the list by double click
		typeSeries("it0009900041");
		SwingUtilities.invokeAndWait(() -> panel.serieInfoButton.doClick());
		// Returns the list only once the dialog shows with the frame disabled behind it; null
		// keeps polling.
		JTable list = (JTable) until(() -> panel.serieInfoDialog.isShowing() && !frame.isEnabled()
				? ((JScrollPane) panel.serieInfoDialog.getSerieInfoPanel().getComponent(1)).getViewport().getView() : null);
		SwingUtilities.invokeAndWait(() -> {
			for (int r = 0; r < list.getRowCount(); r++)
				if (OTM.equals(list.getValueAt(r, 0)))
					list.setRowSelectionInterval(r, r);
			// Click count 2 with button 1 is a double click on the selected row.
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
		});
		until(() -> !panel.serieInfoDialog.isShowing() && frame.isEnabled());
		assertEquals(OTM, panel.seriesEditor.getEditor().getText());
		// YES confirms the out-of-the-money prompt; the acceptance message follows.
		assertTrue(submit("2", JOptionPane.YES_OPTION).contains("out of the money"));
		answer(frame, null, JOptionPane.OK_OPTION);
		until(() -> currentLong(OTM).equals(String.valueOf(otm - 2)));
	}

	@Test
	void aBadQuantityOrARefusedOutOfTheMoneyPromptSendsNothing() throws Exception {
		long itm = Long.parseLong((String) until(() -> currentLong(ITM)));
		typeSeries(ITM);
		// The client refuses the text, so nothing is sent.
		assertEquals("The quantity is not valid", submit("1x", JOptionPane.OK_OPTION));
		typeSeries(OTM);
		assertTrue(submit("1", JOptionPane.NO_OPTION).contains("out of the money"));
		// by ISIN: the position's in-the-money amount decides
		SwingUtilities.invokeAndWait(() -> {
			// Series mode off switches the input to the ISIN text field.
			panel.seriesModeCheckBox.setSelected(false);
			panel.isinEditModeTxtField.setText(OTM);
		});
		assertTrue(submit("1", JOptionPane.NO_OPTION).contains("out of the money"));
		SwingUtilities.invokeAndWait(() -> panel.isinEditModeTxtField.setText(ITM));
		submit("1", JOptionPane.OK_OPTION);
		// only the last request reached the server
		until(() -> currentLong(ITM).equals(String.valueOf(itm - 1)));
	}

	@Test
	void theServerRefusesNoPositionAQuantityAboveTheLongAndAnExpiredSeries() throws Exception {
		typeSeries(ITM);
		// 9999 exceeds the long quantity.
		assertTrue(submit("9999", JOptionPane.OK_OPTION).startsWith("EXERCISE_INVALID_QUANTITY"));
		typeSeries(EXPIRED);
		assertTrue(submit("1", JOptionPane.OK_OPTION).startsWith("EXERCISE_SERIES_EXPIRED"));
		// an unlisted ISIN pasted (no key, no search) and taken by Enter is sent as it is
		SwingUtilities.invokeAndWait(() -> {
			panel.seriesEditor.getEditor().setText("IT0009900099");
			// postActionEvent stands for Enter.
			panel.seriesEditor.getEditor().postActionEvent();
		});
		assertTrue(submit("1", JOptionPane.OK_OPTION).startsWith("EXERCISE_NO_POSITION"));
		// H02 has no position in ITM.
		SwingUtilities.invokeAndWait(() -> panel.subAccountComboBox.setSelectedItem("H02"));
		typeSeries(ITM);
		assertTrue(submit("1", JOptionPane.OK_OPTION).startsWith("EXERCISE_NO_POSITION"));
	}

	@Test
	void earlyExerciseTakesFourQuantityDigitsExerciseByExceptionSix() throws Exception {
		// The default type is early exercise: keys past four digits are dropped.
		type(panel.qtyTextField, "1234567");
		assertEquals("1234", panel.qtyTextField.getText());
		SwingUtilities.invokeAndWait(() -> {
			panel.exTypeComboBox.setSelectedItem("Exercise by exception");
			panel.qtyTextField.setText("");
		});
		type(panel.qtyTextField, "1234567");
		assertEquals("123456", panel.qtyTextField.getText());
		// digits typed in the middle go where the caret is
		SwingUtilities.invokeAndWait(() -> {
			panel.qtyTextField.setText("16");
			// With the caret after "1", "2345" goes in before "6", giving 123456 within the
			// six-digit cap.
			panel.qtyTextField.setCaretPosition(1);
		});
		type(panel.qtyTextField, "2345");
		assertEquals("123456", panel.qtyTextField.getText());
	}
}
