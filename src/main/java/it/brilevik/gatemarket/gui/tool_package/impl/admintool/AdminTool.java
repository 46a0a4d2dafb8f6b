/*
 * Runs an admin window over the session's request channel. initialize fills the localized column
 * headers and schedules InitTask. loadData queues a RefreshTask, resets the availability tracker
 * and sends inquiries for members, tools, system configuration and the current year's calendar.
 * Replies come back as notifications tagged in errorDescription, with a semicolon-separated
 * payload in requestId; onNotification parses each one and hands the result to a TaskQueue task.
 * Member notifications chain further inquiries for groups, and a finished group list chains tools
 * and users. updateGui acts only once infoAvail reports complete; the submit methods each build a
 * key=value; payload and send one SubmitRequest.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.admintool;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminInfoAvailability;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminStrings;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.core.AdminToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.admintool.util.ProgressView;
import it.brilevik.gatemarket.gui.util.TaskQueue;
import it.brilevik.gatemarket.util.EncrypterFactory;
import it.brilevik.gatemarket.util.Message;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.RequestContext;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import unnamed.ConnectionEvent;
import unnamed.InquireRequest;
import unnamed.MemberGroupInfo;
import unnamed.MemberInfo;
import unnamed.MemberToolInfo;
import unnamed.Messages;
import unnamed.NotificationData;
import unnamed.SailConfigInfo;
import unnamed.SeparatorConstants;
import unnamed.ServerLinkInfo;
import unnamed.SubmitRequest;
import unnamed.ToolInfo;
import unnamed.MemberUserInfo;

public class AdminTool extends ToolInstance {

	/**
	 * Message property key that forceLogout sets on each per-server request to the number of
	 * servers the logout is sent to.
	 */
	private static final String TOTAL_SERVERS = "TOTAL_SERVERS";
	
	/**
	 * Message property key that submitConfig sets to the notify flag, written as "true" or "false"
	 * by Boolean.toString.
	 */
	private static final String NOTIFY = "NOTIFY";

	/**
	 * Available tools
	 */
	Map tools;

	/**
	 * Info availability data
	 */
	AdminInfoAvailability infoAvail;

	JMenuItem menuItem_BaseRegister_Markets;

	/**
	 * Main frame
	 */
	AdminToolFrame frame;
	
	/**
	 * Progress view
	 */
	ProgressView progView;
	
	/**
	 * Set once the frame settings have been restored
	 */
	boolean windowSaved = false;

	/**
	 * Guards initFrame so that super.initFrame runs on the first call only. Each Frame settings
	 * notification calls initFrame again, and every call after the first does nothing.
	 */
	private boolean toBeInitialize = true;
		
	/**
	 * Processed servers
	 */
	int processedServers = 0;

	/**
	 * Loads the localized column headers and schedules the initialization
	 */
	@Override
	public void initialize() {

		// *** initialize strings

		String languageCode = getSessionMessage().getLanguageCode();

		// These headers go into static fields of AdminStrings, so they hold the language of the
		// session that last ran initialize. They are all set before InitTask is posted, and
		// invokeLater runs that task only after this method has returned.
		AdminStrings.memberNameHeader = Messages.getString(languageCode, "MEMBER_NAME_COLUMN_HEADER");
		AdminStrings.memberAuthcodeHeader = Messages.getString(languageCode, "MEMBER_AUTHCODE_COLUMN_HEADER");
		AdminStrings.memberType = Messages.getString(languageCode, "MEMBER_TYPE");
		AdminStrings.ccgUsername = Messages.getString(languageCode, "CCG_USERNAME");
		AdminStrings.ccgPassword = Messages.getString(languageCode, "CCG_PASSWORD");

		// Group table headers, looked up with the same session language code as the member headers
		// above.
		AdminStrings.groupTypeHeader = Messages.getString(languageCode, "GROUP_TYPE_COLUMN_HEADER");
		AdminStrings.groupDescrHeader = Messages.getString(languageCode, "GROUP_DESCR_COLUMN_HEADER");
		AdminStrings.groupIdHeader = Messages.getString(languageCode, "GROUP_ID_COLUMN_HEADER");

		// User table headers. Nine of them are read here, one for each user column the tool shows.
		AdminStrings.usersMemberIdHeader = Messages.getString(languageCode, "USERS_MEMBERID_COLUMN_HEADER");
		AdminStrings.usersGroupIdHeader = Messages.getString(languageCode, "USERS_GROUPID_COLUMN_HEADER");
		AdminStrings.usersIdHeader = Messages.getString(languageCode, "USERS_ID_COLUMN_HEADER");
		AdminStrings.usersFirstNameHeader = Messages.getString(languageCode, "USERS_FIRSTNAME_COLUMN_HEADER");
		AdminStrings.usersLastNameHeader = Messages.getString(languageCode, "USERS_LASTNAME_COLUMN_HEADER");
		AdminStrings.usersPwdStateHeader = Messages.getString(languageCode, "USERS_PWD_STATE_COLUMN_HEADER");
		AdminStrings.usersPwdValidityHeader = Messages.getString(languageCode, "USERS_PWD_VALIDITY_COLUMN_HEADER");
		AdminStrings.usersPwdExpiryDateHeader = Messages.getString(languageCode, "USERS_PWD_EXPIRY_DATE_COLUMN_HEADER");
		AdminStrings.usersNoteHeader = Messages.getString(languageCode, "USERS_NOTE_COLUMN_HEADER");

		// do initialize
		SwingUtilities.invokeLater(new InitTask(this));
	}

	/**
	 * Sends the initial requests that fill the tool data
	 */
	public void loadData() {

		// Queued before any request is sent, so it sits in TaskQueue ahead of every task that a
		// reply to these requests can enqueue.
		TaskQueue.enqueue(new RefreshTask(this));

		// the lists of this load are counted afresh
		infoAvail = new AdminInfoAvailability();

		// The member list reply drives the chained inquiries in onNotification: each member asks
		// for its groups, and each finished group list asks for that member's tools and users.
		sendMemberListRequest();

		// Each tool comes back in its own Notify.System.Tools notification and is stored in the
		// tools map.
		sendToolListRequest();

		// Sends eight separate inquiries. Their replies arrive as individual notifications and are
		// not tracked by infoAvail.
		sendConfigRequest();

		// The year is taken from the local clock at call time and sent as a decimal string,
		// producing a payload of the form ExceptionsYear=<year>;.
		sendCalendarRequest(String.valueOf(Calendar.getInstance().get(Calendar.YEAR)));
	}

	/**
	 *
	 * @param toolId java.lang.String
	 * @return ToolInfo
	 */
	public ToolInfo getTool(String toolId) {
		// Map.get returns null for an id that has not been received, including every id asked for
		// before the tool list arrives.
		return (ToolInfo) tools.get(toolId);
	}

	/**
	 *
	 * @return the available tools, sorted
	 */
	public List getSortedTools() {
		// Copies the values into a new list, so sorting never reorders the map. Collections.sort
		// needs the ToolInfo entries to be mutually Comparable and throws ClassCastException if
		// they are not.
		ArrayList result = new ArrayList(tools.values());
		
		Collections.sort(result);
		
		return result;
	}

	/**
	 * Initializes the frame only once
	 */
	@Override
	protected void initFrame(ToolFrame frame) {

		// After the first call the flag is false, so a later frame passed in is ignored and the
		// first one stays in place.
		if (toBeInitialize) {
			super.initFrame(frame);
			toBeInitialize = false;
		}
	}

	@Override
	public void onSubmitReply(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String errorDescription,
			long queuePriority, long expirationTime, NotificationData notificationData) {

		// Every submit reply, successful or not, is handed to SubmitReplyTask together with the
		// message whose properties the submit methods set (OBJ_ID, TOTAL_SERVERS, NOTIFY and
		// others).
		TaskQueue.enqueue(new SubmitReplyTask(this, nullCode, errorClass, errorDescription, message));
	}

	/**
	 *
	 * @param message the reply message
	 * @param nullCode boolean
	 * @param errorClass java.lang.String
	 * @param errorDescription java.lang.String
	 * @param queuePriority long
	 * @param expirationTime long
	 */
	@Override
	public void onInquireReply(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String errorDescription,
			long queuePriority, long expirationTime, NotificationData notificationData) {

		// handle failed requests
		if (!nullCode) {
			// A successful inquiry adds nothing here, because its data arrive as notifications.
			// Only a failed inquiry queues a task, and that task carries just the error class.
			TaskQueue.enqueue(new RequestFailedTask(this, errorClass));
		}
	}

	/**
	 *
	 * @param message the notification message
	 * @param nullCode boolean
	 * @param errorClass java.lang.String
	 * @param errorDescription java.lang.String
	 * @param requestId java.lang.String
	 * @param isComplete boolean
	 * @param queuePriority long
	 * @param timestamp long
	 * @param notificationData the notification data
	 */
	@Override
	public void onNotification(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String errorDescription,
			String requestId, boolean isComplete, long queuePriority, long timestamp, NotificationData notificationData) {

		// errorDescription holds the notification type, not an error text. Frame settings are
		// applied only when the notification's language matches the session's, so settings saved
		// under another language are skipped.
		if (errorDescription.equals("Notify.UserSetting.Frame")
				&& message.getLanguageCode().equals(getSessionMessage().getLanguageCode())) { // user's Frame settings notification

			if (requestId != null) {
				// requestId holds the settings payload as key=value pairs separated by ';'. The
				// same string is handed whole to restoreSettings below.
				Properties props = PropertyParser.parse(requestId, ';');
				String wndIdStr = props.getProperty("wndID");
				long wndID;

				// A missing wndID, or one that is not a number (for example "abc"), falls back to
				// the default window id instead of throwing.
				try {
					if (wndIdStr != null)
						wndID = Long.parseLong(wndIdStr);
					else
						wndID = ToolFrame.getDefaultWindowId();
				} catch (NumberFormatException nfe) {
					wndID = ToolFrame.getDefaultWindowId();
				}

				// The frame's window id is overwritten only when the resolved value is not -1. A
				// wndID=-1 entry in the payload therefore keeps the current id.
				if (wndID != -1L)
					frame.setWindowId(wndID);
				
				// Runs the base frame initialization on the first settings notification only,
				// before the saved settings are restored onto the frame.
				initFrame(frame);

				frame.restoreSettings(requestId);

				// Set only after restoreSettings has returned. A notification whose requestId is
				// null leaves it unchanged.
				windowSaved = true;
			}
		} else if (errorDescription.equals("Notify.System.Tools")) { // System tools notification
			if (nullCode) {

				Properties props = PropertyParser.parse(requestId, ';');

				// Each notification carries one tool. Storing it under its id means a repeated id
				// replaces the earlier entry rather than adding a second one.
				ToolInfo ti = parseTool(props);
				tools.put(ti.getId(), ti);
				
				if (isComplete) {
					
					// Only the notification flagged isComplete marks the tool list as received.
					// updateGui then runs UpdateGuiTask only if every other list is complete too.
					infoAvail.toolsReceived();
					
					// update GUI
					updateGui();
				}
			} else {
				// A failed tools notification queues an error task. The tools list is then never
				// marked received, so updateGui never passes its isComplete check for this load.
				TaskQueue.enqueue(new ToolsErrorTask(this, errorClass));
			}
		} else if (errorDescription.equals("Notify.System.Members")) { // System members notification
			if (nullCode) {
				Properties props = PropertyParser.parse(requestId, ';');
				
				// MemberID fills the id, while Member fills the member code. The code, not the id,
				// is what the group inquiry below sends.
				MemberInfo mi = parseMember(props);
				
				// Every member notification both queues its own add task and sends its own group
				// inquiry, so N members lead to N group inquiries.
				TaskQueue.enqueue(new AddMemberTask(this, mi));
				
				// signal availability
				infoAvail.memberReceived();
				
				// *** request groups for this member
				sendMemberGroupsRequest(mi.getMemberCode());
				
				// update GUI
				if (isComplete) {
					
					// signal availability
					infoAvail.membersReceived();

					// update GUI
					updateGui();
				}
			} else {
				TaskQueue.enqueue(new MembersErrorTask(this, errorClass));
			}
		} else if (errorDescription.equals("Notify.System.MemberGroups")) { // System member groups notification
			if (nullCode) {
				Properties props = PropertyParser.parse(requestId, ';');
				// The add task is queued for every group, but the tools and users inquiries go out
				// only once per group reply. They use the member of the group that came last,
				// which is the member named in this reply's inquiry.
				MemberGroupInfo mgi = parseMemberGroup(props);
				
				TaskQueue.enqueue(new AddMemberGroupTask(this, mgi));
				
				if (isComplete) {
					
					// signal availability
					infoAvail.groupsReceived(false);
					
					// *** request tools for the member of the last group
					String member = mgi.getMember();
					sendMemberToolsRequest(member);
					
					// *** request users for the member of the last group
					sendMemberUsersRequest(member);
				}
			} else {
				TaskQueue.enqueue(new MemberGroupsErrorTask(this, errorClass));
			}
		} else if (errorDescription.equals("Notify.System.MemberToolEx")) { // System member tool notification
			if (nullCode) {
				Properties props = PropertyParser.parse(requestId, ';');
				// Each tool assignment is queued on its own. The list counts as received, and the
				// GUI refresh is tried, only on the notification flagged isComplete.
				MemberToolInfo mti = parseMemberTool(props);
				
				TaskQueue.enqueue(new AddMemberToolTask(this, mti));
				
				if (isComplete) {
					// signal availability
					infoAvail.memberToolsReceived();

					// update GUI
					updateGui();
				}
			} else {
				TaskQueue.enqueue(new MemberToolsErrorTask(this, errorClass));
			}
		} else if (errorDescription.equals("Notify.System.MemberUsers")) { // System member users notification
			if (nullCode) {
				Properties props = PropertyParser.parse(requestId, ';');
				// Both branches report users and call updateGui, differing only in the first flag
				// (isComplete). Once all data are complete, every user notification runs
				// UpdateGuiTask again.
				MemberUserInfo mui = parseMemberUser(props);
				
				TaskQueue.enqueue(new AddMemberUserTask(this, mui));
				
				if (isComplete) {
					// signal availability
					infoAvail.usersReceived(true, false);

					// update GUI
					updateGui();
				} else {
					// signal availability
					infoAvail.usersReceived(false, false);

					// update GUI
					updateGui();
				}
			} else {
				TaskQueue.enqueue(new MemberUsersErrorTask(this, errorClass));
			}
		} else if (errorDescription.equals("Notify.System.ICWSCCGConnectionParams")) { // System ICWS connection params notification
			if (nullCode) {
				// The connection parameters go to the task as the raw parsed Properties, with no
				// renaming.
				Properties props = PropertyParser.parse(requestId, ';');
				
				TaskQueue.enqueue(new CcgConnectionParamsTask(this, props));
			} else {
				TaskQueue.enqueue(new CcgConnectionParamsErrorTask(this, errorClass));
			}
		} else if (errorDescription.equals("Notify.System.CCGRealtimeConfig")) { // System CCG realtime configuration
			if (nullCode) {
				Properties props = PropertyParser.parse(requestId, ';');
				
				TaskQueue.enqueue(new CcgRealtimeConfigTask(this, props));
			} else {
				TaskQueue.enqueue(new CcgRealtimeConfigErrorTask(this, errorClass));
			}
		} else if (errorDescription.equals("Notify.System.RiskManGetConfigInfo")) { // System risk man configuration
			if (nullCode) {
				Properties props = PropertyParser.parse(requestId, ';');
				
				TaskQueue.enqueue(new RiskManConfigTask(this, props));
			} else {
				TaskQueue.enqueue(new RiskManConfigErrorTask(this, errorClass));
			}
		} else if (errorDescription.equals("Notify.System.Calendar")) { // System calendar data
			if (nullCode) {
				Properties props = PropertyParser.parse(requestId, ';');
				
				TaskQueue.enqueue(new CalendarTask(this, props));
			} else {
				TaskQueue.enqueue(new CalendarErrorTask(this, errorClass));
			}
		}
		
		else if (errorDescription.equals("Notify.System.SolaFirmRTFConfig")) { // System SolaFirm RTF configuration
			if (nullCode) {
				Properties props = PropertyParser.parse(requestId, ';');
				// The properties are copied into a HashMap so keys can be renamed by priority.
				// Example: Priority=1;IP=a;Port=p; becomes IPRTF1=a and PortRTF1=p, with Priority,
				// IP and Port removed and any other keys kept.
				Map map = new HashMap(props.size());
				map.putAll(props);
				
				// If Priority is missing, prio is null and string concatenation produces keys such
				// as IPRTFnull.
				String prio = (String)map.remove("Priority");
				
				String ip = (String)map.remove("IP");
				map.put("IPRTF" + prio, ip);

				String port = (String)map.remove("Port");
				map.put("PortRTF" + prio, port);
				
				TaskQueue.enqueue(new RtfConfigTask(this, map));
			} else {
				TaskQueue.enqueue(new RtfConfigErrorTask(this, errorClass));
			}
		} else if (errorDescription.equals("Notify.System.SolaFirmSailConfigNoPwd")) { // System SolaFirm Sail configuration
			if (nullCode) {
				Properties props = PropertyParser.parse(requestId, ';');
				// The same renaming as the RTF case, with an IPSail/PortSail prefix. Example:
				// Priority=2 turns IP and Port into IPSail2 and PortSail2.
				Map map = new HashMap(props.size());
				map.putAll(props);
				
				String prio = (String)map.remove("Priority");
				
				String ip = (String)map.remove("IP");
				map.put("IPSail" + prio, ip);

				String port = (String)map.remove("Port");
				map.put("PortSail" + prio, port);
				
				TaskQueue.enqueue(new SailConfigTask(this, map));
			} else {
				TaskQueue.enqueue(new SailConfigErrorTask(this, errorClass));
			}
		} else if (errorDescription.equals("Notify.System.Config")) { // System Config data
			if (nullCode) {
				// The item name is read from the reply's message property, which sendConfigRequest
				// set on the request message. The payload supplies only Value, so the map always
				// holds exactly one entry, item to value.
				String item = message.getProperty("Item");
				
				Properties props = PropertyParser.parse(requestId, ';');
				
				Map map = new HashMap();
				map.put(item, props.getProperty("Value"));
				
				TaskQueue.enqueue(new ConfigItemTask(this, item, map));
			} else {
				TaskQueue.enqueue(new ConfigErrorTask(this, errorClass));
			}
		}


	}
	
	/**
	 *
	 * @param event the connection event
	 */
	@Override
	public void onConnectionEvent(ConnectionEvent event) {

		// Connection events are dropped while frame is null, so none reach the task queue before
		// the frame has been assigned.
		if (frame != null) {
			TaskQueue.enqueue(new ConnectionEventTask(this, event));
		}
	}

	
	/**
	 * Create and send 'Inquire.System.Tools' request
	 */
	private void sendToolListRequest() {

		// Tools and members inquiries send an empty data string; the tag alone selects the list.
		sendRequest(new InquireRequest(newMessage(), 
				new String[] { "Inquire.System.Tools", "" }));
		
	}

	/**
	 * Create and send 'Inquire.System.Members' request
	 */
	private void sendMemberListRequest() {
		
		sendRequest(new InquireRequest(newMessage(), 
				new String[] { "Inquire.System.Members", "" }));
	}

	/**
	 * Create and send the system configuration requests
	 */
	private void sendConfigRequest() {
		
		// Each configuration inquiry gets its own fresh message. Their replies arrive
		// independently, tagged with the matching Notify.System names.
		sendRequest(new InquireRequest(newMessage(),
				new String[] { "Inquire.System.ICWSCCGConnectionParams", "" })); //$NON-NLS-1$ //$NON-NLS-2$
		
		sendRequest(new InquireRequest(newMessage(),
				new String[] { "Inquire.System.CCGRealtimeConfig", "" })); //$NON-NLS-1$ //$NON-NLS-2$
		
		sendRequest(new InquireRequest(newMessage(),
				new String[] { "Inquire.System.RiskManGetConfigInfo", "" }));   //$NON-NLS-1$ //$NON-NLS-2$		
		
		sendRequest(new InquireRequest(newMessage(),
				new String[] { "Inquire.System.SolaFirmRTFConfig", "" })); //$NON-NLS-1$ //$NON-NLS-2$
		
		sendRequest(new InquireRequest(newMessage(),
				new String[] { "Inquire.System.SolaFirmSailConfigNoPwd", "" })); //$NON-NLS-1$ //$NON-NLS-2$

		// The item name appears twice: in the payload, built with the shared separator constants,
		// and as the Item message property. onNotification reads that property back to label the
		// Notify.System.Config value.
		String data1 = "Item" + SeparatorConstants.KEY_VALUE_SEPARATOR + "LoginAttemptLimit" + SeparatorConstants.FIELD_SEPARATOR;
		
		Message m1 = newMessage();
		m1.setProperty("Item", "LoginAttemptLimit");
		sendRequest(new InquireRequest(m1, new String[] { "Inquire.System.Config", data1 })); //$NON-NLS-1$  //$NON-NLS-2$		
		
		// Same pattern as the first config item: the name goes in both the payload and the message
		// property.
		String data2 = "Item" + SeparatorConstants.KEY_VALUE_SEPARATOR + "MassiveUploadLinesLimit" + SeparatorConstants.FIELD_SEPARATOR;
		Message m2 = newMessage();
		m2.setProperty("Item", "MassiveUploadLinesLimit");
		sendRequest(new InquireRequest(m2, new String[] { "Inquire.System.Config", data2 })); //$NON-NLS-1$  //$NON-NLS-2$		

		// Third config item, built the same way. Any further item needs both the payload entry and
		// the Item property.
		String data3 = "Item" + SeparatorConstants.KEY_VALUE_SEPARATOR + "MassiveUploadFileSize" + SeparatorConstants.FIELD_SEPARATOR;
		Message m3 = newMessage();
		m3.setProperty("Item", "MassiveUploadFileSize");
		sendRequest(new InquireRequest(m3, new String[] { "Inquire.System.Config", data3 })); //$NON-NLS-1$  //$NON-NLS-2$		
		
	}
	
	/**
	 * Create and send 'Inquire.System.Calendar' request
	 * @param yearString The year
	 */
	private void sendCalendarRequest(String yearString) {
		
		// Asks for the calendar of a single year; the payload carries only the year.
		String data = "ExceptionsYear" + "=" + yearString + ";";

		sendRequest(new InquireRequest(newMessage(),
				new String[] { "Inquire.System.Calendar", data })); //$NON-NLS-1$
	}
	
	/**
	 * Create and send 'Submit.System.Calendar' request
	 * @param yearString The year
	 * @param defaultHolidays The default holidays
	 * @param exceptions The exceptions
	 */
	public void submitCalendar(String yearString, String defaultHolidays, String exceptions) {
		
		// All three fields are always sent, even when defaultHolidays or exceptions is empty.
		String data = new StringBuilder("ExceptionsYear").append("=").append(yearString).append(";")
						.append("DefaultHolidays").append("=").append(defaultHolidays).append(";")
						.append("Exceptions").append("=").append(exceptions).append(";")
						.toString();

		// Like every submit here, the payload is sent unescaped, so each field value becomes part
		// of the ';'-separated text exactly as passed.
		String[] rq = new String[] { "Submit.System.Calendar", data }; //$NON-NLS-1$
		
		Message message = getSessionMessage().createMessage();
		RequestContext rqContext = new RequestContext();
		
		// Each submit gets a fresh RequestContext with no server set. forceLogout is the only
		// method that targets a server.
		SubmitRequest request = new SubmitRequest(message, rq);
		request.setContext(rqContext);

		sendRequest(request);		
	}

	/**
	 * Create and send 'Submit.System.ICWSCCGConnectionParams' request
	 * @param ccgIp The ip address
	 * @param ccgPort The port
	 */
	public void submitCcgConnectionParams(String ccgIp, String ccgPort) {

		// Sends the IP and Port fields only, in this fixed order.
		String data = new StringBuilder("IP").append("=").append(ccgIp).append(";")
				.append("Port").append("=").append(ccgPort).append(";")
				.toString();

		String[] rq = new String[] { "Submit.System.ICWSCCGConnectionParams", data }; //$NON-NLS-1$

		Message message = getSessionMessage().createMessage();
		RequestContext rqContext = new RequestContext();
		
		SubmitRequest request = new SubmitRequest(message, rq);
		request.setContext(rqContext);

		sendRequest(request);
	}
	
	/**
	 * Create and send 'Submit.System.CCGRealtimeConfig' request
	 * @param queueFromMarket  
	 * @param queueManagerFromMarket  
	 * @param channelFromMarket  
	 * @param queueToMarket  
	 * @param queueManagerToMarket  
	 * @param channelToMarket  
	 */
	public void submitCcgRealtimeConfig(String queueFromMarket, String queueManagerFromMarket, String channelFromMarket, String queueToMarket, String queueManagerToMarket,
			String channelToMarket) {

		// Six fields are sent: queue, queue manager and channel, first for the from-market
		// direction and then for the to-market direction.
		String data = new StringBuilder("QueueFromMarket").append("=").append(queueFromMarket).append(";")
				.append("QueueManagerFromMarket").append("=").append(queueManagerFromMarket).append(";")
				.append("ChannelFromMarket").append("=").append(channelFromMarket).append(";")
				.append("QueueToMarket").append("=").append(queueToMarket).append(";")
				.append("QueueManagerToMarket").append("=").append(queueManagerToMarket).append(";")
				.append("ChannelToMarket").append("=").append(channelToMarket).append(";")
				.toString();

		String[] rq = new String[] { "Submit.System.CCGRealtimeConfig", data }; //$NON-NLS-1$

		Message message = getSessionMessage().createMessage();
		RequestContext rqContext = new RequestContext();
		
		SubmitRequest request = new SubmitRequest(message, rq);
		request.setContext(rqContext);

		sendRequest(request);
	}

	/**
	 * Create and send 'Submit.System.RiskManUpdateConfig' request
	 * @param maxPositionLimits  
	 * @param maxTradeLimits  
	 * @param maxCustomPortfolios  
	 * @param maxStandardPortfolios  
	 */
	public void submitRiskManConfig(String maxPositionLimits, String maxTradeLimits, String maxCustomPortfolios, String maxStandardPortfolios) {

		// The update uses the tag Submit.System.RiskManUpdateConfig, while sendConfigRequest reads
		// with Inquire.System.RiskManGetConfigInfo. The four limits are passed as strings exactly
		// as given.
		String data = new StringBuilder("MaxPositionLimits").append("=").append(maxPositionLimits).append(";")
				.append("MaxTradeLimits").append("=").append(maxTradeLimits).append(";")
				.append("MaxCustomPortfolios").append("=").append(maxCustomPortfolios).append(";")
				.append("MaxStandardPortfolios").append("=").append(maxStandardPortfolios).append(";")
				.toString();

		String[] rq = new String[] { "Submit.System.RiskManUpdateConfig", data }; //$NON-NLS-1$

		Message message = getSessionMessage().createMessage();
		RequestContext rqContext = new RequestContext();
		
		SubmitRequest request = new SubmitRequest(message, rq);
		request.setContext(rqContext);

		sendRequest(request);
	}

	/**
	 * Create and send 'Submit.System.SolaFirmRTFConfig' request
	 * @param link the primary link, optionally followed by the secondary one
	 */
	public void submitRtfConfig(List link) {
		
		// remove(0) changes the caller's list, and an empty list throws IndexOutOfBoundsException.
		// The first entry goes into the payload.
		ServerLinkInfo primary = (ServerLinkInfo)link.remove(0);

		String data = new StringBuilder("IP").append("=").append(primary.getIp()).append(";")
				.append("Port").append("=").append(primary.getPort()).append(";")
				.append("LinkIdentifier").append("=").append(primary.getLinkIdentifier()).append(";")
				.append("Priority").append("=").append(primary.getPriority()).append(";")
				.toString();

		String[] rq = new String[] { "Submit.System.SolaFirmRTFConfig", data }; //$NON-NLS-1$

		Message message = getSessionMessage().createMessage();

		// sending secondary is optional
		if (!link.isEmpty()) {
			// A second entry, if present, travels as message properties rather than in the
			// payload. Entries past the second are left in the caller's list and not sent.
			ServerLinkInfo secondary = (ServerLinkInfo)link.remove(0);
			message.setProperty("IP", secondary.getIp());
			message.setProperty("Port", secondary.getPort());
			message.setProperty("LinkIdentifier", secondary.getLinkIdentifier());
			message.setProperty("Priority", secondary.getPriority());
		}
		
		RequestContext rqContext = new RequestContext();
		SubmitRequest request = new SubmitRequest(message, rq);
		request.setContext(rqContext);

		sendRequest(request);
	}
	
	/**
	 * Create and send 'Submit.System.SolaFirmSailConfig' request
	 * @param sail the primary configuration, optionally followed by the secondary one
	 */
	public void submitSailConfig(List sail) {
		
		// As in submitRtfConfig, the first entry is removed from the caller's list and written
		// into the payload. An empty list throws IndexOutOfBoundsException.
		SailConfigInfo primary = (SailConfigInfo)sail.remove(0);

		String data = new StringBuilder("IP").append("=").append(primary.getIp()).append(";")
				.append("Port").append("=").append(primary.getPort()).append(";")
				.append("Username").append("=").append(primary.getUsername()).append(";")
				.append("Password").append("=").append(primary.getPassword()).append(";")
				.append("Priority").append("=").append(primary.getPriority()).append(";")
				.append("SavePwd").append("=").append(primary.isSavePwd() ? "1;" : "0;")
				.toString();

		// The submit tag lacks the NoPwd suffix of the inquiry sent in sendConfigRequest, and its
		// payload carries Username and Password.
		String[] rq = new String[] { "Submit.System.SolaFirmSailConfig", data }; //$NON-NLS-1$
		
		Message message = getSessionMessage().createMessage();

		// sending secondary is optional
		if (!sail.isEmpty()) {
			// The optional secondary entry is sent as message properties, with SavePwd set to "1"
			// or "0".
			SailConfigInfo secondary = (SailConfigInfo)sail.remove(0);

			message.setProperty("IP", secondary.getIp());
			message.setProperty("Port", secondary.getPort());
			message.setProperty("Username", secondary.getUsername());
			message.setProperty("Password", secondary.getPassword());
			message.setProperty("Priority", secondary.getPriority());
			message.setProperty("SavePwd", secondary.isSavePwd() ? "1" : "0");
		}
		
		RequestContext rqContext = new RequestContext();
		SubmitRequest request = new SubmitRequest(message, rq);
		request.setContext(rqContext);

		sendRequest(request);
	}
	
	/**
	 * Create and send 'Submit.System.CreateMember' request
	 * @param MemberName  
	 * @param MemberCode  
	 * @param CCGUsername  
	 * @param CCGPassword  
	 * @param MemberType  
	 */
	public void createMember(String MemberName, String MemberCode, String CCGUsername, String CCGPassword, String MemberType) {
		
		// The pending task is queued before the request is sent, so it is ahead of the
		// SubmitReplyTask that the reply produces.
		TaskQueue.enqueue(new CreateMemberPendingTask(this));
		
		// Payload keys are CcgUsername and CcgPassword, while parseMember reads CCGUsername and
		// CCGPassword from notifications.
		String data = new StringBuilder("MemberName").append("=").append(MemberName).append(";")
				.append("MemberCode").append("=").append(MemberCode).append(";")
				.append("CcgUsername").append("=").append(CCGUsername).append(";")
				.append("CcgPassword").append("=").append(CCGPassword).append(";")
				.append("MemberType").append("=").append(MemberType).append(";")
				.toString();

		String[] rq = new String[] { "Submit.System.CreateMember", data }; //$NON-NLS-1$
		
		Message message = getSessionMessage().createMessage();
		
		// Every payload field is also set as a message property. onSubmitReply passes this message
		// to SubmitReplyTask.
		message.setProperty("MemberName", MemberName);
		message.setProperty("MemberCode", MemberCode);
		message.setProperty("MemberType", MemberType);
		message.setProperty("CcgUsername", CCGUsername);
		message.setProperty("CcgPassword", CCGPassword);
		
		RequestContext rqContext = new RequestContext();
		SubmitRequest request = new SubmitRequest(message, rq);
		request.setContext(rqContext);

		sendRequest(request);
	}

	/**
	 * Create and send 'Submit.System.RemoveMember' request
	 *
	 * @param requestedMember the member to remove
	 */
	public void removeMember(String requestedMember) {

		TaskQueue.enqueue(new RemoveMemberPendingTask(this));

		// The member is sent as RequestedMember, both in the payload and as a message property.
		String data = "RequestedMember" + "=" + requestedMember + ';';
		
		String[] rq = new String[] { "Submit.System.RemoveMember", data }; //$NON-NLS-1$
		
		
		Message message = newMessage();
		message.setProperty("RequestedMember", requestedMember);
		
		RequestContext rqContext = new RequestContext();
		SubmitRequest request = new SubmitRequest(message, rq);
		request.setContext(rqContext);

		sendRequest(request);
		
	}

	/**
	 * Create and send 'Submit.System.ModifyMember' request
	 * @param newMemberName  
	 * @param requestedMember  
	 * @param newMember  
	 * @param newMemberType  
	 * @param newCCGUsername  
	 * @param newCCGPassword  
	 * @param savePwd  
	 */
	public void modifyMember(String newMemberName, String requestedMember, String newMember, String newMemberType, String newCCGUsername,
			String newCCGPassword, boolean savePwd) {
		
		TaskQueue.enqueue(new ModifyMemberPendingTask(this));
		
		// SavePwd appears only in the payload, as 1 or 0. The message properties below carry the
		// other six fields.
		String data = new StringBuilder("NewMemberName").append("=").append(newMemberName).append(";")
				.append("RequestedMember").append("=").append(requestedMember).append(";")
				.append("NewMember").append("=").append(newMember).append(";")
				.append("NewMemberType").append("=").append(newMemberType).append(";")
				.append("NewCCGUsername").append("=").append(newCCGUsername).append(";")
				.append("NewCCGPassword").append("=").append(newCCGPassword).append(";")
				.append("SavePwd").append("=").append(savePwd ? "1;" : "0;")
				.toString();

		String[] rq = new String[] { "Submit.System.ModifyMember", data }; //$NON-NLS-1$
		
		Message message = getSessionMessage().createMessage();
	
		message.setProperty("NewMemberName", newMemberName);
		message.setProperty("RequestedMember", requestedMember);
		message.setProperty("NewMember", newMember);
		message.setProperty("NewMemberType", newMemberType);
		message.setProperty("NewCCGUsername", newCCGUsername);
		message.setProperty("NewCCGPassword", newCCGPassword);
		
		RequestContext rqContext = new RequestContext();
		SubmitRequest request = new SubmitRequest(message, rq);
		request.setContext(rqContext);

		sendRequest(request);
		
	}


	/**
	 * Create and send 'Inquire.System.MemberGroups' request
	 * @param member the requested member
	 */
	private void sendMemberGroupsRequest(String member) {
		
		// Sent once per member notification, with that member's code from the Member key.
		String data = "RequestedMember" + "=" + member + ';';

		sendRequest(new InquireRequest(newMessage(), 
				new String[] { "Inquire.System.MemberGroups", data })); //$NON-NLS-1$
	}
	
	/**
	 * Create and send 'Submit.System.CreateMemberGroup' request
	 * @param member  
	 * @param group  
	 * @param type  
	 * @param description  
	 * @param groupFunctionality  
	 */
	public void createMemberGroup(String member, String group, String type, String description, String groupFunctionality) {
		
		TaskQueue.enqueue(new CreateMemberGroupPendingTask(this));
		
		// The group-create payload has five fields; each is repeated as a message property below.
		String data = new StringBuilder("RequestedMember").append("=").append(member).append(";")
				.append("Group").append("=").append(group).append(";")
				.append("Type").append("=").append(type).append(";")
				.append("Description").append("=").append(description).append(";")
				.append("GroupFunctionality").append("=").append(groupFunctionality).append(";")
				.toString();

		String[] rq = new String[] { "Submit.System.CreateMemberGroup", data }; //$NON-NLS-1$

		Message message = newMessage();
		
		message.setProperty("RequestedMember", member);
		message.setProperty("Group", group);
		message.setProperty("Type", type);
		message.setProperty("Description", description);
		message.setProperty("GroupFunctionality", groupFunctionality);
		
		RequestContext rqContext = new RequestContext();
		SubmitRequest request = new SubmitRequest(message, rq);
		request.setContext(rqContext);

		sendRequest(request);
		
	}

	/**
	 * Create and send 'Submit.System.RemoveMemberGroup' request
	 *
	 * @param member  
	 * @param group  
	 */
	public void removeMemberGroup(String member, String group) {

		TaskQueue.enqueue(new RemoveMemberGroupPendingTask(this));

		// Removal names only the member and the group.
		String data = new StringBuilder("RequestedMember").append("=").append(member).append(";")  //$NON-NLS-1$
				.append("Group").append("=").append(group).append(";") //$NON-NLS-1$
				.toString();
		
		String[] rq = new String[] { "Submit.System.RemoveMemberGroup", data }; //$NON-NLS-1$
		
		Message message = newMessage();
		message.setProperty("RequestedMember", member);
		message.setProperty("Group", group);
		
		RequestContext rqContext = new RequestContext();
		SubmitRequest request = new SubmitRequest(message, rq);
		request.setContext(rqContext);

		sendRequest(request);
		
	}
	
	/**
	 * Create and send 'Submit.System.ModifyMemberGroup' request
	 *
	 * @param member  
	 * @param group  
	 * @param newGroupName  
	 * @param newDescription  
	 * @param groupFunctionality  
	 */
	public void modifyMemberGroup(String member, String group, String newGroupName, String newDescription, String groupFunctionality) {
		
		TaskQueue.enqueue(new ModifyMemberGroupPendingTask(this));
		
		
		// The existing group id is sent as Group, and its new name as NewGroupName.
		String data = new StringBuilder("RequestedMember").append("=").append(member).append(";")
				.append("Group").append("=").append(group).append(";")
				.append("NewGroupName").append("=").append(newGroupName).append(";")
				.append("NewDescription").append("=").append(newDescription).append(";")
				.append("GroupFunctionality").append("=").append(groupFunctionality).append(";")
				.toString();

		String[] rq = new String[] { "Submit.System.ModifyMemberGroup", data }; //$NON-NLS-1$
		
		Message message = newMessage();
		
		message.setProperty("RequestedMember", member);
		message.setProperty("Group", group);
		message.setProperty("NewGroupName", newGroupName);
		message.setProperty("NewDescription", newDescription);
		message.setProperty("GroupFunctionality", groupFunctionality);
		
		RequestContext rqContext = new RequestContext();
		SubmitRequest request = new SubmitRequest(message, rq);
		request.setContext(rqContext);

		sendRequest(request);
		
	}

	
	/**
	 * Create and send 'Inquire.System.MemberToolEx' request
	 * @param member the requested member
	 */
	private void sendMemberToolsRequest(String member) {

		// The payload key is spelled toolID here, and its value is fixed at -1, whereas submit
		// payloads use ToolID.
		String data = new StringBuilder("RequestedMember").append("=").append(member).append(";")  //$NON-NLS-1$
				.append("toolID").append("=-1;").toString(); //$NON-NLS-1$
		
		sendRequest(new InquireRequest(newMessage(),
				new String[] { "Inquire.System.MemberToolEx", data })); //$NON-NLS-1$
	}

	/**
	 * Create and send 'Submit.System.SetMemberTool' request
	 *
	 * @param mti MemberToolInfo
	 * @param objId int
	 */
	public void setMemberTool(MemberToolInfo mti, int objId) {

		// getReadonly must not be null here, since unboxing null throws NullPointerException.
		// parseMemberTool always sets TRUE or FALSE, so parsed entries pass.
		String readOnlyStr = mti.getReadonly().booleanValue() ? "1" : "0";

		String data = new StringBuilder("RequestedMember").append("=").append(mti.getMember()).append(";")  //$NON-NLS-1$
				.append("Group").append("=").append(mti.getGroup()).append(";") //$NON-NLS-1$
				.append("ToolID").append("=").append(mti.getToolId()).append(";") //$NON-NLS-1$
				.append("FunctionalityLevel").append("=").append(mti.getFunctionalityLevel()).append(";") //$NON-NLS-1$
				.append("Markets").append("=").append(mti.getMarkets()).append(";") //$NON-NLS-1$
				.append("Readonly").append("=").append(readOnlyStr).append(";") //$NON-NLS-1$
				.toString();

		String[] rq = new String[] { "Submit.System.SetMemberTool", data }; //$NON-NLS-1$

		Message message = getSessionMessage().createMessage();
		
		message.setProperty("RequestedMember", mti.getMember());
		message.setProperty("Group", mti.getGroup());
		message.setProperty("ToolID", mti.getToolId());
		message.setProperty("FunctionalityLevel", mti.getFunctionalityLevel());
		message.setProperty("Markets", mti.getMarkets());
		message.setProperty("Readonly", readOnlyStr);
		// OBJ_ID carries objId as a decimal string so the reply can be tied back to the caller's
		// object. Unlike member, group and user edits, no pending task is queued here.
		message.setProperty("OBJ_ID", String.valueOf(objId));
		
		RequestContext rqContext = new RequestContext();
		SubmitRequest request = new SubmitRequest(message, rq);
		request.setContext(rqContext);

		sendRequest(request);
		
	}

	/**
	 * Create and send 'Submit.System.RemoveMemberTool' request
	 *
	 * @param member  
	 * @param group  
	 * @param toolId  
	 * @param objId  
	 */
	public void removeMemberTool(String member, String group, String toolId, int objId) {
		
		// The tool to remove is named by member, group and ToolID.
		String data = new StringBuilder("RequestedMember").append("=").append(member).append(";")  
				.append("Group").append("=").append(group).append(";") 
				.append("ToolID").append("=").append(toolId).append(";") 
				.toString();

		String[] rq = new String[] { "Submit.System.RemoveMemberTool", data }; //$NON-NLS-1$

		Message message = getSessionMessage().createMessage();
		
		message.setProperty("RequestedMember", member);
		message.setProperty("Group", group);
		message.setProperty("ToolID", toolId);
		// As in setMemberTool, objId is carried as OBJ_ID and no pending task is queued.
		message.setProperty("OBJ_ID", String.valueOf(objId));
		
		RequestContext rqContext = new RequestContext();
		SubmitRequest request = new SubmitRequest(message, rq);
		request.setContext(rqContext);

		sendRequest(request);
		
	}
	
	/**
	 * Create and send 'Inquire.System.MemberUsers' request
	 *
	 * @param member the requested member
	 */
	private void sendMemberUsersRequest(String member) {

		// Sent once per finished group reply, for the member of that reply's last group.
		String data = "RequestedMember" + "=" + member + ';'; //$NON-NLS-1$
		
		sendRequest(new InquireRequest(newMessage(),
				new String[] { "Inquire.System.MemberUsers", data })); //$NON-NLS-1$
	}

	/**
	 * Create and send 'Submit.System.CreateUserPwd' request
	 *
	 * @param member  
	 * @param group  
	 * @param userName  
	 * @param firstName  
	 * @param lastName  
	 * @param description  
	 * @param password  
	 * @param validity  
	 * @param encrypt whether the password is sent encrypted
	 */
	public void createUser(String member, String group, String userName, String firstName, String lastName, String description, String password,
			String validity, boolean encrypt) {

		// Queued before the password is handled and the request is sent.
		TaskQueue.enqueue(new CreateUserPendingTask(this));

		// The payload carries the encrypted password when encrypt is true. The "Password" message
		// property below always holds the value as passed.
		String usedPwd = encrypt ? EncrypterFactory.encrypt(password) : password;

		// The payload has eight fields, ending in Password and Validity.
		String data = new StringBuilder("RequestedMember").append("=").append(member).append(";")
				.append("Group").append("=").append(group).append(";")
				.append("UserName").append("=").append(userName).append(";")
				.append("FirstName").append("=").append(firstName).append(";")
				.append("LastName").append("=").append(lastName).append(";")
				.append("Description").append("=").append(description).append(";")
				.append("Password").append("=").append(usedPwd).append(";")
				.append("Validity").append("=").append(validity).append(";")
				.toString();
		
		String[] rq = new String[] { "Submit.System.CreateUserPwd", data }; //$NON-NLS-1$

		Message message = getSessionMessage().createMessage();
		
		message.setProperty("RequestedMember", member);
		message.setProperty("Group", group);
		message.setProperty("UserName", userName);
		message.setProperty("FirstName", firstName);
		message.setProperty("LastName", lastName);
		message.setProperty("Description", description);
		message.setProperty("Password", password);
		message.setProperty("Validity", validity);
		
		RequestContext rqContext = new RequestContext();
		SubmitRequest request = new SubmitRequest(message, rq);
		request.setContext(rqContext);

		sendRequest(request);

	}
	
	/**
	 * Create and send 'Submit.System.RemoveUser' request
	 *
	 * @param member  
	 * @param group  
	 * @param user  
	 */
	public void removeUser(String member, String group, String user) {

		// Removes one user, named by member, group and UserName.
		TaskQueue.enqueue(new RemoveUserPendingTask(this));

		String data = new StringBuilder("RequestedMember").append("=").append(member).append(";")  
				.append("Group").append("=").append(group).append(";") 
				.append("UserName").append("=").append(user).append(";") 
				.toString();

		String[] rq = new String[] { "Submit.System.RemoveUser", data }; //$NON-NLS-1$

		Message message = newMessage();
		
		message.setProperty("RequestedMember", member);
		message.setProperty("Group", group);
		message.setProperty("UserName", user);
		
		RequestContext rqContext = new RequestContext();
		SubmitRequest request = new SubmitRequest(message, rq);
		request.setContext(rqContext);

		sendRequest(request);
		
	}
	
	/**
	 * Create and send 'Submit.System.RemoveUserSettings' request
	 *
	 * @param member  
	 * @param group  
	 * @param userName  
	 */
	public void removeUserSettings(String member, String group, String userName) {
		
		// Uses the same three identifying fields as removeUser, under a different tag.
		TaskQueue.enqueue(new RemoveUserSettingsPendingTask(this));

		String data = new StringBuilder("RequestedMember").append("=").append(member).append(";")  
				.append("Group").append("=").append(group).append(";") 
				.append("UserName").append("=").append(userName).append(";") 
				.toString();

		String[] rq = new String[] { "Submit.System.RemoveUserSettings", data }; //$NON-NLS-1$
		
		Message message = getSessionMessage().createMessage();
		
		message.setProperty("RequestedMember", member);
		message.setProperty("Group", group);
		message.setProperty("UserName", userName);
		
		RequestContext rqContext = new RequestContext();
		SubmitRequest request = new SubmitRequest(message, rq);
		request.setContext(rqContext);

		sendRequest(request);
		
	}
	
	/**
	 * Create and send 'Submit.System.ModifyUserPwd' request
	 * @param member  
	 * @param group  
	 * @param user  
	 * @param newUser  
	 * @param firstName  
	 * @param lastName  
	 * @param description  
	 * @param newPwd  
	 * @param newState  
	 * @param newValidity  
	 * @param expDate  
	 * @param changePwd  
	 * @param enabled  
	 */
	public void modifyUser(String member, String group, String user, String newUser, String firstName, String lastName, String description,
			String newPwd, String newState, String newValidity, String expDate, boolean changePwd, boolean enabled) {
		
		TaskQueue.enqueue(new ModifyUserPendingTask(this));

		String operatorPwd;

		// Three cases decide the sent password. If changePwd is false, newPwd is sent unchanged.
		// If it is true and newPwd is empty, an empty NewPassword= is sent. If it is true and
		// newPwd is non-empty, the encrypted form is sent. newPwd must be non-null when changePwd
		// is true.
		if (changePwd) {
			if (newPwd.length() == 0) { // *** keep current password

				operatorPwd = newPwd;
			} else { // *** set new password

				operatorPwd = EncrypterFactory.encrypt(newPwd);
			}
		} else {

			operatorPwd = newPwd;
		}

		// The payload has ten fields. ExpiryDate and Status appear only as message properties.
		String data = new StringBuilder("RequestedMember").append("=").append(member).append(";")  
				.append("Group").append("=").append(group).append(";") 
				.append("UserName").append("=").append(user).append(";") 
				.append("NewUserName").append("=").append(newUser).append(";") 
				.append("NewFirstName").append("=").append(firstName).append(";") 
				.append("NewLastName").append("=").append(lastName).append(";") 
				.append("NewDescription").append("=").append(description).append(";")  
				.append("NewValidity").append("=").append(newValidity).append(";") 
				.append("NewState").append("=").append(newState).append(";") 
				.append("NewPassword").append("=").append(operatorPwd).append(";") 
				.toString();		

		String[] rq = new String[] { "Submit.System.ModifyUserPwd", data }; //$NON-NLS-1$

		Message message = newMessage();
		
		message.setProperty("RequestedMember", member);
		message.setProperty("Group", group);
		message.setProperty("UserName", user);
		message.setProperty("NewUserName", newUser);
		message.setProperty("NewFirstName", firstName);
		message.setProperty("NewLastName", lastName);
		message.setProperty("NewDescription", description);
		// This property holds newPwd as passed, not operatorPwd.
		message.setProperty("NewPassword", newPwd);
		message.setProperty("NewState", newState);
		message.setProperty("NewValidity", newValidity);
		message.setProperty("ExpiryDate", expDate);
		// Status "2" when enabled and "3" otherwise. parseMember and parseMemberUser treat "3" as
		// disabled.
		message.setProperty("Status", enabled ? "2" : "3");
		
		RequestContext rqContext = new RequestContext();
		SubmitRequest request = new SubmitRequest(message, rq);
		request.setContext(rqContext);

		sendRequest(request);
		
	}
	
	/**
	 * Create and send 'Submit.System.EnableMemberUser' request
	 * @param member  
	 * @param group  
	 * @param user  
	 * @param newUser  
	 * @param firstName  
	 * @param lastName  
	 * @param description  
	 * @param newPwd  
	 * @param newState  
	 * @param newValidity  
	 * @param expDate  
	 * @param encrypt whether a non-empty password is sent encrypted
	 */
	public void enableUser(String member, String group, String user, String newUser, String firstName, String lastName, String description,
			String newPwd, String newState, String newValidity, String expDate, boolean encrypt) {
		
		TaskQueue.enqueue(new EnableUserPendingTask(this));

		String operatorPwd;

		// Same rule as modifyUser, with encrypt deciding whether a non-empty password is
		// encrypted.
		if (encrypt) {
			if (newPwd.length() == 0) { // *** keep current password

				operatorPwd = newPwd;
			} else { // *** set new password

				operatorPwd = EncrypterFactory.encrypt(newPwd);
			}
		} else {

			operatorPwd = newPwd;
		}

		// Sends the same ten fields as modifyUser, but under the EnableMemberUser tag.
		String data = new StringBuilder("RequestedMember").append("=").append(member).append(";")  
				.append("Group").append("=").append(group).append(";") 
				.append("UserName").append("=").append(user).append(";") 
				.append("NewUserName").append("=").append(newUser).append(";")
				.append("NewFirstName").append("=").append(firstName).append(";") 
				.append("NewLastName").append("=").append(lastName).append(";") 
				.append("NewDescription").append("=").append(description).append(";") 
				.append("NewValidity").append("=").append(newValidity).append(";") 
				.append("NewState").append("=").append(newState).append(";") 
				.append("NewPassword").append("=").append(operatorPwd).append(";") 
				.toString();		
		
		String[] rq = new String[] { "Submit.System.EnableMemberUser", data }; //$NON-NLS-1$
		
		Message message = newMessage();
		
		message.setProperty("RequestedMember", member);
		message.setProperty("Group", group);
		message.setProperty("UserName", user);
		message.setProperty("NewUserName", newUser);
		message.setProperty("NewFirstName", firstName);
		message.setProperty("NewLastName", lastName);
		message.setProperty("NewDescription", description);
		message.setProperty("NewPassword", newPwd);
		message.setProperty("NewState", newState);
		message.setProperty("NewValidity", newValidity);
		message.setProperty("ExpiryDate", expDate);
		// Status is always "2" here, whatever the user's current state.
		message.setProperty("Status", "2");
		
		RequestContext rqContext = new RequestContext();
		SubmitRequest request = new SubmitRequest(message, rq);
		request.setContext(rqContext);

		sendRequest(request);
		
	}

	/**
	 *
	 * @param notification the notification properties
	 * @return ToolInfo
	 */
	private ToolInfo parseTool(Properties notification) {
		// A key missing from the notification leaves the matching field null, because getProperty
		// returns null.
		ToolInfo ti = new ToolInfo();
		ti.setId(notification.getProperty("ToolID"));
		ti.setName(notification.getProperty("ToolName"));
		ti.setDescription(notification.getProperty("ToolDS"));
		ti.setAvailableMarkets(notification.getProperty("AvailableMarkets"));
		ti.setFunctionalityLevels(notification.getProperty("FunctionalityLevels"));
		return ti;
	}

	/**
	 *
	 * @param notification the notification properties
	 * @return MemberInfo
	 */
	private MemberInfo parseMember(Properties notification) {
	
		MemberInfo mi = new MemberInfo();
		
		mi.setId(notification.getProperty("MemberID"));
		mi.setName(notification.getProperty("MemberName"));
		mi.setMemberCode(notification.getProperty("Member"));
		mi.setType(notification.getProperty("MemberType"));
		mi.setCcgUsername(notification.getProperty("CCGUsername"));
		mi.setCcgPassword(notification.getProperty("CCGPassword"));
		
		// Only the value "3" marks a member disabled; a missing Status, or any other value, means
		// enabled.
		mi.setEnabled(!"3".equals(notification.getProperty("Status")));
		
		return mi;
	}

	/**
	 *
	 * @param notification the notification properties
	 * @return MemberGroupInfo
	 */
	private MemberGroupInfo parseMemberGroup(Properties notification) {
		MemberGroupInfo mgi = new MemberGroupInfo();
		mgi.setMember(notification.getProperty("Member"));
		// The group's id comes from the Group key; its type and description come from GroupType
		// and GroupDS.
		mgi.setId(notification.getProperty("Group"));
		mgi.setType(notification.getProperty("GroupType"));
		mgi.setDescription(notification.getProperty("GroupDS"));
		mgi.setMarkets(notification.getProperty("AvailableMarkets"));
		mgi.setGroupFunctionality(notification.getProperty("GroupFunctionality"));
		return mgi;
	}

	/**
	 *
	 * @param notification the notification properties
	 * @return MemberToolInfo
	 */
	private MemberToolInfo parseMemberTool(Properties notification) {
		// Markets comes from the Markets key, whereas parseMemberGroup reads AvailableMarkets.
		MemberToolInfo mti = new MemberToolInfo();
		mti.setMember(notification.getProperty("Member"));
		mti.setGroup(notification.getProperty("Group"));
		mti.setToolId(notification.getProperty("ToolID"));
		mti.setFunctionalityLevel(notification.getProperty("FunctionalityLevel"));
		mti.setMarkets(notification.getProperty("Markets"));
		
		String ro = notification.getProperty("Readonly");
		// Any value other than "1", or none (the entry ending an empty list), is read as not
		// read-only.
		mti.setReadonly("1".equals(ro) ? Boolean.TRUE : Boolean.FALSE);
		return mti;
	}

	/**
	 *
	 * @param notification the notification properties
	 * @return MemberUserInfo
	 */
	private MemberUserInfo parseMemberUser(Properties notification) {
		MemberUserInfo mui = new MemberUserInfo();
		mui.setMember(notification.getProperty("Member"));
		mui.setGroup(notification.getProperty("Group"));
		mui.setId(notification.getProperty("User"));
		mui.setFirstName(notification.getProperty("FirstName"));
		mui.setLastName(notification.getProperty("LastName"));
		
		mui.setNote(notification.getProperty("Note"));
		
		mui.setPwdState(notification.getProperty("PwdState"));
		
		String validity = notification.getProperty("PwdValidity");
		// A validity of "0" replaces the expiry date with the localized "never" text; any other
		// value keeps PwdExpiryDate as sent. The raw validity is stored in both cases.
		if ("0".equals(validity)) {
			mui.setPwdExpiryDate(Messages.getString(getSessionMessage().getLanguageCode(), "USER_PWD_EXPIRYDATE_NEVER"));
		} else {
			mui.setPwdExpiryDate(notification.getProperty("PwdExpiryDate"));
		}
		mui.setPwdValidity(validity);
		
		// Same rule as members: only "3" means disabled.
		mui.setEnabled(!"3".equals(notification.getProperty("Status")));
		return mui;
	}

	/**
	 * Show a non-modal error dialog
	 */
	public void showError(String str) {
		
		// The frame is disabled before the dialog opens, and nothing in this method enables it
		// again. The pane's property changes go to ErrorDialogListener.
		frame.setGuiEnabled(false);
		
		JOptionPane optionPane = new JOptionPane(str,
                JOptionPane.ERROR_MESSAGE, 
                JOptionPane.DEFAULT_OPTION);

		optionPane.addPropertyChangeListener(new ErrorDialogListener(this));
		
		JDialog dlg = 
				optionPane.createDialog(frame, Messages.getString(getSessionMessage().getLanguageCode(), "ERROR_DIALOG_TITLE"));
		
		// Non-modal, so the call returns at once. DO_NOTHING_ON_CLOSE makes the window's close
		// button do nothing, leaving the pane's button as the only way to dismiss it.
		dlg.setModal(false);
		dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dlg.setVisible(true);
	}
	
	/**
	 * Show a non-modal information dialog
	 */
	public void showInfo(String str) {
		
		// Works like showError, but with the information icon and an InfoDialogListener on the
		// pane.
		frame.setGuiEnabled(false);

		JOptionPane optionPane = new JOptionPane(str,
                JOptionPane.INFORMATION_MESSAGE, 
                JOptionPane.DEFAULT_OPTION);
		
		optionPane.addPropertyChangeListener(new InfoDialogListener(this));
		
		JDialog dlg = 
			optionPane.createDialog(frame, Messages.getString(getSessionMessage().getLanguageCode(), "INFO_DIALOG_TITLE"));
		
		dlg.setModal(false);
		dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dlg.setVisible(true);
		
	}
	
	/**
	 * No listener is attached. The caller gets the pane back and reads the choice from it, and the
	 * frame stays disabled until the caller enables it again.
	 */
	public JOptionPane showConfirm(String str) {
		
		frame.setGuiEnabled(false);
		
		JOptionPane optionPane = new JOptionPane(str,
                JOptionPane.QUESTION_MESSAGE, 
                JOptionPane.YES_NO_OPTION);
		
		JDialog dlg = 
			optionPane.createDialog(frame, Messages.getString(getSessionMessage().getLanguageCode(), "CONFIRM_DIALOG_TITLE"));
		
		dlg.setModal(false);
		dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dlg.setVisible(true);
		
		return optionPane;
	}

	/**
	 * Same as showInfo except that no listener is attached. The pane is returned so the caller can
	 * react, and the frame is left disabled.
	 */
	public JOptionPane showInfoPane(String str) {
		
		frame.setGuiEnabled(false);
		
		JOptionPane optionPane = new JOptionPane(str,
                JOptionPane.INFORMATION_MESSAGE, 
                JOptionPane.DEFAULT_OPTION);
		
		JDialog dlg = 
			optionPane.createDialog(frame, Messages.getString(getSessionMessage().getLanguageCode(), "INFO_DIALOG_TITLE"));
		
		dlg.setModal(false);
		dlg.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dlg.setVisible(true);
		
		return optionPane;
	}
	
	/**
	 * Runs the GUI state update on the Swing event thread
	 */
	public void updateGuiState() {
		Runnable r = new UpdateGuiStateTask(this);
		
		// On the event thread the task runs at once, before this method returns; on any other
		// thread it is posted and runs later.
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}

	public void refreshFrame() {
		// Uses the same dispatch rule as updateGuiState: run inline on the event thread, otherwise
		// post with invokeLater.
		Runnable r = new RefreshFrameTask(this);
		
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			SwingUtilities.invokeLater(r);
		}
	}
	
	/**
	 * Update GUI once all the data is available
	 */
	final void updateGui() {

		// Does nothing until every list has been marked received. The last completing notification
		// triggers the update, and once complete every later call runs UpdateGuiTask again.
		if (infoAvail.isComplete()) {

			Runnable r = new UpdateGuiTask(this);
			
			if (SwingUtilities.isEventDispatchThread()) {
				r.run();
			} else {
				SwingUtilities.invokeLater(r);
			}
		}

	}
	
	/**
	 * Each call returns a fresh message from the session, so requests never share a message.
	 */
	private Message newMessage() {
		
		return getSessionMessage().createMessage();
	}

	/**
	 * Send suspend member request
	 *
	 * @param mi MemberInfo
	 */
	public void suspendMember(MemberInfo mi) {
		// The request toggles the current state. Example: an enabled member with id 7 sends
		// MemberID=7;Suspend=1; with Status "false"; a disabled one sends Suspend=0; with Status
		// "true".
		boolean toBeDisabled = mi.isEnabled();
		
		String data = "MemberID" + "=" + mi.getId() + ";";
		
		data += "Suspend" + "=";
		
		if (toBeDisabled) {
			data += "1" + ";";
		} else {
			data += "0" + ";";
		}
		
		String[] rq = new String[] { "Submit.System.SuspendMember", data }; //$NON-NLS-1$

		Message message = getSessionMessage().createMessage();
		message.setProperty("Status", String.valueOf(!toBeDisabled));
		message.setProperty("MemberID", mi.getId());
		
		RequestContext rqContext = new RequestContext();
		SubmitRequest request = new SubmitRequest(message, rq);
		request.setContext(rqContext);
		
		sendRequest(request);
		
	}

	/**
	 * Send force logout operator request to every server
	 *
	 * @param user MemberUserInfo
	 */
	public void forceLogout(MemberUserInfo user) {
		
		// Reset before the fan-out. Nothing in this method increments it.
		processedServers = 0;

		StringBuilder buf = new StringBuilder();
		
		// The payload is built once with the separator constants, and the same payload goes to
		// every server.
		buf.append("RequestedMember").append(SeparatorConstants.KEY_VALUE_SEPARATOR).append(user.getMember()).append(SeparatorConstants.FIELD_SEPARATOR);
		buf.append("RequestedGMOperator").append(SeparatorConstants.KEY_VALUE_SEPARATOR).append(user.getId()).append(SeparatorConstants.FIELD_SEPARATOR);
		
		String[] rq = new String[] { "ForceLogout", buf.toString() }; //$NON-NLS-1$
		
		// One request goes to each server, each with its own RequestContext aimed at that server.
		// Example: three servers give three requests, each with TOTAL_SERVERS "3" and OBJ_ID set
		// to its server name; an empty list sends none.
		List servers = getConnectionManager().getServers();
		
		for (Iterator iter = servers.iterator(); iter.hasNext();) {
			String server = (String)iter.next();
			
			Message message = getSessionMessage().createMessage();

			message.setProperty("RequestedMember", user.getMember());
			message.setProperty("Group", user.getGroup());
			message.setProperty("UserName", user.getId());
			
			RequestContext rqContext = new RequestContext();
			rqContext.setServer(server);
			message.setProperty(TOTAL_SERVERS, String.valueOf(servers.size()));
			message.setProperty("OBJ_ID", server);

			SubmitRequest request = new SubmitRequest(message, rq);
			
			request.setContext(rqContext);
			
			sendRequest(request);
		}
	}
	
	/**
	 * Update configuration data
	 * @param item Item name
	 * @param value Item value
	 * @param notify whether to notify
	 */
	public void submitConfig(String item, String value, boolean notify) {
		
		// The payload carries the item name and its value, built with the shared separator
		// constants.
		String data = "Item" + SeparatorConstants.KEY_VALUE_SEPARATOR + item + SeparatorConstants.FIELD_SEPARATOR + 
			"Value" + SeparatorConstants.KEY_VALUE_SEPARATOR + value + SeparatorConstants.FIELD_SEPARATOR;

		String[] rq = new String[] { "Submit.System.Config", data }; //$NON-NLS-1$
		
		Message message = getSessionMessage().createMessage();
		// OBJ_ID holds the item name, and NOTIFY holds the flag, so the reply message carries
		// both.
		message.setProperty("OBJ_ID", item);
		message.setProperty(NOTIFY, Boolean.toString(notify));

		RequestContext rqContext = new RequestContext();
		SubmitRequest request = new SubmitRequest(message, rq);
		request.setContext(rqContext);
		
		sendRequest(request);
		
	}
	
	/**
	 * Update configuration data
	 * @param item Item name
	 * @param value Item value
	 */
	public void updateConfig(String item, String value) {

		// Always sends with notify set to true.
		submitConfig(item, value, true);
	}

}
