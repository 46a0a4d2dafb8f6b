/*
 * Shows items (maps), each found by a string id, as a tree under a hidden root: each item node is
 * labelled with its key column's value and has one child row per visible field. The items and
 * nodes maps use the same ids and are kept in step by addNode, updateNode and removeNode. Tree
 * selection goes to the handler, as onLimitSelected with the selected item or as
 * onPortfolioDeselected when nothing is selected. The Modify and Delete buttons pass the selected
 * item to the handler's dialogs.
 */
package it.brilevik.gatemarket.clearing.tools.riskmanagement.common;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import unnamed.FormContext;
import unnamed.Messages;
import unnamed.TreeColumn;

/**
 * A tree of items (maps) found by id: each item shows its key field (the root of createColumns),
 * with one row per shown child field under it. Selecting an item hands it to the handler's
 * onLimitSelected; with buttons, Add (createAddButton), Modify and Delete (hasModifyAndDelete) act
 * through the handler.
 */
public abstract class ListPanel extends JPanel {

	/**
	 * Public and read by the listeners at event time, so a handler assigned later receives the
	 * events.
	 */
	public PanelHandler handler;
	private final FormContext context;
	private final TreeColumn columns;
	private final Map items = new LinkedHashMap();
	/**
	 * The tree node of each id; getSelectedItem searches it by node identity to go back from a
	 * node to its id.
	 */
	private final Map nodes = new LinkedHashMap();
	private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
	private final DefaultTreeModel model = new DefaultTreeModel(root);
	public final JTree tree = new JTree(model);

	public ListPanel(FormContext context, PanelHandler handler) {
		this(context, handler, true);
	}

	public ListPanel(FormContext context, PanelHandler handler, boolean addButtons) {
		super(new BorderLayout());
		this.context = context;
		this.handler = handler;
		// createColumns, createAddButton and hasModifyAndDelete are called from this constructor,
		// so subclass overrides run before the subclass's own fields are set.
		columns = createColumns();
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.addTreeSelectionListener(e -> {
			Map item = getSelectedItem();
			if (item != null)
				this.handler.onLimitSelected(item);
			else
				this.handler.onPortfolioDeselected();
		});
		add(new JScrollPane(tree));
		if (addButtons) {
			JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
			JButton add = createAddButton();
			if (add != null)
				buttons.add(add);
			if (hasModifyAndDelete()) {
				buttons.add(button("MODIFY", true));
				buttons.add(button("DELETE", false));
			}
			add(buttons, BorderLayout.SOUTH);
		}
	}

	private JButton button(String key, final boolean modify) {
		JButton b = new JButton(Messages.getString(getResourceBundle(), key));
		b.addActionListener(e -> {
			Map item = getSelectedItem();
			// With nothing selected neither dialog opens; the modify flag picks which one does.
			if (item != null && modify)
				handler.showModifyDialog(item);
			else if (item != null)
				handler.showDeleteDialog(item);
		});
		return b;
	}

	/**
	 * @return the key field of the items, with the shown fields as its children
	 */
	protected TreeColumn createColumns() {
		return null;
	}

	protected JButton createAddButton() {
		return null;
	}

	/** Whether the handler modifies and deletes items, so Modify and Delete are shown. */
	protected boolean hasModifyAndDelete() {
		return true;
	}

	public ResourceBundle getResourceBundle() {
		return context.getResourceBundle();
	}

	public void setTitle(String title) {
		setBorder(BorderFactory.createTitledBorder(title));
	}

	/**
	 * @return a copy of the list of items, in the order they were added
	 */
	public List getNodeDataList() {
		return new ArrayList(items.values());
	}

	public Map getSelectedItem() {
		TreePath path = tree.getSelectionPath();
		// Component 0 is the hidden root and component 1 the item node, so selecting one of an
		// item's field rows still returns that item.
		if (path == null || path.getPathCount() < 2)
			return null;
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getPathComponent(1);
		for (Iterator i = nodes.entrySet().iterator(); i.hasNext();) {
			Map.Entry e = (Map.Entry) i.next();
			if (e.getValue() == node)
				return (Map) items.get(e.getKey());
		}
		return null;
	}

	public Map getItem(String id) {
		return (Map) items.get(id);
	}

	public boolean containsNode(String id) {
		return items.containsKey(id);
	}

	public void addNode(Map item, String id) {
		DefaultMutableTreeNode node = new DefaultMutableTreeNode();
		items.put(id, item);
		nodes.put(id, node);
		fill(node, item);
		model.insertNodeInto(node, root, root.getChildCount());
		// Expanding the hidden root makes the new child visible.
		tree.expandPath(new TreePath(root));
	}

	/**
	 * Replaces the item; an unknown id adds it.
	 */
	public void updateNode(Map item, String id) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.get(id);
		if (node == null) {
			addNode(item, id);
			return;
		}
		items.put(id, item);
		node.removeAllChildren();
		fill(node, item);
		// The same node is kept, so a selection on it stays; nodeStructureChanged makes the tree
		// redraw the new field rows.
		model.nodeStructureChanged(node);
	}

	public void selectNode(String id) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.get(id);
		if (node != null)
			tree.setSelectionPath(new TreePath(node.getPath()));
	}

	public void removeNode(String id) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.remove(id);
		items.remove(id);
		// An unknown id removes nothing.
		if (node != null)
			model.removeNodeFromParent(node);
	}

	public void clearSelection() {
		tree.clearSelection();
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Disabling the panel does not disable its children, so the tree is switched as well.
		tree.setEnabled(enabled);
	}

	private void fill(DefaultMutableTreeNode node, Map item) {
		// Without columns the node shows the item's own string and gets no field rows.
		node.setUserObject(columns == null ? String.valueOf(item) : String.valueOf(item.get(columns.key)));
		if (columns == null)
			return;
		for (Iterator i = columns.children.iterator(); i.hasNext();) {
			TreeColumn c = (TreeColumn) i.next();
			Object value = item.get(c.key);
			// Hidden columns get no row; a missing value prints empty: label Limit1 with value 500
			// gives "Limit1: 500", and with null gives "Limit1: ".
			if (!c.hidden)
				node.add(new DefaultMutableTreeNode(c.label + ": " + (value == null ? "" : value)));
		}
	}
}
