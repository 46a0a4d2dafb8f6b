/*
 * Test button handler: logs the call, echoes the target URL, runs the check command through Admin
 * collecting the reply in a StringBuilder, then tidies that reply and appends it to the text area.
 */
package it.brilevik.trsp.com.net.http.chk;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import unnamed.AdminCommands;
import unnamed.TrspLog;

class TestActionListener implements ActionListener {
	
	final ConnectionCheck connectionCheck;

	TestActionListener(ConnectionCheck connectionCheck) {
		this.connectionCheck = connectionCheck;
	}

	public void actionPerformed(ActionEvent e) {
		if (TrspLog.isLoggable(Level.INFO)) {
			TrspLog.log(Level.INFO, "Calling check!");
		}
		connectionCheck.textArea.append(">Calling " + (connectionCheck.url==null? "url=?":connectionCheck.url.toString()) + "..." + "\n");
		StringBuilder sb = new StringBuilder();
		connectionCheck.admin.call(connectionCheck.url, AdminCommands.CHECK_COMMAND, null, AdminCommands.CHECK_MODE, AdminCommands.CHECK_OPTIONS, sb, true);
		String str = sb.toString();
		// mostra solo il testo dopo il record separator (0x1e)
		int p = str.indexOf(0x1e);
		if (p!=-1) str = str.substring(p + 1);
		// Each reply line starts with ">" and ends with a newline like the other lines; an empty
		// reply becomes ">\n".
		if (!str.startsWith(">")) str = ">" + str;
		if (!str.endsWith("\n")) str = str + "\n";
		connectionCheck.textArea.append(str);
	}

}
