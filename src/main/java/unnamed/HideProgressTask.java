/*
 * Runnable that hides and then disposes the dialog's progress view, freeing its window. progView
 * must already have been created.
 */
package unnamed;

    class HideProgressTask implements Runnable {
        final TradeSelectionDialog dialog;

        HideProgressTask(TradeSelectionDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void run() {
            // hide the progress view
            dialog.progView.setVisible(false);
            dialog.progView.dispose();
        }

    }
