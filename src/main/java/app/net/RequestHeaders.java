package app.net;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request headers NetworkUtil sends with each request.
 */
public class RequestHeaders {
    private final Map<String, String> values;

    RequestHeaders(Map<String, String> values) {
        this.values = values;
    }

    public Map<String, String> getValues() {
        return values;
    }

    /**
     * Setting the same header twice keeps only the last value; headers keep the order they were
     * first set.
     */
    public static class Builder {
        private final Map<String, String> values = new LinkedHashMap<>();

        public Builder setContentType(String contentType) {
            values.put("Content-Type", contentType);
            return this;
        }

        public RequestHeaders build() {
            // The map is copied, so later builder calls don't change headers already built.
            return new RequestHeaders(new LinkedHashMap<>(values));
        }
    }
}
