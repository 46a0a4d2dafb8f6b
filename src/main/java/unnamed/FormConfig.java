package unnamed;

/**
 * The action a form is opened for: its OK adds, modifies or deletes.
 */
public class FormConfig {

	public static final FormConfig ADD = new FormConfig("ADD");
	public static final FormConfig MODIFY = new FormConfig("MODIFY");
	public static final FormConfig DELETE = new FormConfig("DELETE");

	private final String name;

	/**
	 * Private: these three constants are the only instances, so they can be compared with ==.
	 */
	private FormConfig(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
