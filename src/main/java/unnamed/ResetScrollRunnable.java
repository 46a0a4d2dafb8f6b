/*
 * Scrolls the panel's table container back to the top left corner, and resetScrollPosition posts
 * it to the Swing event thread. Each scroll bar is checked for null before it is moved.
 */
package unnamed;

import javax.swing.JScrollBar;

class ResetScrollRunnable implements Runnable {

    final MultipleSelectionDialogPanel panel;

    ResetScrollRunnable(MultipleSelectionDialogPanel multipleSelectionDialogPanel) {
        this.panel = multipleSelectionDialogPanel;
    }

    public void run() {
        JScrollBar horizontal = panel.tableContainer.getHorizontalScrollBar();
        if (horizontal != null) {
            horizontal.setValue(0);
        }
        JScrollBar vertical = panel.tableContainer.getVerticalScrollBar();
        if (vertical != null) {
            vertical.setValue(0);
        }
    }
}
