package it.brilevik.gatemarket.clearing.tools.riskmanagement;

import it.brilevik.gatemarket.clearing.tools.riskmanagement.common.PanelHandler;
import it.brilevik.gatemarket.gui.core.ToolFrame;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.util.Date;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import unnamed.DialogContext;
import unnamed.FormContext;
import unnamed.FormHandler;

/**
 * Frame of a risk management tool: the left panel beside the right-top and right panels, a status
 * line below. The constructor builds the panels through the create*Panel hooks, so a subclass's
 * panels exist when its own constructor body runs. The hooks for the tool's results and the
 * panels' and forms' actions do nothing here; each frame overrides those it has.
 */
public abstract class RiskManagementFrame extends ToolFrame implements FormContext, FormHandler, PanelHandler {

	private final RiskManagementTool tool;
	private final JPanel rightTop = new JPanel(new BorderLayout());
	private final JPanel emptyGraphPanel = new JPanel();
	private final JLabel status = new JLabel(" ");

	public RiskManagementFrame(String title, DialogContext tool) {
		super(title);
		// The tool must be a RiskManagementTool, or this cast throws.
		this.tool = (RiskManagementTool) tool;
		// The hooks run from this constructor, before a subclass's field initializers. They must
		// not rely on the subclass's fields.
		JPanel top = createRightTopPanel();
		// With no panel from the hook, the right-top place holds the empty placeholder.
		rightTop.add(top == null ? emptyGraphPanel : top);
		JSplitPane right = new JSplitPane(JSplitPane.VERTICAL_SPLIT, rightTop, createRightPanel());
		// The top gets 40% of any extra height. The left panel below gets 30% of the extra width.
		right.setResizeWeight(0.4);
		JSplitPane main = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, createLeftPanel(), right);
		main.setResizeWeight(0.3);
		getContentPane().add(main);
		getContentPane().add(status, BorderLayout.SOUTH);
		setSize(1100, 700);
	}

	protected JPanel createLeftPanel() {
		return new JPanel();
	}

	protected JPanel createRightTopPanel() {
		return null;
	}

	protected JPanel createRightPanel() {
		return new JPanel();
	}

	public RiskManagementTool getTool() {
		return tool;
	}

	public JFrame getMainFrame() {
		return this;
	}

	public DialogContext getController() {
		return tool;
	}

	public ResourceBundle getResourceBundle() {
		// Looked up on every call with the session's locale, so it follows the session.
		return ResourceBundle.getBundle("unnamed.messages", tool.getSession().getLocale());
	}

	/**
	 * Shows a server's refusal: its description, titled by the refused command.
	 */
	public void showError(String specification, String className) {
		JOptionPane.showMessageDialog(this, specification, className, JOptionPane.ERROR_MESSAGE);
	}

	public void showMessage(String message, String title) {
		JOptionPane.showMessageDialog(this, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	public void setStatus(String status, String message) {
		// Joined with one space. A null part shows as "null".
		this.status.setText(status + " " + message);
	}

	public void beginWait() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void endWait() {
		setCursor(Cursor.getDefaultCursor());
	}

	public void refreshFrame() {
		getContentPane().revalidate();
		repaint();
	}

	/**
	 * Shows the panel (a portfolio's graph) in the right-top place.
	 */
	public void showGraphPanel(JPanel panel) {
		// The hierarchy changes here, so refreshFrame revalidates before the repaint.
		rightTop.removeAll();
		rightTop.add(panel);
		refreshFrame();
	}

	public JPanel getEmptyGraphPanel() {
		return emptyGraphPanel;
	}

	/**
	 * Removes the text from the end of the builder, when it ends with it.
	 */
	public static void removeTrailing(StringBuilder sb, String text) {
		// For example, "a;b;" with ";" becomes "a;b". An empty text leaves the builder unchanged.
		if (sb.length() >= text.length() && sb.lastIndexOf(text) == sb.length() - text.length())
			sb.setLength(sb.length() - text.length());
	}

	/**
	 * Some shared data (named) changed to the value.
	 */
	public void onDataChanged(String dataName, String dataValue) {
	}

	/**
	 * Clears what the frame shows, e.g. before the data of another member is loaded.
	 */
	public void reset() {
	}

	public void showAddDialog() {
	}

	public void showModifyDialog(Map params) {
	}

	public void showDeleteDialog(Map params) {
	}

	public void onLimitSelected(Map params) {
	}

	public void onPortfolioDeselected() {
	}

	public void onPortfolioLoaded(Map portfolio) {
	}

	public void openPositionsDeltaDialog() {
	}

	public void requestAdd(Map params) {
	}

	public void requestModify(Map params) {
	}

	public void requestDelete(Map params) {
	}

	/**
	 * A dialog's result: the state of the frame's actions follows it.
	 */
	public void handleResult(Object result) {
		// A result that is not a Map updates the state with null.
		updateButtonState(result instanceof Map ? (Map) result : null);
	}

	public void updateButtonState(Map params) {
	}

	public void confirmationAction(Map params) {
	}

	/**
	 * An added item (or the server's refusal when isError; then params holds specification and
	 * className).
	 */
	public void onAddResult(Map params, boolean isError) {
	}

	public void onModifyResult(Map params, boolean isError, boolean justFirst) {
	}

	public void onDeleteResult(Map params, boolean isError) {
	}

	public void closeActionDialog() {
	}

	public void showAlarm(Map params) {
	}

	public void setMode(String mode) {
	}

	public void plotValue(String key, double value, Date date) {
	}
}
