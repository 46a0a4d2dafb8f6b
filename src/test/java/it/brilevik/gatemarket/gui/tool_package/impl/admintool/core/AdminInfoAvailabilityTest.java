/*
 * Checks that AdminInfoAvailability is not complete after the member and tools notifications plus
 * one round of groups, member tools and users, and turns complete only after the second round's
 * usersReceived(true, false); usersReceived(false, false) never completes it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class AdminInfoAvailabilityTest {

	@Test
	void completeOnlyWhenEveryMembersGroupsToolsAndUsersAreIn() {
		AdminInfoAvailability a = new AdminInfoAvailability();
		a.memberReceived();
		a.memberReceived();
		a.membersReceived();
		a.toolsReceived();
		for (int i = 0; i < 2; i++) {
			a.groupsReceived(false);
			a.memberToolsReceived();
			a.usersReceived(false, false);
			assertFalse(a.isComplete());
			a.usersReceived(true, false);
		}
		assertTrue(a.isComplete());
	}
}
