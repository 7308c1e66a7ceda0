/*
 * Reports a change of checked state as a single boolean.
 */
package app.ui;

public interface BooleanListener {
    void onToggle(boolean isChecked);
}
