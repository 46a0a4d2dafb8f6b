/*
 * Runnable that builds a new progress view for the trade selection dialog, stores it in the
 * dialog's progView field and shows it. Its title and text are looked up in the session's
 * language, and HideProgressTask later hides and disposes that same view.
 */
package unnamed;

    class ShowProgressTask implements Runnable
    {
    	final TradeSelectionDialog dialog;

    	ShowProgressTask(TradeSelectionDialog selectionDialog)
    	{
    		this.dialog = selectionDialog;
    	}

        @Override
        public void run() {
            // show progress view
            dialog.progView = new ProgressView(dialog,
                      Messages.getString(dialog.owner.getController().getSession().getLanguage(),
                                         "PROGRESS_VIEW_TITLE"),
                      Messages.getString(dialog.owner.getController().getSession().getLanguage(),
                                         "PROGRESS_VIEW_OPERATION"));
            dialog.progView.setVisible(true);
        }
    }
