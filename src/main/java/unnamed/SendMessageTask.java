/*
 * Runnable that carries a message and its item list and hands both to the trade selection dialog's
 * showResult when run.
 */
package unnamed;

import java.util.List;

	class SendMessageTask implements Runnable

	{
		final String message;

		final List items;

		final TradeSelectionDialog dialog;

		SendMessageTask(TradeSelectionDialog tradeSelectionDialog, String message, List items)
		{
			this.dialog = tradeSelectionDialog;
			this.message = message;
			this.items = items;
		}

		@Override
		public void run()
		{
			dialog.showResult(message, items);
		}
	}
