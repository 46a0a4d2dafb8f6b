/*
 * Holds one tool given to a member's group as plain properties with getters and setters; every
 * field is null until set.
 */
package unnamed;

/**
 * A tool assigned to a member's group.
 */
public class MemberToolInfo {

	private String member;
	private String group;
	private String toolId;
	private String functionalityLevel;
	private String markets;
	/**
	 * A Boolean rather than a boolean, so apart from true and false it can also be null when never
	 * set.
	 */
	private Boolean readonly;

	public String getMember() { return member; }
	public void setMember(String member) { this.member = member; }
	public String getGroup() { return group; }
	public void setGroup(String group) { this.group = group; }
	public String getToolId() { return toolId; }
	public void setToolId(String toolId) { this.toolId = toolId; }
	public String getFunctionalityLevel() { return functionalityLevel; }
	public void setFunctionalityLevel(String functionalityLevel) { this.functionalityLevel = functionalityLevel; }
	public String getMarkets() { return markets; }
	public void setMarkets(String markets) { this.markets = markets; }
	public Boolean getReadonly() { return readonly; }
	public void setReadonly(Boolean readonly) { this.readonly = readonly; }
}
