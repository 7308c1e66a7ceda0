/*
 * Receives negative and positive button clicks from DialogUtils dialogs.
 */
package app.ui;

public interface DialogCallback {
    void onNegative();

    void onPositive();
}
