/*
 * Static column headers that AdminToolFrame's table models read when a frame is built, so they
 * have to be set before the frame is constructed; a header that was never set is null.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool.core;

/**
 * The admin tables' column headers, set by AdminTool from Messages in the session's language.
 */
public class AdminStrings {

	/**
	 * Read only at frame construction, so a later change leaves the headers of existing tables
	 * unchanged.
	 */
	public static String memberNameHeader;
	public static String memberAuthcodeHeader;
	public static String memberType;
	public static String ccgUsername;
	public static String ccgPassword;

	public static String groupTypeHeader;
	public static String groupDescrHeader;
	public static String groupIdHeader;

	public static String usersMemberIdHeader;
	public static String usersGroupIdHeader;
	public static String usersIdHeader;
	public static String usersFirstNameHeader;
	public static String usersLastNameHeader;
	public static String usersPwdStateHeader;
	public static String usersPwdValidityHeader;
	public static String usersPwdExpiryDateHeader;
	public static String usersNoteHeader;
}
