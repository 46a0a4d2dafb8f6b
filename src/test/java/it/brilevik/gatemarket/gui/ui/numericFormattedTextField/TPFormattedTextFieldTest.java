/*
 * Drives TPFormattedTextField by sending KEY_TYPED events on the event thread. Each test reads
 * both the display text from getPaddedText, grouped by locale, and the plain text from getText,
 * which keeps the dot as decimal separator. Every test body runs inside edt, and fields made by
 * field are kept in frames and disposed after each test. FormattedComboBoxTest also uses the
 * static edt and type helpers.
 */
package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

import static it.brilevik.gatemarket.gui.core.ClientFixture.find;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import unnamed.ViewingNumberFormat;

/** Drives the numeric field and its demo through typed keys on the event thread. */
class TPFormattedTextFieldTest {

	private final List frames = new ArrayList();

	interface Body { void run() throws Exception; }

	/**
	 * Runs the body on the event thread and waits. A checked exception is carried out through err
	 * and rethrown here, while failed assertions reach the caller wrapped by invokeAndWait in an
	 * InvocationTargetException.
	 */
	static void edt(Body b) throws Exception {
		Exception[] err = new Exception[1];
		SwingUtilities.invokeAndWait(() -> { try { b.run(); } catch (Exception e) { err[0] = e; } });
		if (err[0] != null) throw err[0];
	}

	/** Types the keys as KEY_TYPED events, through key listeners and the key bindings. */
	static void type(JTextField f, String keys) {
		// redispatchEvent hands each event straight to the field, so the field needs no focus and
		// no window has to be shown.
		for (char c : keys.toCharArray())
			KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(f, new KeyEvent(f, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, c));
	}

	TPFormattedTextField field(Locale l) {
		// Each field gets a packed frame of its own, recorded in frames so dispose can close it
		// after the test.
		TPFormattedTextField f = new TPFormattedTextField(20, new ViewingNumberFormat(l, 2, 20));
		JFrame fr = new JFrame();
		fr.add(f);
		fr.pack();
		frames.add(fr);
		return f;
	}

	@AfterEach
	void dispose() throws Exception {
		edt(() -> frames.forEach(f -> ((Frame) f).dispose()));
	}

	@Test
	void demoShowsTypedValueGroupedPrintsBothTextsAndCopiesPlainText() throws Exception {
		Locale old = Locale.getDefault(Locale.Category.FORMAT);
		// US is made the default FORMAT locale around the demo, and the old one is restored in
		// finally, so the expected grouping does not depend on the machine's locale.
		Locale.setDefault(Locale.Category.FORMAT, Locale.US);
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		try {
			edt(() -> {
				TPFormattedTextField.main(new String[0]);
				// The demo's frame is taken as the last in Frame.getFrames, right after main built
				// it.
				Frame fr = Frame.getFrames()[Frame.getFrames().length - 1];
				frames.add(fr);
				TPFormattedTextField ft = (TPFormattedTextField) find(fr, TPFormattedTextField.class, null);
				type(ft, "1234.5");
				assertEquals("1,234.5", ft.getPaddedText());
				// System.out is captured only from here on, so the buffer holds just what the TEST
				// button prints.
				System.setOut(new PrintStream(buf, true));
				((AbstractButton) find(fr, AbstractButton.class, "TEST")).doClick();
				((JTextField) ft.getParent().getComponent(1)).setText("9876543.21");
				((AbstractButton) find(fr, AbstractButton.class, "setText")).doClick();
				assertEquals("9,876,543.21", ft.getPaddedText());
				assertEquals("9876543.21", ft.getText());
			});
		} finally {
			System.setOut(out);
			Locale.setDefault(Locale.Category.FORMAT, old);
		}
		// The TEST button printed the display and plain text of the value typed earlier.
		assertEquals("Formatted Txt: 1,234.5 Text: 1234.5", buf.toString().trim());
	}

	@Test
	void typingAcceptsNumbersAndRefusesTheRest() throws Exception {
		edt(() -> {
			TPFormattedTextField f = field(Locale.US);
			f.setMaximumFractionDigits(2);
			// Trace with two fraction digits: 1, 2 kept, a refused, 3, 4 and the dot kept, the
			// minus refused, 5 kept, the second dot refused, 6 kept, 7 refused as a third fraction
			// digit, giving 1234.56.
			type(f, "12a34.-5.67");
			assertEquals("1,234.56", f.getPaddedText());
			assertEquals("1234.56", f.getText());
			f.selectAll();
			// Replacing the whole selection with null clears the field.
			f.replaceSelection(null);
			assertEquals("", f.getPaddedText());

			TPFormattedTextField n = field(Locale.US);
			type(n, "-5");
			// A minus is refused until setNegativeValue(true); after that a leading minus is kept
			// and a trailing one refused.
			assertEquals("5", n.getPaddedText());
			n.setText("");
			n.setNegativeValue(true);
			type(n, "-5-");
			assertEquals("-5", n.getPaddedText());
		});
	}

	@Test
	void serverTextUsesDotWhileTheDisplayUsesTheLocale() throws Exception {
		edt(() -> {
			TPFormattedTextField f = field(Locale.ITALY);
			type(f, "1234.5");
			// The Italian display groups with a dot and uses a comma for decimals, while getText
			// keeps the dot and the tooltip shows the display form.
			assertEquals("1.234,5", f.getPaddedText());
			assertEquals("1234.5", f.getText());
			assertEquals("1.234,5", f.getToolTipText());
		});
	}

	@Test
	void sizeTypeKeysMultiply() throws Exception {
		edt(() -> {
			TPFormattedTextField f = field(Locale.US);
			type(f, "2.5k");
			// Before enableSizeTypeKeys, k is refused and the value stays 2.5.
			assertEquals("2.5", f.getPaddedText());
			f.enableSizeTypeKeys(true);
			type(f, "m");
			// m multiplies by a million, turning 2.5 into 2,500,000, and g by a billion, turning 3
			// into 3000000000; on an empty field k gives 1,000, as if the value were 1.
			assertEquals("2,500,000", f.getPaddedText());
			f.setText("3");
			type(f, "g");
			assertEquals("3000000000", f.getText());
			f.setText("");
			type(f, "k");
			assertEquals("1,000", f.getPaddedText());
		});
	}

	@Test
	void matchingItemsAreAcceptedAndCycle() throws Exception {
		edt(() -> {
			TPFormattedTextField f = field(Locale.US);
			f.addMatchingItem("Market");
			f.addMatchingItem("Mid");
			f.addMatchingItem("Open");
			type(f, "m");
			// Typing m picks the first item starting with it, and each further m moves to the next
			// such item and wraps, so Open is never reached.
			assertEquals("Market", f.getText());
			type(f, "m");
			assertEquals("Mid", f.getText());
			type(f, "m");
			assertEquals("Market", f.getText());
			// After matching, a digit still types normally and [ is refused, leaving 7.
			type(f, "7[");
			assertEquals("7", f.getText());
		});
	}

	@Test
	void listenersHearEachChange() throws Exception {
		// heard is filled on the event thread and read only after edt has returned.
		List heard = new ArrayList();
		edt(() -> {
			TPFormattedTextField f = field(Locale.US);
			f.addValueChangedListener((src, unfNew, fmtNew, unfOld, fmtOld) ->
					heard.add(unfOld + "|" + fmtOld + ">" + unfNew + "|" + fmtNew));
			type(f, "1234.5");
		});
		// One event per key, each recorded as old then new, plain|display. Grouping shows once
		// 1234 is reached, and the dot gives the display 1,234.0 while the plain value stays 1234.
		assertEquals(List.of("|>1|1", "1|1>12|12", "12|12>123|123", "123|123>1234|1,234",
				"1234|1,234>1234|1,234.0", "1234|1,234.0>1234.5|1,234.5"), heard);
	}
}
