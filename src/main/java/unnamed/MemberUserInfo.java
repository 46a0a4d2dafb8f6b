/*
 * Holds one user of a member's group as plain properties with getters and setters; the strings
 * stay null and enabled stays false until set, and no value is parsed or checked here.
 */
package unnamed;

/**
 * A user of a member's group.
 */
public class MemberUserInfo {

	private String member;
	private String group;
	private String id;
	private String firstName;
	private String lastName;
	private String note;
	/**
	 * The password state, expiry date and validity are kept as Strings; none of them is parsed,
	 * compared or checked here.
	 */
	private String pwdState;
	private String pwdExpiryDate;
	private String pwdValidity;
	private boolean enabled;

	public String getMember() { return member; }
	public void setMember(String member) { this.member = member; }
	public String getGroup() { return group; }
	public void setGroup(String group) { this.group = group; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getFirstName() { return firstName; }
	public void setFirstName(String firstName) { this.firstName = firstName; }
	public String getLastName() { return lastName; }
	public void setLastName(String lastName) { this.lastName = lastName; }
	public String getNote() { return note; }
	public void setNote(String note) { this.note = note; }
	public String getPwdState() { return pwdState; }
	public void setPwdState(String pwdState) { this.pwdState = pwdState; }
	public String getPwdExpiryDate() { return pwdExpiryDate; }
	public void setPwdExpiryDate(String pwdExpiryDate) { this.pwdExpiryDate = pwdExpiryDate; }
	public String getPwdValidity() { return pwdValidity; }
	public void setPwdValidity(String pwdValidity) { this.pwdValidity = pwdValidity; }
	public boolean isEnabled() { return enabled; }
	public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
