package app.sync;

/**
 * The outcome of one server call: status 1 ok, -1 offline or no answer, -2 the answer could not be
 * read, -3 the server refused; 0 until one is set. data holds the answer (its body as text until
 * parsed), message what to tell the user.
 */
public class ApiResult {
    /**
     * Stays 0 until one of the setters or markers runs.
     */
    private int status;
    private Object data;
    private String message;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /** The answer's text as the server sent it. */
    public String getBody() {
        // Throws ClassCastException once data holds a parsed answer that is not a String.
        return (String) data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** A note for the user that leaves the status as it is. */
    public void setInfoMessage(String message) {
        // Changes only the message; the status stays as set.
        this.message = message;
    }

    public void markSuccess() {
        status = 1;
    }

    /** No answer came back from the server. */
    public void markNoData() {
        status = -1;
        // Sets both status and message, while markFailed leaves the message as it was.
        message = "Không kết nối được máy chủ";
    }

    public void markFailed() {
        status = -3;
    }
}
