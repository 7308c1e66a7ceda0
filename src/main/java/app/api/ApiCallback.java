package app.api;

/**
 * Receives an ApiRequest's outcome on the main thread: onResult with the request type, its data
 * and message when it succeeds, onRequestFailed with the type and the error message otherwise.
 * Both do nothing here; callers override what they need.
 */
public class ApiCallback {

    /**
     * Runs on the main thread, so long work here holds up the UI.
     */
    public void onResult(int type, Object data, String message) {
    }

    public void onRequestFailed(int type, String message) {
    }
}
