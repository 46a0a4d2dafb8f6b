package it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.brilevik.gatemarket.clearing.tools.datastorage.datacomponents.DataComponentFactory;
import it.brilevik.gatemarket.gui.core.ClientMain;
import it.brilevik.trsp.conf.market.HttpTrspServer;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

/**
 * The exercise request tool's jobs, through the client as ClientMain starts it (Tools > Exercise
 * request) against the stand-in server in this JVM; user alice clears ABI codes 99001 and 99003.
 */
class ExerciseRequestToolTest {

	static final String ITM = "IT0009900041", OTM = "IT0009900042", EXPIRED = "IT0009900043";
	static StandInServer server;
	static ExerciseRequestToolFrame frame;
	static ExerciseRequestPanel panel;

	@BeforeAll
	static void openTool() throws Exception {
		server = new StandInServer(0, HttpTrspServer.class.getName());
		Properties p = new Properties();
		p.setProperty("trsp.url", server.getUrl());
		p.setProperty("gatemarket.user", "alice");
		List before = Arrays.asList(Frame.getFrames());
		JFrame main = ClientMain.start(p);
		SwingUtilities.invokeAndWait(() -> {
			JMenu tools = main.getJMenuBar().getMenu(0);
			for (int i = 0; i < tools.getItemCount(); i++)
				if ("Exercise request".equals(tools.getItem(i).getText()))
					tools.getItem(i).doClick();
		});
		frame = (ExerciseRequestToolFrame) until(() -> Arrays.stream(Frame.getFrames())
				.filter(w -> w instanceof ExerciseRequestToolFrame && w.isShowing() && !before.contains(w)).findFirst().orElse(null));
		panel = frame.getDialogPanel();
	}

	@AfterAll
	static void stop() {
		server.close();
	}

	/** Shows the tool again (a cleared form) and chooses ABI code 99001, house, sub-account H01. */
	@BeforeEach
	void chooseAccount() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame.setVisible(true);
			panel.abiCodeComboBox.setSelectedItem("99001");
		});
		until(() -> panel.subAccountComboModel.contains("H01"));
		SwingUtilities.invokeAndWait(() -> panel.subAccountComboBox.setSelectedItem("H01"));
	}

	/** Evaluates c on the event thread until it gives a non-null, non-false value. */
	static Object until(Callable c) throws Exception {
		Object[] r = new Object[1];
		for (int i = 0; i < 150; i++) {
			SwingUtilities.invokeAndWait(() -> {
				try {
					r[0] = c.call();
				} catch (Exception e) {
					r[0] = null;
				}
			});
			if (r[0] != null && !Boolean.FALSE.equals(r[0]))
				return r[0];
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}

	/** Types the text a key at a time, as the field's document takes it. */
	static void type(JTextField f, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (char c : text.toCharArray()) {
				try {
					f.getDocument().insertString(f.getDocument().getLength(), String.valueOf(c), null);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
				f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.getExtendedKeyCodeForChar(c), c));
			}
		});
	}

	/** Types the ISIN prefix in the searchable combo and closes its list, which takes the found ISIN. */
	static void typeSeries(String prefix) throws Exception {
		SwingUtilities.invokeAndWait(() -> panel.seriesEditor.getEditor().setText(""));
		type(panel.seriesEditor.getEditor(), prefix);
		SwingUtilities.invokeAndWait(() -> panel.seriesComboBox.hidePopup());
	}

	/** Clicks Submit with the quantity; the message of the dialog that shows then is answered. */
	static String submit(String qty, int answer) throws Exception {
		SwingUtilities.invokeAndWait(() -> panel.qtyTextField.setText(""));
		type(panel.qtyTextField, qty);
		SwingUtilities.invokeLater(() -> panel.submitButton.doClick());
		return answer(answer);
	}

	/** Answers the message or question the tool's frame shows, and returns its message. */
	static String answer(int value) throws Exception {
		JOptionPane pane = (JOptionPane) until(() -> Arrays.stream(Window.getWindows()).filter(w -> w instanceof JDialog && w.isShowing() && w.getOwner() == frame)
				.map(w -> ((JDialog) w).getContentPane().getComponent(0)).filter(c -> c instanceof JOptionPane).findFirst().orElse(null));
		SwingUtilities.invokeAndWait(() -> pane.setValue(Integer.valueOf(value)));
		return String.valueOf(pane.getMessage());
	}

	/** The position's long quantity in the SubscribePositions component; on the event thread. */
	static Object currentLong(String isin) {
		return DataComponentFactory.getDataComponent("SubscribePositions").getDataStore().getRecord("IDEM\\P\\99001\\" + isin + "\\H01\\")
				.get("CurrentLong");
	}

	@Test
	void anExerciseOfASeriesTypedOrChosenInTheListLowersThePosition() throws Exception {
		long itm = Long.parseLong((String) until(() -> currentLong(ITM))), otm = Long.parseLong((String) until(() -> currentLong(OTM)));
		typeSeries("it000990004");
		assertEquals(ITM, panel.seriesEditor.getEditor().getText());
		assertEquals("The exercise request was accepted", submit("3", JOptionPane.OK_OPTION));
		until(() -> currentLong(ITM).equals(String.valueOf(itm - 3)));

		// the whole ISIN typed (its last key finds the series already selected), then the
		// out-of-the-money series from the list by double click
		typeSeries("it0009900041");
		SwingUtilities.invokeAndWait(() -> panel.serieInfoButton.doClick());
		JTable list = (JTable) until(() -> panel.serieInfoDialog.isShowing() && !frame.isEnabled()
				? ((JScrollPane) panel.serieInfoDialog.getSerieInfoPanel().getComponent(1)).getViewport().getView() : null);
		SwingUtilities.invokeAndWait(() -> {
			for (int r = 0; r < list.getRowCount(); r++)
				if (OTM.equals(list.getValueAt(r, 0)))
					list.setRowSelectionInterval(r, r);
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
		});
		until(() -> !panel.serieInfoDialog.isShowing() && frame.isEnabled());
		assertEquals(OTM, panel.seriesEditor.getEditor().getText());
		assertTrue(submit("2", JOptionPane.YES_OPTION).contains("out of the money"));
		answer(JOptionPane.OK_OPTION);
		until(() -> currentLong(OTM).equals(String.valueOf(otm - 2)));
	}

	@Test
	void aBadQuantityOrARefusedOutOfTheMoneyPromptSendsNothing() throws Exception {
		long itm = Long.parseLong((String) until(() -> currentLong(ITM)));
		typeSeries(ITM);
		assertEquals("The quantity is not valid", submit("1x", JOptionPane.OK_OPTION));
		typeSeries(OTM);
		assertTrue(submit("1", JOptionPane.NO_OPTION).contains("out of the money"));
		// by ISIN: the position's in-the-money amount decides
		SwingUtilities.invokeAndWait(() -> {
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
		assertTrue(submit("9999", JOptionPane.OK_OPTION).startsWith("EXERCISE_INVALID_QUANTITY"));
		typeSeries(EXPIRED);
		assertTrue(submit("1", JOptionPane.OK_OPTION).startsWith("EXERCISE_SERIES_EXPIRED"));
		SwingUtilities.invokeAndWait(() -> panel.subAccountComboBox.setSelectedItem("H02"));
		typeSeries(ITM);
		assertTrue(submit("1", JOptionPane.OK_OPTION).startsWith("EXERCISE_NO_POSITION"));
	}

	@Test
	void earlyExerciseTakesFourQuantityDigitsExerciseByExceptionSix() throws Exception {
		type(panel.qtyTextField, "1234567");
		assertEquals("1234", panel.qtyTextField.getText());
		SwingUtilities.invokeAndWait(() -> {
			panel.exTypeComboBox.setSelectedItem("Exercise by exception");
			panel.qtyTextField.setText("");
		});
		type(panel.qtyTextField, "1234567");
		assertEquals("123456", panel.qtyTextField.getText());
	}
}
