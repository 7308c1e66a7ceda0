/*
 * Callback for start, stop and resume events only.
 */
package app.ui;

public interface LifecycleCallback {
    void onStart();
    void onStop();
    void onResume();
}
