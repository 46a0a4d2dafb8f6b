package unnamed;

import it.brilevik.gatemarket.gui.core.Session;

import java.util.Date;
import java.util.List;

/**
 * The tool a dialog works for: its session, and the trade operations of the tools that
 * offer them (the others refuse them).
 */
public interface DialogContext {

	Session getSession();

	/**
	 * @return the ABI codes a trade can be transferred to, as CatalogItems (id the code, description
	 *         the member's name)
	 */
	default List getReceivers() {
		// Tools without transfers keep this default. A dialog should only call it on a tool that
		// offers the operation.
		throw new UnsupportedOperationException();
	}

	/**
	 * @return the user's type; type 2 may ask for the trades of any business date
	 */
	default int getUserType() {
		// Throws unless the tool overrides it, like the other trade operations here.
		throw new UnsupportedOperationException();
	}

	/**
	 * Asks for the trades of today between the two times (hhmmss) on the market.
	 */
	default void requestTodayTransfers(String marketId, String fromTime, String toTime, String businessDate) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Asks for the trades of the date on the market; a null account type ("P"/"C") or side ("B"/"S")
	 * takes them all.
	 */
	default void requestTransfers(Date date, String marketId, String accountType, String side, String businessDate) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Transfers the quantity of the trade to the receiver's account; the result goes to the row of the
	 * transfer dialog (applied at once when applyNow).
	 */
	default void sendTransfer(String contractNumber, String contractDate, String accountType, String side, Long quantity,
			String receiver, String rectifyPosition, String additionalInfo, int row, boolean applyNow, String businessDate) {
		// The row says which line of the transfer dialog gets the result; a tool that does not
		// override this throws instead.
		throw new UnsupportedOperationException();
	}

	/**
	 * Splits the trade into new trades, given as quantity, client code and client info each; the result
	 * goes to the dialog.
	 */
	default void splitTrade(TradeSelectionDialog dialog, String contractNumber, String rectify, String contractDate, String side,
			List newTrades) {
		throw new UnsupportedOperationException();
	}
}
