package it.brilevik.gatemarket.clearing.common;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.Message;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.RequestContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JFrame;

import unnamed.CatalogItem;
import unnamed.DialogContext;
import unnamed.FormContext;
import unnamed.InquireRequest;
import unnamed.TransferDialog;
import unnamed.NotificationData;
import unnamed.SubmitRequest;

/**
 * Base of the tools whose TransferDialog transfers trades (contract transfers, massive
 * upload): it asks for the ABI codes a trade can be transferred to (InquireReceivers, answered by
 * NotifyReceivers rows), sends each transfer (SubmitTransfer) and shows its answer on the dialog's
 * row: a done transfer's NotifyTransfer tells its Result, a refused one its error.
 */
public abstract class TransferTool extends ToolInstance implements DialogContext, FormContext {

	protected ToolFrame frame;
	/** The dialog the transfers' answers go to */
	protected TransferDialog transferDialog;
	/**
	 * Filled by NotifyReceivers notifications and read through getReceivers, hence synchronized.
	 * getReceivers returns a copy, so callers never iterate the live list.
	 */
	private final List receivers = Collections.synchronizedList(new ArrayList());

	public void initialize() {
		sendRequest(new InquireRequest(createMessage("InquireReceivers"), new String[] { "InquireReceivers", "GKMarket=CCG;", "1" }));
	}

	public JFrame getMainFrame() {
		return frame;
	}

	public ResourceBundle getResourceBundle() {
		return ResourceBundle.getBundle("unnamed.messages", getSession().getLocale());
	}

	public DialogContext getController() {
		return this;
	}

	public List getReceivers() {
		return new ArrayList(receivers);
	}

	/**
	 * Sends the SubmitTransfer request of a trade, its row and applyNow in the message for the result.
	 */
	public void sendTransfer(String contractNumber, String contractDate, String accountType, String side, Long quantity, String receiver,
			String rectifyPosition, String additionalInfo, int row, boolean applyNow, String businessDate) {
		Message m = createMessage("SubmitTransfer");
		// Row and ApplyNow travel on the message so that both the reply and the NotifyTransfer can
		// find the dialog row again. showTransferResult parses them back.
		m.setProperty("Row", String.valueOf(row));
		m.setProperty("ApplyNow", String.valueOf(applyNow));
		// Values are inserted exactly as given. A value that contains ';' or '=' would break the
		// key=value list the server and PropertyParser read.
		sendRequest(new SubmitRequest(m, new String[] { "SubmitTransfer", "GKMarket=CCG;ContractNumber=" + contractNumber + ";ContractDate="
				+ contractDate + ";AccountType=" + accountType + ";Side=" + side + ";Quantity=" + quantity + ";ReceiverAbiCode=" + receiver
				+ ";RectifyPosition=" + rectifyPosition + ";AdditionalInfo=" + additionalInfo + ";BusinessDate=" + businessDate + ";", "1" }));
	}

	public void onNotification(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String errorDescription,
			String requestId, boolean isComplete, long queuePriority, long timestamp, NotificationData notificationData) {
		// The notification's fields arrive in requestId as key=value pairs separated by ';'. Its
		// class name arrives in errorDescription.
		Properties p = PropertyParser.parse(requestId, ';');
		if ("NotifyReceivers".equals(errorDescription))
			receivers.add(new CatalogItem(p.getProperty("AbiCode"), p.getProperty("Name"), p.getProperty("Name"), null, null, null, null));
		else if ("NotifyTransfer".equals(errorDescription))
			showTransferResult(true, p.getProperty("Result"), message);
	}

	public void onSubmitReply(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String errorDescription,
			long queuePriority, long expirationTime, NotificationData notificationData) {
		// Only refused transfers are shown here. A done transfer is shown when its NotifyTransfer
		// arrives.
		if (!nullCode && "SubmitTransfer".equals(message.getProperty("ClassName")))
			showTransferResult(false, errorDescription, message);
	}

	private void showTransferResult(boolean done, String result, Message message) {
		// The message must carry Row and ApplyNow, or parseInt throws NumberFormatException.
		// transferDialog must be set before any result arrives.
		transferDialog.updatePanelWithFlag(done, result, Integer.parseInt(message.getProperty("Row")),
				Boolean.parseBoolean(message.getProperty("ApplyNow")));
	}
}
