/*
 * Copy Content button handler: passes the whole current text of the check window's text area to
 * Admin's copyToClipboard.
 */
package it.brilevik.trsp.com.net.http.chk;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyActionListener implements ActionListener {
	
	final ConnectionCheck connectionCheck;

	CopyActionListener(ConnectionCheck connectionCheck) {
		this.connectionCheck = connectionCheck;
	}

	public void actionPerformed(ActionEvent e) {
		connectionCheck.admin.copyToClipboard(connectionCheck.textArea.getText());
	}

}
