/*
 * Passes one String result back to the code that registered it.
 */
package app.ui;

public interface StringListener {
    void onStringResult(String value);
}
