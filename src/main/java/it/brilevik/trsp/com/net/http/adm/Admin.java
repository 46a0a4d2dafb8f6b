package it.brilevik.trsp.com.net.http.adm;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.logging.Level;

import unnamed.ServerListener;
import unnamed.TrspLog;
import unnamed.TrspProperties;
import unnamed.TrspRuntime;

/**
 * Sends admin commands to a transport server over HTTP and collects its text answers.
 */
public class Admin {

	/**
	 * Times in milliseconds. These values apply until init reads the transport settings, or when a
	 * setting is blank.
	 */
	private int connectTimeout = 10000;
	private int readTimeout = 30000;

	public Admin() {
	}

	/** Reads the socket timeouts from the transport settings. */
	public void init() {
		TrspProperties p = TrspRuntime.getProperties();
		connectTimeout = (int) num(p.getProperty("trsp.defSckConnectionTOut"), connectTimeout);
		readTimeout = (int) num(p.getProperty("trsp.defSckReadTOut"), readTimeout);
		if (TrspLog.isLoggable(Level.FINE))
			TrspLog.log(Level.FINE, "Admin: timeouts " + connectTimeout + "/" + readTimeout + " ms");
	}

	private static long num(String s, long def) {
		// A missing or blank value gives the default. Text that is not a number throws
		// NumberFormatException out of init.
		return s == null || s.trim().length() == 0 ? def : Long.parseLong(s.trim());
	}

	/**
	 * Sends the command (with the object reference, mode and options, when given) to the server at
	 * url and appends its answer to out. A failure is appended too when appendError is set.
	 *
	 * @return whether the server answered the command
	 */
	public boolean call(URL url, String command, Object ref, String mode, String options, StringBuilder out,
			boolean appendError) {
		if (url == null) {
			if (appendError)
				out.append("ERR\u001e>error: no url given (url=?)");
			return false;
		}
		try {
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			c.setConnectTimeout(connectTimeout);
			c.setReadTimeout(readTimeout);
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty(ServerListener.OP, ServerListener.OP_ADMIN);
			c.setRequestProperty(ServerListener.COMMAND, command);
			// The argument is "mode,options", with ",ref" added only when a reference is given. A
			// null mode or null options is sent as the text "null".
			c.setRequestProperty(ServerListener.ARG, mode + "," + options + (ref == null ? "" : "," + ref));
			// The POST has no body. Closing the output stream finishes the request before the
			// response code is read.
			c.getOutputStream().close();
			int code = c.getResponseCode();
			// For 400 and above the body is on the error stream, because getInputStream throws for
			// those codes. getErrorStream may return null, hence the check.
			InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream();
			if (in != null) {
				out.append(new String(in.readAllBytes(), "UTF-8"));
				in.close();
			}
			// The body is appended whatever the status is, but only 200 counts as answered.
			return code == HttpURLConnection.HTTP_OK;
		} catch (IOException e) {
			if (TrspLog.isLoggable(Level.INFO))
				TrspLog.log(Level.INFO, "Admin: " + command + " to " + url + " failed: " + e);
			if (appendError)
				out.append("ERR\u001e>error: ").append(e);
			return false;
		}
	}

	public void copyToClipboard(String text) {
		StringSelection s = new StringSelection(text);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(s, s);
	}
}
