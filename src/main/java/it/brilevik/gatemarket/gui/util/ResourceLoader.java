/*
 * Loads an ImageIcon from a classpath path through this class's class loader.
 */
package it.brilevik.gatemarket.gui.util;

import javax.swing.ImageIcon;

/**
 * Loads images from the classpath.
 */
public class ResourceLoader {

	public static ImageIcon loadIcon(String path) {
		return new ImageIcon(ResourceLoader.class.getClassLoader().getResource(path));
	}
}
