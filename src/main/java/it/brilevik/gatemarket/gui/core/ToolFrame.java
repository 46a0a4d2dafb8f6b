package it.brilevik.gatemarket.gui.core;

import it.brilevik.gatemarket.gui.util.EdtRunner;
import it.brilevik.gatemarket.util.PropertyParser;

import java.awt.Rectangle;
import java.util.Properties;

import javax.swing.JFrame;

/**
 * A tool's window. Its window id and layout can be restored from the user's saved frame settings.
 */
public class ToolFrame extends JFrame {

	/**
	 * 0 means the window has no saved settings.
	 */
	private long windowId = getDefaultWindowId();

	public ToolFrame(String title) {
		super(title);
		// Closing only hides the frame, so showTool can show the same frame again.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}

	/**
	 * @return the id of a window without saved settings
	 */
	public static long getDefaultWindowId() {
		return 0L;
	}

	public long getWindowId() {
		return windowId;
	}

	public void setWindowId(long windowId) {
		this.windowId = windowId;
	}

	/**
	 * Applies saved settings "X=..;Y=..;Width=..;Height=..;" to the window's bounds; missing or bad
	 * values keep the current ones.
	 */
	public void restoreSettings(String settings) {
		// Parsing happens on the caller's thread; the bounds change on the event thread.
		final Properties p = PropertyParser.parse(settings, ';');
		EdtRunner.execute(() -> {
			Rectangle r = getBounds();
			setBounds(value(p, "X", r.x), value(p, "Y", r.y), value(p, "Width", r.width), value(p, "Height", r.height));
		});
	}

	private static int value(Properties p, String key, int def) {
		try {
			// A missing key gives parseInt(null), which also throws NumberFormatException and
			// keeps the default.
			return Integer.parseInt(p.getProperty(key));
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
