package it.brilevik.gatemarket.clearing.tools.contracttransfers;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.util.EdtRunner;
import it.brilevik.gatemarket.util.Message;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.RequestContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import unnamed.CatalogItem;
import unnamed.DialogContext;
import unnamed.FormContext;
import unnamed.InquireRequest;
import unnamed.Messages;
import unnamed.MultipleSelectionDialog2;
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
public class ContractTransfersTool extends ToolInstance implements DialogContext, FormContext {

	private ToolFrame frame;
	private TransferToolPanel panel;
	private MultipleSelectionDialog2 transferDialog;
	private TradeSelectionDialog splitDialog;
	private final List receivers = Collections.synchronizedList(new ArrayList());
	private final List trades = new ArrayList();
	private volatile int userType;
	private String splitResult;

	public void initialize() {
		send(new InquireRequest(createMessage("InquireReceivers"), new String[] { "InquireReceivers", "GKMarket=CCG;", "1" }));
		send(new InquireRequest(createMessage("InquireUserType"), new String[] { "InquireUserType", "GKMarket=CCG;", "1" }));
		EdtRunner.execute(() -> {
			frame = new ToolFrame(getToolInfo().getName());
			panel = new TransferToolPanel(this);
			frame.getContentPane().add(panel);
			frame.setSize(1000, 500);
			initFrame(frame);
		});
	}

	private void send(unnamed.Request request) {
		sendRequest(request);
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

	public TransferToolPanel getPanel() {
		return panel;
	}

	public int getUserType() {
		return userType;
	}

	public List getReceivers() {
		return new ArrayList(receivers);
	}

	public void requestTodayTransfers(String marketId, String fromTime, String toTime, String businessDate) {
		send(new InquireRequest(createMessage("InquireTrades"), new String[] { "InquireTrades",
				"GKMarket=CCG;MarketId=" + marketId + ";FromTime=" + fromTime + ";ToTime=" + toTime + ";BusinessDate=" + businessDate + ";", "1" }));
	}

	public void requestTransfers(Date date, String marketId, String accountType, String side, String businessDate) {
		send(new InquireRequest(createMessage("InquireTrades"), new String[] { "InquireTrades", "GKMarket=CCG;MarketId=" + marketId
				+ ";BusinessDate=" + businessDate + ";" + (accountType == null ? "" : "AccountType=" + accountType + ";")
				+ (side == null ? "" : "Side=" + side + ";"), "1" }));
	}

	/**
	 * Opens the transfer dialog on the trades (Maps of the panel's table).
	 */
	public void showTransferDialog(List trades) {
		transferDialog = new MultipleSelectionDialog2(this, Messages.getString(getSession().getLanguage(), "TRANSFER"), false, this, true,
				panel.getDate());
		transferDialog.loadTrades(trades, null, null);
		transferDialog.setLocationRelativeTo(frame);
		transferDialog.setVisible(true);
	}

	public void sendTransfer(String contractNumber, String contractDate, String accountType, String side, Long quantity, String receiver,
			String rectifyPosition, String additionalInfo, int row, boolean applyNow, String businessDate) {
		send(transferRequest(createMessage("SubmitTransfer"), contractNumber, contractDate, accountType, side, quantity, receiver,
				rectifyPosition, additionalInfo, row, applyNow, businessDate));
	}

	/**
	 * The SubmitTransfer request of a trade, its row and applyNow in the message (createMessage's of
	 * SubmitTransfer) for the result.
	 */
	public static SubmitRequest transferRequest(Message m, String contractNumber, String contractDate, String accountType, String side,
			Long quantity, String receiver, String rectifyPosition, String additionalInfo, int row, boolean applyNow, String businessDate) {
		m.setProperty("Row", String.valueOf(row));
		m.setProperty("ApplyNow", String.valueOf(applyNow));
		return new SubmitRequest(m, new String[] { "SubmitTransfer", "GKMarket=CCG;ContractNumber=" + contractNumber + ";ContractDate="
				+ contractDate + ";AccountType=" + accountType + ";Side=" + side + ";Quantity=" + quantity + ";ReceiverAbiCode=" + receiver
				+ ";RectifyPosition=" + rectifyPosition + ";AdditionalInfo=" + additionalInfo + ";BusinessDate=" + businessDate + ";", "1" });
	}

	public void splitTrade(TradeSelectionDialog dialog, String contractNumber, String rectify, String contractDate, String side, List newTrades) {
		splitDialog = dialog;
		StringBuilder args = new StringBuilder("GKMarket=CCG;ContractNumber=" + contractNumber + ";ContractDate=" + contractDate + ";Rectify="
				+ rectify + ";Side=" + side + ";NewTradesCount=" + newTrades.size() / 3 + ";");
		for (int i = 0; i < newTrades.size(); i += 3)
			args.append("Quantity" + (i / 3 + 1) + "=" + newTrades.get(i) + ";ClientCode" + (i / 3 + 1) + "=" + newTrades.get(i + 1)
					+ ";ClientInfo" + (i / 3 + 1) + "=" + newTrades.get(i + 2) + ";");
		send(new SubmitRequest(createMessage("SubmitTradeSplit"), new String[] { "SubmitTradeSplit", args.toString(), "1" }));
	}

	public void onNotification(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String errorDescription,
			String requestId, boolean isComplete, long queuePriority, long timestamp, NotificationData notificationData) {
		Properties p = PropertyParser.parse(requestId, ';');
		if ("NotifyReceivers".equals(errorDescription))
			receivers.add(new CatalogItem(p.getProperty("AbiCode"), p.getProperty("Name"), p.getProperty("Name"), null, null, null, null));
		else if ("NotifyUserType".equals(errorDescription))
			userType = Integer.parseInt(p.getProperty("UserType"));
		else if ("NotifyTrades".equals(errorDescription))
			trades.add(new HashMap(p));
		else if ("NotifyTradeSplit".equals(errorDescription))
			splitResult = p.getProperty("Result");
		else if ("NotifyTransfer".equals(errorDescription))
			transferDialog.updatePanelWithFlag(true, p.getProperty("Result"), Integer.parseInt(message.getProperty("Row")),
					Boolean.parseBoolean(message.getProperty("ApplyNow")));
	}

	public void onInquireReply(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String errorDescription,
			long queuePriority, long expirationTime, NotificationData notificationData) {
		if (!"InquireTrades".equals(message.getProperty("ClassName")))
			return;
		final List rows = new ArrayList(trades);
		trades.clear();
		EdtRunner.execute(() -> {
			panel.addTrades(rows);
			panel.setActionsEnabled(true);
			if (!nullCode)
				JOptionPane.showMessageDialog(frame, errorDescription, getToolInfo().getName(), JOptionPane.ERROR_MESSAGE);
		});
	}

	public void onSubmitReply(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String errorDescription,
			long queuePriority, long expirationTime, NotificationData notificationData) {
		if ("SubmitTransfer".equals(message.getProperty("ClassName"))) {
			if (!nullCode)
				transferDialog.updatePanelWithFlag(false, errorDescription, Integer.parseInt(message.getProperty("Row")),
						Boolean.parseBoolean(message.getProperty("ApplyNow")));
		} else {
			List items = new ArrayList();
			for (Iterator i = trades.iterator(); i.hasNext();)
				items.add(((HashMap) i.next()).get("ContractNumber"));
			trades.clear();
			splitDialog.sendMessage(nullCode ? splitResult : errorDescription, items);
			if (nullCode)
				EdtRunner.execute(() -> panel.getFilterPanel().refresh());
		}
	}
}
