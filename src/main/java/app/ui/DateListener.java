/*
 * Receives a date as epoch millis, as showDatePickerWithMillis delivers it.
 */
package app.ui;

public interface DateListener {
    void onDateSelected(long millis);
}
