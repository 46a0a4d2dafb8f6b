/*
 * Asks the server for the receivers (through the base class) and for the user's type, then builds
 * the window on the event thread. The NotifyTrades rows of a trade inquiry gather in the trades
 * list until the inquiry's reply, which hands a copy to the panel and shows any error. The same
 * list gathers the new trades of a split; the split's submit reply takes their contract numbers
 * from it and sends the dialog the NotifyTradeSplit result or the error. Transfer answers are
 * handled by the base class, whose handlers this class's handlers call first.
 */
package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import it.brilevik.gatemarket.clearing.common.TransferTool;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.util.EdtRunner;
import it.brilevik.gatemarket.util.Message;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.RequestContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.JOptionPane;

import unnamed.InquireRequest;
import unnamed.Messages;
import unnamed.TransferDialog;
import unnamed.NotificationData;
import unnamed.SubmitRequest;
import unnamed.TradeSelectionDialog;
import unnamed.TransferToolPanel;

/**
 * The contract transfers tool: the trades of the user's ABI codes for a business date and market
 * (other dates also by account type and side), their transfer to another ABI code (one request per
 * trade, whose result colours the trade's row in the transfer dialog) and the split of a trade into
 * new trades. Commands: InquireReceivers, InquireUserType, InquireTrades (answered by NotifyTrades
 * rows), SubmitTransfer (a done transfer's NotifyTransfer tells its Result) and SubmitTradeSplit (the
 * new trades' NotifyTrades rows, then NotifyTradeSplit with its Result).
 */
public class ContractTransfersTool extends TransferTool {

	private TransferToolPanel panel;
	private TradeSelectionDialog splitDialog;
	/**
	 * NotifyTrades rows received since the last reply that emptied the list; trade inquiries and
	 * splits both use it.
	 */
	private final List trades = new ArrayList();
	/**
	 * Written by the notification handler and read by getUserType; volatile makes the written
	 * value visible to the reading thread.
	 */
	private volatile int userType;
	/**
	 * The Result of the last NotifyTradeSplit, read when the split's submit reply arrives.
	 */
	private String splitResult;

	public void initialize() {
		super.initialize();
		// The InquireReceivers request sent by super.initialize goes out first, so its
		// NotifyReceivers rows can fill the receivers list before any transfer dialog opens.
		sendRequest(new InquireRequest(createMessage("InquireUserType"), new String[] { "InquireUserType", "GKMarket=CCG;", "1" }));
		// The Swing components are created and laid out on the event thread, not on the caller's.
		EdtRunner.execute(() -> {
			frame = new ToolFrame(getToolInfo().getName());
			panel = new TransferToolPanel(this);
			frame.getContentPane().add(panel);
			frame.setSize(1000, 500);
			initFrame(frame);
		});
	}

	public int getUserType() {
		return userType;
	}

	public void requestTodayTransfers(String marketId, String fromTime, String toTime, String businessDate) {
		sendRequest(new InquireRequest(createMessage("InquireTrades"), new String[] { "InquireTrades",
				"GKMarket=CCG;MarketId=" + marketId + ";FromTime=" + fromTime + ";ToTime=" + toTime + ";BusinessDate=" + businessDate + ";", "1" }));
	}

	/**
	 * A null accountType or side leaves its pair out of the filter: accountType "C" with side null
	 * ends the arguments with ";AccountType=C;" and has no Side.
	 */
	public void requestTransfers(Date date, String marketId, String accountType, String side, String businessDate) {
		sendRequest(new InquireRequest(createMessage("InquireTrades"), new String[] { "InquireTrades", "GKMarket=CCG;MarketId=" + marketId
				+ ";BusinessDate=" + businessDate + ";" + (accountType == null ? "" : "AccountType=" + accountType + ";")
				+ (side == null ? "" : "Side=" + side + ";"), "1" }));
	}

	/**
	 * Opens the transfer dialog on the trades (Maps of the panel's table).
	 */
	public void showTransferDialog(List trades) {
		// The base class sends every later transfer answer to this field, so opening a new dialog
		// redirects those answers to it.
		transferDialog = new TransferDialog(this, Messages.getString(getSession().getLanguage(), "TRANSFER"), false, this, true,
				panel.getDate());
		transferDialog.loadTrades(trades, null, null);
		transferDialog.setLocationRelativeTo(frame);
		transferDialog.setVisible(true);
	}

	public void splitTrade(TradeSelectionDialog dialog, String contractNumber, String rectify, String contractDate, String side, List newTrades) {
		splitDialog = dialog;
		// newTrades holds one triple per new trade (quantity, client code, client info): six items
		// give NewTradesCount=2 and Quantity2, ClientCode2 and ClientInfo2 from items 3, 4 and 5.
		StringBuilder args = new StringBuilder("GKMarket=CCG;ContractNumber=" + contractNumber + ";ContractDate=" + contractDate + ";Rectify="
				+ rectify + ";Side=" + side + ";NewTradesCount=" + newTrades.size() / 3 + ";");
		for (int i = 0; i < newTrades.size(); i += 3)
			args.append("Quantity" + (i / 3 + 1) + "=" + newTrades.get(i) + ";ClientCode" + (i / 3 + 1) + "=" + newTrades.get(i + 1)
					+ ";ClientInfo" + (i / 3 + 1) + "=" + newTrades.get(i + 2) + ";");
		sendRequest(new SubmitRequest(createMessage("SubmitTradeSplit"), new String[] { "SubmitTradeSplit", args.toString(), "1" }));
	}

	public void onNotification(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String errorDescription,
			String requestId, boolean isComplete, long queuePriority, long timestamp, NotificationData notificationData) {
		// Called first, so receivers and transfer results are handled as well as this tool's own
		// classes.
		super.onNotification(message, rqContext, nullCode, errorClass, errorDescription, requestId, isComplete, queuePriority, timestamp,
				notificationData);
		Properties p = PropertyParser.parse(requestId, ';');
		if ("NotifyUserType".equals(errorDescription))
			userType = Integer.parseInt(p.getProperty("UserType"));
		else if ("NotifyTrades".equals(errorDescription))
			trades.add(new HashMap(p));
		else if ("NotifyTradeSplit".equals(errorDescription))
			splitResult = p.getProperty("Result");
	}

	public void onInquireReply(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String errorDescription,
			long queuePriority, long expirationTime, NotificationData notificationData) {
		// Only a trade inquiry fills the panel; the receivers and user type inquiries end here.
		if (!"InquireTrades".equals(message.getProperty("ClassName")))
			return;
		// The panel gets its own copy, and the cleared list starts the next inquiry empty.
		final List rows = new ArrayList(trades);
		trades.clear();
		EdtRunner.execute(() -> {
			panel.addTrades(rows);
			panel.setActionsEnabled(true);
			// The rows received before an error are shown all the same.
			if (!nullCode)
				JOptionPane.showMessageDialog(frame, errorDescription, getToolInfo().getName(), JOptionPane.ERROR_MESSAGE);
		});
	}

	public void onSubmitReply(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String errorDescription,
			long queuePriority, long expirationTime, NotificationData notificationData) {
		super.onSubmitReply(message, rqContext, nullCode, errorClass, errorDescription, queuePriority, expirationTime, notificationData);
		if (!"SubmitTradeSplit".equals(message.getProperty("ClassName")))
			return;
		// The rows gathered since the split are its new trades; only their contract numbers go to
		// the dialog.
		List items = new ArrayList();
		for (Iterator i = trades.iterator(); i.hasNext();)
			items.add(((HashMap) i.next()).get("ContractNumber"));
		trades.clear();
		// On success the dialog gets the Result that the NotifyTradeSplit arriving before this
		// reply stored.
		splitDialog.sendMessage(nullCode ? splitResult : errorDescription, items);
		if (nullCode)
			EdtRunner.execute(() -> panel.getFilterPanel().refresh());
	}
}
