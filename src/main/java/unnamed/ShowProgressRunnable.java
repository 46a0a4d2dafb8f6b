/*
 * Disables the owner dialog and then shows the panel's progress view; showProgress posts it to the
 * Swing event thread.
 */
package unnamed;

class ShowProgressRunnable implements Runnable {

    final MultipleSelectionDialogPanel panel;

    ShowProgressRunnable(MultipleSelectionDialogPanel multipleSelectionDialogPanel) {
        this.panel = multipleSelectionDialogPanel;
    }

    public void run() {
        panel.owner.setEnabled(false);
        panel.progView.setVisible(true);
    }
}
