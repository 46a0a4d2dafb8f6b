/*
 * A Swing window that runs a connectivity check against one URL. The constructor copies a few
 * settings from system properties into the shared TrspProperties, forces the check logger, parses
 * the target URL, builds a text area with Test and Copy Content buttons, shows the frame and only
 * then initializes Admin and prints environment lines. The two listeners in this package read the
 * url, admin and textArea fields directly, so these are package-private and are all assigned in
 * the constructor before the frame is shown.
 */
package it.brilevik.trsp.com.net.http.chk;

import it.brilevik.trsp.com.net.http.adm.Admin;

import java.awt.BorderLayout;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.AccessControlException;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import unnamed.BuildInfo;
import unnamed.TrspLog;
import unnamed.TrspProperties;
import unnamed.TrspRuntime;

/**
 * Finestra di test della connettivita' verso l'URL passato nella property "url".
 */
@SuppressWarnings("serial")
public class ConnectionCheck extends JFrame {

	/**
	 * Stays null when the url property is missing or malformed; the border title and the Test
	 * output then show "url=?".
	 */
	URL url;
	/**
	 * Shared by both listeners: TestActionListener sends the check through it and
	 * CopyActionListener uses it for the clipboard.
	 */
	Admin admin;
	JTextArea textArea;

	public static void main(String[] args) {
		new ConnectionCheck();
	}

	/**
	 * Legge una system property, provando anche i prefissi "jnlp." e "javaws.".
	 */
	private String getProperty(String name) {
		String ret;
		// Lookup order is name, then "jnlp."+name, then "javaws."+name, and the first non-null
		// wins; with only jnlp.url set, getProperty("url") returns that value, and it returns null
		// when none is set.
		try {
			ret = System.getProperty(name);
			if (ret == null) {
				ret = System.getProperty("jnlp." + name);
			}
			if (ret == null) {
				ret = System.getProperty("javaws." + name);
			}
		} catch (final AccessControlException e) {
			ret = System.getProperty("jnlp." + name);
			if (ret == null) {
				ret = System.getProperty("javaws." + name);
			}
		}
		return ret;
	}

	public ConnectionCheck() {
		super();

		TrspProperties prop = TrspRuntime.getProperties();

		// Values that may be null are copied as they are; these are set before Admin is created
		// and init() runs, so later readers of the properties see them.
		prop.set("trsp.band.monitor", getProperty("trsp.band.monitor"));

		prop
				.set(
						"trsp.packed.mode.resolver.impl",
						getProperty("trsp.packed.mode.resolver.impl"));

		prop.set("trsp.defSckConnectionTOut", getProperty("trsp.defSckConnectionTOut"));
		prop.set("trsp.defSckReadTOut", getProperty("trsp.defSckReadTOut"));

		// Logger class, file and level are fixed here and take no value from system properties.
		prop
				.set(
						"trsp.logger.impl",
						"it.brilevik.trsp.com.net.http.chk.ChkFileLogger");
		prop.set("trsp.logger.file", "logchk/trsp/chk");
		prop.set("trsp.logger.level", "FINEST");

		try {
			// A null or malformed spec throws MalformedURLException; the trace is printed and
			// construction goes on with url still null.
			url = new URL(getProperty("url"));
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		admin = new Admin();

		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		this.setTitle("Connectivity Test");
		this.getContentPane().setLayout(new BorderLayout());

		textArea = new JTextArea();
		textArea.setTabSize(8);
		textArea.setWrapStyleWord(false);
		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setWheelScrollingEnabled(true);
		scrollPane.getVerticalScrollBar().setValueIsAdjusting(true);
		scrollPane.setBorder(BorderFactory
				.createTitledBorder(url == null ? "url=?" : url.getHost() + ":"
						+ url.getPort()));
		this.getContentPane().add(scrollPane, BorderLayout.CENTER);

		JPanel buttonPane = new JPanel();
		JButton testButton = new JButton("Test");
		testButton.addActionListener(new TestActionListener(this));
		buttonPane.add(testButton);
		JButton copyButton = new JButton("Copy Content");
		copyButton.addActionListener(new CopyActionListener(this));
		buttonPane.add(copyButton);
		this.getContentPane().add(buttonPane, BorderLayout.SOUTH);

		this.setSize(400, 300);
		// The window is visible before admin.init(), and the property dump and version lines are
		// appended only after init returns.
		this.setVisible(true);

		admin.init();

		textArea.append(prop.toString() + "\n");
		textArea.append(">jvm ver. " + System.getProperty("java.runtime.version") + "\n");
		textArea.append(">ver. " + BuildInfo.version + "\n");
		textArea.append(">logging in " + System.getProperty("user.dir") + "\n");

		if (TrspLog.isLoggable(Level.INFO)) {
			TrspLog.log(Level.INFO, "Connection check initialized");
		}
	}
}
