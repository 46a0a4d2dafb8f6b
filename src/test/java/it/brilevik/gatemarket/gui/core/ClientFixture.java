package it.brilevik.gatemarket.gui.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import it.brilevik.trsp.conf.market.HttpTrspServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import standin.StandInServer;
import unnamed.Messages;

/**
 * What the client's tests share: the stand-in server in this JVM on a free loopback port, the
 * client started against it (ClientMain.start) with a tool chosen in its menu, and the Swing
 * look-ups and waits. A test class extending it has its own server, started before its tests.
 */
public class ClientFixture {

	/**
	 * There is one server per test class, shared by all of its tests and closed after the last
	 * one.
	 */
	protected static StandInServer server;

	@BeforeAll
	static void startServer() throws Exception {
		server = server();
	}

	@AfterAll
	static void stopServer() {
		server.close();
	}

	public static StandInServer server() throws Exception {
		// Port 0 takes any free port, so tests reach the server only through getUrl.
		return new StandInServer(0, HttpTrspServer.class.getName());
	}

	/** The stand-in server on the seed file's lines as edit leaves them, written in dir. */
	public static StandInServer server(Path dir, Consumer<List> edit) throws Exception {
		// The seed is copied into a new list, so edit changes only this server's seed and never
		// the file under stubs.
		List lines = new ArrayList(Files.readAllLines(Paths.get("stubs/standin-seed.txt")));
		edit.accept(lines);
		// The property is set only while this server is built and is cleared in finally, even if
		// construction throws, so later servers get the default seed.
		System.setProperty("standin.seed", Files.write(dir.resolve("seed.txt"), lines).toString());
		try {
			return server();
		} finally {
			System.clearProperty("standin.seed");
		}
	}

	public static Properties settings(String url, String user) {
		Properties p = new Properties();
		p.setProperty("trsp.url", url);
		p.setProperty("gatemarket.user", user);
		// A 5000 ms connect timeout; reportsAServerThatIsDown relies on it to fail well within
		// 8000 ms.
		p.setProperty("gatemarket.connect.timeout", "5000");
		return p;
	}

	/** Starts the client against the server as the user; its main window. */
	public static JFrame start(StandInServer server, String user) throws Exception {
		return ClientMain.start(settings(server.getUrl(), user));
	}

	/** Starts the client as the user, chooses the tool (message id) in its menu; the tool's new window of the type. */
	public static <T extends Window> T open(StandInServer server, String user, String tool, Class<T> type) throws Exception {
		// Windows are listed before the client starts, so a window of the same type from an
		// earlier test is never returned.
		List before = Arrays.asList(Window.getWindows());
		JFrame main = start(server, user);
		// The menu item is found by its localised text, so the message id must resolve to the menu
		// label.
		SwingUtilities.invokeAndWait(() -> ((JMenuItem) find(main.getJMenuBar(), JMenuItem.class, Messages.getString(tool))).doClick());
		return type.cast(window(w -> type.isInstance(w) && w != main && !before.contains(w)));
	}

	/** Evaluates c on the event thread until it gives a non-null, non-false value. */
	public static Object until(Callable c) throws Exception {
		Object[] r = new Object[1];
		// Up to 150 tries about 100 ms apart, so roughly 15 s plus evaluation time before the
		// timeout.
		for (int i = 0; i < 150; i++) {
			SwingUtilities.invokeAndWait(() -> {
				try {
					r[0] = c.call();
				} catch (Exception e) {
					// An exception counts as "not yet", for example while the components being
					// read are still being built.
					r[0] = null;
				}
			});
			// Both null and Boolean.FALSE mean retry; any other value, Boolean.TRUE included, is
			// returned.
			if (r[0] != null && !Boolean.FALSE.equals(r[0]))
				return r[0];
			Thread.sleep(100);
		}
		throw new AssertionError("timed out");
	}

	/** The showing window the predicate accepts, once there is one. */
	public static Window window(Predicate<Window> p) throws Exception {
		// Only showing windows count, and the first match in Window.getWindows order wins.
		return (Window) until(() -> Arrays.stream(Window.getWindows()).filter(w -> w.isShowing() && p.test(w)).findFirst().orElse(null));
	}

	/** The showing dialog with the title, a JOptionPane's when pane is true. */
	public static JDialog dialog(String title, boolean pane) throws Exception {
		// The pane flag tells a JOptionPane dialog apart from another dialog with the same title.
		return (JDialog) window(w -> w instanceof JDialog && title.equals(((JDialog) w).getTitle()) && pane == (find(w, JOptionPane.class, null) != null));
	}

	/** Answers the JOptionPane shown over owner (with the title, unless null) with the value once it shows; its message. */
	public static String answer(Window owner, String title, int value) throws Exception {
		JDialog d = (JDialog) window(w -> w instanceof JDialog && w.getOwner() == owner && find(w, JOptionPane.class, null) != null);
		if (title != null)
			assertEquals(title, d.getTitle());
		JOptionPane pane = (JOptionPane) find(d, JOptionPane.class, null);
		// Setting the pane's value makes the dialog built by JOptionPane close itself.
		SwingUtilities.invokeAndWait(() -> pane.setValue(Integer.valueOf(value)));
		// Waiting until it hides keeps the next look-up from finding this same dialog again.
		until(() -> !d.isShowing());
		return String.valueOf(pane.getMessage());
	}

	public static String message(Window d) {
		return String.valueOf(((JOptionPane) find(d, JOptionPane.class, null)).getMessage());
	}

	/** The components of the type under c (a menu's items too), depth first. */
	public static List all(Component c, Class type) {
		List l = new ArrayList();
		if (type.isInstance(c))
			l.add(c);
		if (c instanceof Container)
			for (Component k : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : ((Container) c).getComponents())
				l.addAll(all(k, type));
		return l;
	}

	public static Component find(Component c, Predicate<Component> p) {
		return (Component) all(c, Component.class).stream().filter(p).findFirst().orElse(null);
	}

	/** The first component of the type under c with the name or (a button) the text; the first of the type for null. */
	public static Component find(Component c, Class type, String name) {
		return find(c, k -> type.isInstance(k)
				&& (name == null || name.equals(k.getName()) || k instanceof AbstractButton && name.equals(((AbstractButton) k).getText())));
	}

	public static AbstractButton button(Component c, String text) {
		return (AbstractButton) find(c, AbstractButton.class, text);
	}

	/** Clicks the button later on the event thread, as it may show a modal dialog. */
	public static void press(Component c, String text) {
		// invokeAndWait would block the caller until a modal dialog shown by the click closed;
		// invokeLater returns at once.
		SwingUtilities.invokeLater(() -> button(c, text).doClick());
	}

	/** A double-click on the row's first cell, as a user makes it; it leaves no cell in edit. */
	public static void doubleClick(JTable table, int row) {
		Rectangle cell = table.getCellRect(row, 0, false);
		// Only the press carries BUTTON1_DOWN_MASK; all three events have click count 2 and fall 5
		// px inside the cell.
		for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED })
			table.dispatchEvent(new MouseEvent(table, id, System.currentTimeMillis(), id == MouseEvent.MOUSE_PRESSED ? MouseEvent.BUTTON1_DOWN_MASK : 0,
					cell.x + 5, cell.y + 5, 2, false, MouseEvent.BUTTON1));
		assertFalse(table.isEditing());
	}

	/** The text of the text field of the name under c. */
	public static String text(Component c, String field) {
		return ((JTextField) find(c, JTextField.class, field)).getText();
	}

	public static void type(Component c, String field, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> ((JTextField) find(c, JTextField.class, field)).setText(text));
	}
}
