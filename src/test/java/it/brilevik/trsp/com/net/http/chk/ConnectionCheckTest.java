/*
 * Opens ConnectionCheck on the event thread and reaches its parts through the content pane's
 * BorderLayout. The centre scroll pane's border title names the target from the url system
 * property. The south panel's buttons either run a call, whose lines are appended to the text
 * area, or copy that text to the clipboard.
 */
package it.brilevik.trsp.com.net.http.chk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import it.brilevik.trsp.conf.market.HttpTrspServer;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import standin.StandInServer;

class ConnectionCheckTest {

	private ConnectionCheck window;

	@AfterEach
	void dispose() throws Exception {
		// Clears url so a later test that expects no target does not inherit it.
		System.clearProperty("url");
		SwingUtilities.invokeAndWait(() -> window.dispose());
	}

	private void open() throws Exception {
		// The url property must be set before this call, since the border title is read right
		// after opening.
		SwingUtilities.invokeAndWait(() -> window = new ConnectionCheck());
	}

	private String border() {
		Container c = window.getContentPane();
		JScrollPane sp = (JScrollPane) ((BorderLayout) c.getLayout()).getLayoutComponent(BorderLayout.CENTER);
		return ((TitledBorder) sp.getBorder()).getTitle();
	}

	private void click(String text) throws Exception {
		// Every component of the south panel is cast to JButton, so the panel must hold only
		// buttons; each one whose text matches is clicked on the event thread.
		JPanel buttons = (JPanel) ((BorderLayout) window.getContentPane().getLayout()).getLayoutComponent(BorderLayout.SOUTH);
		for (java.awt.Component b : buttons.getComponents())
			if (text.equals(((JButton) b).getText()))
				SwingUtilities.invokeAndWait(((JButton) b)::doClick);
	}

	@Test
	void testShowsServerStatusThenErrorAndCopies() throws Exception {
		// Port 0 is passed, and the port in use is read back from the server's URL.
		StandInServer server = new StandInServer(0, HttpTrspServer.class.getName());
		URL url = new URL(server.getUrl());
		System.setProperty("url", server.getUrl());
		open();
		assertEquals("127.0.0.1:" + url.getPort(), border());
		click("Test");
		assertTrue(window.textArea.getText().contains(">Calling " + url + "...\n>trsp server /127.0.0.1:" + url.getPort()),
				window.textArea.getText());
		// With the server closed, the next Test click is expected to append a ConnectException
		// error line.
		server.close();
		click("Test");
		assertTrue(window.textArea.getText().contains(">error: java.net.ConnectException"),
				window.textArea.getText());
		click("Copy Content");
		assertEquals(window.textArea.getText(),
				Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
	}

	@Test
	void testWithoutUrlReportsIt() throws Exception {
		open();
		assertEquals("url=?", border());
		click("Test");
		assertTrue(window.textArea.getText().endsWith(">Calling url=?...\n>error: no url given (url=?)\n"));
	}
}
