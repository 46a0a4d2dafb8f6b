/*
 * Holds a tool's id, name, description, markets and functionality levels as plain settable text,
 * and orders tools by id.
 */
package unnamed;

/**
 * A tool of the system's catalogue, or the identity of a client tool; sorted by id.
 */
public class ToolInfo implements Comparable {

	private String id;
	private String name;
	private String description;
	private String availableMarkets;
	private String functionalityLevels;

	/**
	 * Ids go through String.valueOf, so a null id sorts as the text "null" instead of throwing; an
	 * argument that is not a ToolInfo throws ClassCastException.
	 */
	public int compareTo(Object o) {
		return String.valueOf(id).compareTo(String.valueOf(((ToolInfo) o).id));
	}

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getAvailableMarkets() { return availableMarkets; }
	public void setAvailableMarkets(String availableMarkets) { this.availableMarkets = availableMarkets; }
	public String getFunctionalityLevels() { return functionalityLevels; }
	public void setFunctionalityLevels(String functionalityLevels) { this.functionalityLevels = functionalityLevels; }
}
