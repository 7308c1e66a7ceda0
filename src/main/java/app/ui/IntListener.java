/*
 * Reports a changed int value to a caller-supplied handler.
 */
package app.ui;

public interface IntListener {
    void onValueChanged(int value);
}
