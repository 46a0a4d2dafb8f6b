package it.brilevik.gatemarket.clearing.tools.exerciserequest;

import it.brilevik.gatemarket.clearing.ClearingContext;
import it.brilevik.gatemarket.clearing.tools.exerciserequest.byseries.ExerciseRequestToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.Message;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.RequestContext;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import unnamed.InquireRequest;
import unnamed.Messages;
import unnamed.NotificationData;
import unnamed.SubmitRequest;

/**
 * The exercise request tool: sends the exercise requests of the form in ExerciseRequestToolFrame
 * (SubmitExerciseRequest) and shows the server's answer, and asks for the sub-accounts the form
 * offers (InquireSubAccounts, answered with one Notify.SubAccounts a sub-account).
 */
public class ExerciseRequestTool extends ToolInstance {

	private ExerciseRequestToolFrame frame;
	/** The sub-accounts of the inquiry being answered */
	private final List subAccounts = new ArrayList();

	public void initialize() {
		// The frame is built on the event thread and stays null until this runs.
		ClearingContext.execute(() -> {
			frame = new ExerciseRequestToolFrame(getToolInfo().getName(), this);
			frame.buildLayout();
			initFrame(frame);
		});
	}

	/**
	 * @param exerciseType "1" early exercise, "2" exercise by exception
	 */
	public void sendExerciseRequest(String isin, Long qty, String accountType, String info, String exerciseType, String subAccount,
			String marketId, String abiCode) {
		// Values are inserted exactly as given. A ';' or '=' in a value would break the key=value
		// list, and a null quantity is sent as "null".
		String[] command = { "SubmitExerciseRequest", "GKMarket=CCG;MarketId=" + marketId + ";AbiCode=" + abiCode + ";AccountType="
				+ accountType + ";SubAccount=" + subAccount + ";ISINCode=" + isin + ";Quantity=" + qty + ";ExerciseType=" + exerciseType
				+ ";AdditionalInfo=" + info + ";", "1" };
		sendRequest(new SubmitRequest(getSessionMessage().createMessage(), command));
	}

	/**
	 * Asks for the sub-accounts of the ABI code on the market for the account type (and client
	 * code, when not empty).
	 */
	public void requestSubAccounts(String marketId, String abiCode, String accountType, String clientCode) {
		String[] command = { "InquireSubAccounts", "GKMarket=CCG;MarketId=" + marketId + ";AbiCode=" + abiCode + ";AccountType="
				+ accountType + ";ClientCode=" + clientCode + ";", "1" };
		sendRequest(new InquireRequest(getSessionMessage().createMessage(), command));
	}

	public void onNotification(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String errorDescription,
			String requestId, boolean isComplete, long queuePriority, long timestamp, NotificationData notificationData) {
		// Only the SubAccount field of each notification is kept.
		if ("Notify.SubAccounts".equals(errorDescription))
			subAccounts.add(PropertyParser.parse(requestId, ';').getProperty("SubAccount"));
	}

	/**
	 * The end of a sub-account inquiry: the sub-accounts go to the form.
	 */
	public void onInquireReply(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String errorDescription,
			long queuePriority, long expirationTime, NotificationData notificationData) {
		// Every inquire reply ends the list, a failed one too, so the form may get a partial or
		// empty list. The list is copied and cleared before the event thread sees it.
		final List l = new ArrayList(subAccounts);
		subAccounts.clear();
		ClearingContext.execute(() -> frame.getDialogPanel().setSubAccounts(l));
	}

	/**
	 * Shows whether the server accepted the exercise request, or its error.
	 */
	public void onSubmitReply(Message message, RequestContext rqContext, final boolean nullCode, final String errorClass,
			final String errorDescription, long queuePriority, long expirationTime, NotificationData notificationData) {
		// nullCode means the server accepted the request.
		ClearingContext.execute(() -> {
			if (nullCode)
				JOptionPane.showMessageDialog(frame, Messages.getString(getToolInfo().getId(), "EXERCISE_REQUEST_ACCEPTED"),
						Messages.getString(getToolInfo().getId(), "INFO_DIALOG_TITLE"), JOptionPane.INFORMATION_MESSAGE);
			else
				JOptionPane.showMessageDialog(frame, errorClass + ": " + errorDescription,
						Messages.getString(getToolInfo().getId(), "ERROR"), JOptionPane.ERROR_MESSAGE);
		});
	}
}
