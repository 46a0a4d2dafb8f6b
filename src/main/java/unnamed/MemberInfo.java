/*
 * Holds one market member as plain properties with getters and setters; the strings stay null
 * until set and enabled stays false, and no value is checked here.
 */
package unnamed;

/**
 * A market member.
 */
public class MemberInfo {

	private String id;
	private String name;
	private String memberCode;
	private String type;
	private String ccgUsername;
	/**
	 * Kept as a plain String and returned by getCcgPassword exactly as set.
	 */
	private String ccgPassword;
	private boolean enabled;

	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getMemberCode() { return memberCode; }
	public void setMemberCode(String memberCode) { this.memberCode = memberCode; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getCcgUsername() { return ccgUsername; }
	public void setCcgUsername(String ccgUsername) { this.ccgUsername = ccgUsername; }
	public String getCcgPassword() { return ccgPassword; }
	public void setCcgPassword(String ccgPassword) { this.ccgPassword = ccgPassword; }
	public boolean isEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
