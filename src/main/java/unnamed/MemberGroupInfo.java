/*
 * Holds one group of a member's users as plain properties, each with a getter and setter; every
 * field stays null until set, and nothing here checks or links the values.
 */
package unnamed;

/**
 * A group of a member's users.
 */
public class MemberGroupInfo {

	private String member;
	private String id;
	private String type;
	private String description;
	/**
	 * Kept as one String as callers set it; no format is parsed here.
	 */
	private String markets;
	private String groupFunctionality;

	public String getMember() { return member; }
	public void setMember(String member) { this.member = member; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getMarkets() { return markets; }
	public void setMarkets(String markets) { this.markets = markets; }
	public String getGroupFunctionality() { return groupFunctionality; }
	public void setGroupFunctionality(String groupFunctionality) { this.groupFunctionality = groupFunctionality; }
}
