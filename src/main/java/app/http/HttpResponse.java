package app.http;

/**
 * What {@link HttpRequest#execute()} got back: the status code and the body text.
 */
public class HttpResponse {
    private final int code;
    private final String body;

    /**
     * Both fields are final and set only here; the code and body are kept as given.
     */
    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
