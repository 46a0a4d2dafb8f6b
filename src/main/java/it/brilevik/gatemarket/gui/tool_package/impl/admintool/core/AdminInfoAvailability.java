package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

/**
 * Tracks which of the admin lists have arrived: the tools, the members, and for every member its
 * groups, tool assignments and users. Called from the notification thread.
 */
public class AdminInfoAvailability {

	private boolean tools;
	private boolean members;
	private int membersSeen;
	private int groupLists;
	private int toolLists;
	private int userLists;

	public synchronized void toolsReceived() {
		tools = true;
	}

	/**
	 * One more member, whose groups, tools and users are still to come.
	 */
	public synchronized void memberReceived() {
		membersSeen++;
	}

	public synchronized void membersReceived() {
		members = true;
	}

	/**
	 * One member's group list is complete.
	 */
	public synchronized void groupsReceived(boolean unused) {
		groupLists++;
	}

	/**
	 * One member's tool assignments are complete.
	 */
	public synchronized void memberToolsReceived() {
		toolLists++;
	}

	/**
	 * A user arrived; last tells that the member's user list is complete.
	 */
	public synchronized void usersReceived(boolean last, boolean unused) {
		// Only the last user of a member closes that member's list.
		if (last)
			userLists++;
	}

	public synchronized boolean isComplete() {
		// Needs the tools, the member list, and all three lists for each member seen. With 2
		// members but 1 user list it is not complete; with no members, the two flags alone decide.
		return tools && members && groupLists >= membersSeen && toolLists >= membersSeen && userLists >= membersSeen;
	}
}
