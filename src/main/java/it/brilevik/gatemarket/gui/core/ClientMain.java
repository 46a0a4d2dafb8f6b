/*
 * Builds the client from properties: it opens the session, loads the clearing data, starts ten
 * tools in a fixed order and shows a small main window whose menu bar opens each tool. start
 * returns only after that window is visible.
 */
package it.brilevik.gatemarket.gui.core;

import it.brilevik.gatemarket.clearing.tools.contracttransfers.ContractTransfersTool;
import it.brilevik.gatemarket.clearing.tools.datastorage.DataStorage;
import it.brilevik.gatemarket.clearing.tools.exerciserequest.ExerciseRequestTool;
import it.brilevik.gatemarket.clearing.tools.massiveupload.trades.TradesMassiveUploadTool;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.margin.RiskMarginsTool;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.positions.RiskPositionsTool;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.trades.RiskTradesTool;
import it.brilevik.gatemarket.clearing.tools.riskmanagement.whatif.RiskWhatIfTool;
import it.brilevik.gatemarket.clearing.tools.subaccounts.SubAccountsTool;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.AdminTool;
import it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool.ControlPanelTool;
import it.brilevik.trsp.conf.market.TrspConf;

import java.awt.Component;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import unnamed.Messages;
import unnamed.ToolInfo;

/**
 * Starts the client: opens the session with the server, loads the clearing data (DataStorage),
 * starts every tool and shows the main window, whose menu opens the tools. Settings (system
 * properties): trsp.url, gatemarket.user, gatemarket.language, gatemarket.trsp.conf
 * (HttpTrspClient, HttpAckedTrspClient or HttpAckedMultipathTrspClient) and
 * gatemarket.connect.timeout (ms).
 */
public class ClientMain {

	public static void main(String[] args) {
		try {
			start(System.getProperties());
		} catch (Exception e) {
			// Any failure of start, from a bad setting to a refused connection, ends here: its
			// message is shown and the process exits with status 1.
			JOptionPane.showMessageDialog(null, e.getMessage(), Messages.getString("CONNECTION_FAILED_TITLE"), JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}

	/**
	 * @return the main window, once shown
	 * @throws Exception when the session cannot be opened
	 */
	public static JFrame start(Properties p) throws Exception {
		String url = p.getProperty("trsp.url", "http://127.0.0.1:8710/trsp");
		final Session session = new Session(url, p.getProperty("gatemarket.user", System.getProperty("user.name")),
				p.getProperty("gatemarket.language", "en"));
		// The transport conf is created by class name through its no-argument constructor; an
		// unknown name throws before the session is opened.
		String conf = "it.brilevik.trsp.conf.market." + p.getProperty("gatemarket.trsp.conf", "HttpTrspClient");
		// The same timeout bounds both the session's connect wait and the data load; a non-numeric
		// value throws NumberFormatException.
		long timeout = Long.parseLong(p.getProperty("gatemarket.connect.timeout", "10000"));
		session.open((TrspConf) Class.forName(conf).getDeclaredConstructor().newInstance(), timeout);
		// Loaded before any tool starts, since tools such as the sub-accounts tool build their
		// frames from DataStorage.
		DataStorage.getInstance().load(session, timeout);

		// the what-if tool observes the portfolios the margin tool receives, so it starts before it
		ToolInstance[] tools = { new AdminTool(), new ControlPanelTool(), new RiskTradesTool(), new RiskWhatIfTool(), new RiskMarginsTool(),
				new RiskPositionsTool(), new ExerciseRequestTool(), new ContractTransfersTool(), new TradesMassiveUploadTool(), new SubAccountsTool() };
		// Parallel to tools by index: each id becomes the tool's ToolInfo id, its Messages name
		// key and, by default, its menu item key.
		String[] ids = { "ADMIN_TOOL", "CTRL_PANEL_TOOL", "TRADES_LIMIT", "WHATIF_LIMIT", "MARGINS_LIMIT", "POSITIONS_LIMIT",
				"EXERCISE_REQUEST_TOOL", "CONTRACT_TRANSFERS_TOOL", "TRADES_MASSIVE_UPLOAD_TOOL", "SUB_ACCOUNTS_TOOL" };

		final JMenuBar bar = new JMenuBar();
		for (int i = 0; i < tools.length; i++) {
			ToolInfo info = new ToolInfo();
			info.setId(ids[i]);
			info.setName(Messages.getString(ids[i]));
			// Starting comes first because addMenuItem calls getMenuPath, which reads the ToolInfo
			// that start binds.
			tools[i].start(session, info);
			addMenuItem(bar, tools[i]);
		}

		// A one-element array lets the lambda hand back the window; invokeAndWait blocks until the
		// lambda has run, so frame[0] is set on return.
		final JFrame[] frame = new JFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			JFrame f = new JFrame(Messages.getString("MAIN_WINDOW_TITLE") + " - " + session.getUser());
			f.setJMenuBar(bar);
			f.getContentPane().add(new JLabel(" " + Messages.getString("CONNECTED_TO") + " " + url));
			f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			f.setSize(480, 120);
			f.setVisible(true);
			frame[0] = f;
		});
		return frame[0];
	}

	/**
	 * Adds the tool's entry under its menu path, creating the menus on the way.
	 */
	private static void addMenuItem(JMenuBar bar, final ToolInstance tool) {
		String[] path = tool.getMenuPath();
		JMenu menu = null;
		// Every path entry but the last names a menu, found or made at its level; with the default
		// path {TOOLS_MENU, id} all tools share one menu.
		for (int i = 0; i < path.length - 1; i++) {
			String text = Messages.getString(path[i]);
			Component[] items = menu == null ? bar.getComponents() : menu.getMenuComponents();
			JMenu found = null;
			for (int j = 0; j < items.length; j++) {
				// Menus match by translated text, so two keys with the same translation share one
				// menu.
				if (items[j] instanceof JMenu && text.equals(((JMenu) items[j]).getText()))
					found = (JMenu) items[j];
			}
			if (found == null) {
				found = new JMenu(text);
				if (menu == null)
					bar.add(found);
				else
					menu.add(found);
			}
			menu = found;
		}
		JMenuItem item = new JMenuItem(Messages.getString(path[path.length - 1]));
		item.addActionListener(e -> tool.showTool());
		menu.add(item);
	}
}
