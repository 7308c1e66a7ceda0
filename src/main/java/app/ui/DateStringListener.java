/*
 * Receives the day-month-year text that a date picker wrote into its view.
 */
package app.ui;

public interface DateStringListener {
    void onDateStringSelected(String date);
}
