package de.centigrade.lseglaf.support;

import javax.swing.JComponent;

/**
 * Stand-in for the proprietary look-and-feel's control, which cannot be had here: a style given to
 * a component is only stored on it, as the client property "lseglaf.style".
 */
public class LSEGLafControl {

	private static final LSEGLafControl INSTANCE = new LSEGLafControl();

	public static LSEGLafControl get() {
		return INSTANCE;
	}

	public void setStyle(JComponent component, String style) {
		component.putClientProperty("lseglaf.style", style);
	}
}
