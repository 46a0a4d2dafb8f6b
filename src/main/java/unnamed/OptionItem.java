/*
 * Holds a key, display text, hint, status and root and expanded flags, and toString returns the
 * text, so anything that renders with toString shows it.
 */
package unnamed;

public class OptionItem {

    /**
     * Key, text and hint are never null after construction, because the constructors turn null
     * into empty; the setters store null as given.
     */
    private String key = "", text = "", hint = "";
    private boolean expanded, root;
    /**
     * Status has no default and stays null with the two-argument constructor.
     */
    private String status;

    public OptionItem(String key, String value) {
        this.key = key == null ? "" : key;
        this.text = value == null ? "" : value;
        this.expanded = false;
        this.root = false;
    }

    /**
     * The constructors chain from two to three to four or five arguments, and root is true only
     * when it is passed to the hint-and-root constructor.
     */
    public OptionItem(String key, String text, String status) {
        this(key, text);
        this.status = status;
    }

    public OptionItem(String key, String text, boolean expanded,
            String status) {
        this(key, text, status);
        this.expanded = expanded;
        this.root = false;
    }

    public OptionItem(String key, String text, String hint, boolean root,
            String status) {
        this(key, text, status);
        this.hint = hint == null ? "" : hint;
        this.root = root;
    }

    public OptionItem(String key, String text, boolean expanded, String hint,
            String status) {
        this(key, text, expanded, status);
        this.hint = hint == null ? "" : hint;
        this.root = false;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public String toString() {
        return text;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
