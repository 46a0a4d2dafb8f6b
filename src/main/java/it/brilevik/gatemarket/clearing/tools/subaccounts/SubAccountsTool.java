package it.brilevik.gatemarket.clearing.tools.subaccounts;

import it.brilevik.gatemarket.clearing.ClearingContext;
import it.brilevik.gatemarket.clearing.tools.datastorage.DataStorage;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.Message;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.RequestContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import unnamed.DialogContext;
import unnamed.Messages;
import unnamed.SubAccountsDialog;
import unnamed.NotificationData;
import unnamed.SubmitRequest;

/**
 * The sub-accounts tool: its window opens SubAccountsDialog with rows for new sub-accounts,
 * which the user fills in; the dialog's OK submits each row (submitSubAccount) and each answer
 * comes back to its row (updateSelection). A sub-account the server accepts comes first as a
 * Notify.SubAccounts notification, which goes into DataStorage.
 */
public class SubAccountsTool extends ToolInstance implements DialogContext {

	SubAccountsDialog dialog;

	public void initialize() {
		// The frame is built on the event thread. initFrame shows it if the user already asked for
		// the tool.
		SwingUtilities.invokeLater(() -> initFrame(new SubAccountsToolFrame(this)));
	}

	/**
	 * Opens the dialog with the given number of rows of the market, ABI code and account type,
	 * client code and sub-account still empty.
	 */
	void openDialog(SubAccountsToolFrame frame, String marketId, String abiCode, String accountType, int count) {
		// One dialog is created and reused; each later open replaces its rows.
		if (dialog == null)
			dialog = new SubAccountsDialog(frame, Messages.getString(getSession().getLanguage(), "SUB_ACCOUNTS_TOOL"), false, this);
		List rows = new ArrayList();
		for (int i = 0; i < count; i++) {
			Map row = new HashMap();
			row.put("MarketId", marketId);
			row.put("AbiCode", abiCode);
			// Client code and sub-account start empty for the user to fill in.
			row.put("ClientCode", "");
			row.put("AccountType", accountType);
			row.put("SubAccount", "");
			rows.add(row);
		}
		dialog.setRows(rows);
		dialog.setLocationRelativeTo(frame);
		dialog.setVisible(true);
	}

	/**
	 * Asks the server to create the sub-account; with showOnRow, its answer is shown on the dialog's
	 * row.
	 */
	public void submitSubAccount(String marketId, String abiCode, String clientCode, String accountType, String subAccount, int row, boolean showOnRow) {
		Message m = createMessage("SubmitSubAccount");
		// Without a Row property the reply is ignored by onSubmitReply, so showOnRow false means
		// no feedback on the dialog.
		if (showOnRow)
			m.setProperty("Row", String.valueOf(row));
		sendRequest(new SubmitRequest(m, new String[] { "SubmitSubAccount", "GKMarket=CCG;MarketId=" + marketId + ";AbiCode=" + abiCode
				+ ";ClientCode=" + clientCode + ";AccountType=" + accountType + ";SubAccount=" + subAccount + ";", "1" }));
	}

	public void onNotification(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String errorDescription,
			String requestId, boolean isComplete, long queuePriority, long timestamp, NotificationData notificationData) {
		// As ToolInstance documents, the notification's class name arrives in errorDescription and
		// its "k=v;" payload in requestId. The payload is stored under that class name.
		if ("Notify.SubAccounts".equals(errorDescription))
			DataStorage.getInstance().put(errorDescription, PropertyParser.parse(requestId, ';'));
	}

	public void onSubmitReply(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String errorDescription,
			long queuePriority, long expirationTime, NotificationData notificationData) {
		final String row = message.getProperty("Row");
		if (row == null)
			return;
		// On success the row shows the localized confirmation; otherwise it shows the server's
		// error text.
		final String result = nullCode ? Messages.getString(getSession().getLanguage(), "SUB_ACCOUNT_CREATED") : errorDescription;
		// Row is the index sent in submitSubAccount. The dialog is updated through
		// ClearingContext.execute, not on the receiving thread.
		ClearingContext.execute(() -> dialog.updateSelection(nullCode, result, Integer.parseInt(row)));
	}
}
