/*
 * Delivers a single String value to a caller-supplied handler.
 */
package app.ui;

public interface StringCallback {
    void onStringReceived(String value);
}
