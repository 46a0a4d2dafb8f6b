package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A field of a ListPanel's tree: the root names the key field of the items, its children the
 * fields shown under each item (hidden ones are kept in the item but not shown).
 */
public class TreeColumn {

	public String key;
	public String label;
	public boolean required;
	public boolean hidden;
	/**
	 * Children are kept in the order addChild was called.
	 */
	public final List children = new ArrayList();

	public void setKey(String key) {
		this.key = key;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	public void addChild(TreeColumn child) {
		children.add(child);
	}
}
