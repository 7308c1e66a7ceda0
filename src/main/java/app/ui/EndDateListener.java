/*
 * Receives the end-bound time in millis that showEndDatePicker delivers.
 */
package app.ui;

public interface EndDateListener {
    void onEndDateSelected(long millis);
}
