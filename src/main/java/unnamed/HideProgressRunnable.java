/*
 * Closes the panel's progress view and re-enables its owner dialog, bringing it to the front;
 * hideProgress posts it to the Swing event thread.
 */
package unnamed;

class HideProgressRunnable implements Runnable {

    final MultipleSelectionDialogPanel panel;

    HideProgressRunnable(MultipleSelectionDialogPanel multipleSelectionDialogPanel) {
        this.panel = multipleSelectionDialogPanel;
    }

    public void run() {
        panel.progView.setVisible(false);
        panel.progView.dispose();
        panel.owner.setEnabled(true);
        panel.owner.toFront();
    }
}
