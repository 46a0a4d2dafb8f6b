package it.brilevik.gatemarket.clearing.tools.massiveupload.trades;

import it.brilevik.gatemarket.clearing.ClearingContext;
import it.brilevik.gatemarket.clearing.tools.massiveupload.commons.MassiveUploadTool;

/**
 * The trades massive upload: a file of trades to transfer, each line ContractNumber;ContractDate;
 * Series;Side;Quantity;ReceiverAbiCode;ReceiverName;Gross position rectification;Additional info.
 * OK sends each row as a transfer of today's business date (SubmitTransfer) and the answer (a done
 * transfer's NotifyTransfer, or the refusal) shows on its row.
 */
public class TradesMassiveUploadTool extends MassiveUploadTool {

	/**
	 * The order of the fields in a file line. The names are the keys of the row maps.
	 */
	private static final String[] COLUMNS = { "ContractNumber", "ContractDate", "Series", "Side", "Quantity", "ReceiverAbiCode",
			"ReceiverName", "Gross position rectification", "Additional info" };

	protected String[] getColumns() {
		return COLUMNS;
	}

	public void addTransfer(String contractNumber, String contractDate, String accountType, String side, Long quantity, String receiver,
			String rectifyPosition, String additionalInfo, int row) {
		// Every row goes out with today's business date, formatted by ClearingContext.
		sendTransfer(contractNumber, contractDate, accountType, side, quantity, receiver, rectifyPosition, additionalInfo, row, true,
				ClearingContext.format(ClearingContext.today));
	}
}
