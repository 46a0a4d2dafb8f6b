package it.brilevik.gatemarket.clearing.tools.massiveupload.trades;

import it.brilevik.gatemarket.clearing.ClearingContext;
import it.brilevik.gatemarket.clearing.tools.contracttransfers.ContractTransfersTool;
import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.MassiveUploadTool;
import it.brilevik.gatemarket.util.Message;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.RequestContext;

import unnamed.NotificationData;

/**
 * The trades massive upload: a file of trades to transfer, each line ContractNumber;ContractDate;
 * Series;Side;Quantity;ReceiverAbiCode;ReceiverName;Gross position rectification;Additional info.
 * OK sends each row as a transfer of today's business date (SubmitTransfer) and the answer (a done
 * transfer's NotifyTransfer, or the refusal) shows on its row.
 */
public class TradesMassiveUploadTool extends MassiveUploadTool {

	private static final String[] COLUMNS = { "ContractNumber", "ContractDate", "Series", "Side", "Quantity", "ReceiverAbiCode",
			"ReceiverName", "Gross position rectification", "Additional info" };

	protected String[] getColumns() {
		return COLUMNS;
	}

	public void addTransfer(String contractNumber, String contractDate, String accountType, String side, Long quantity, String receiver,
			String rectifyPosition, String additionalInfo, int row) {
		sendRequest(ContractTransfersTool.transferRequest(createMessage("SubmitTransfer"), contractNumber, contractDate, accountType, side,
				quantity, receiver, rectifyPosition, additionalInfo, row, true, ClearingContext.format(ClearingContext.today)));
	}

	public void onNotification(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String errorDescription,
			String requestId, boolean isComplete, long queuePriority, long timestamp, NotificationData notificationData) {
		super.onNotification(message, rqContext, nullCode, errorClass, errorDescription, requestId, isComplete, queuePriority, timestamp,
				notificationData);
		if ("NotifyTransfer".equals(errorDescription))
			uploadDialog.updatePanelWithFlag(true, PropertyParser.parse(requestId, ';').getProperty("Result"),
					Integer.parseInt(message.getProperty("Row")), Boolean.parseBoolean(message.getProperty("ApplyNow")));
	}

	public void onSubmitReply(Message message, RequestContext rqContext, boolean nullCode, String errorClass, String errorDescription,
			long queuePriority, long expirationTime, NotificationData notificationData) {
		if (!nullCode)
			uploadDialog.updatePanelWithFlag(false, errorDescription, Integer.parseInt(message.getProperty("Row")),
					Boolean.parseBoolean(message.getProperty("ApplyNow")));
	}
}
