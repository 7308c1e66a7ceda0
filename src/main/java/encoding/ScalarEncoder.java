package encoding;

import java.io.IOException;

/**
 * Writes a value of type T as one plain JSON value (string, boolean, ...).
 */
public interface ScalarEncoder<T> {
    /**
     * Errors from the sink propagate as IOException.
     */
    void encode(T value, JsonValueSink sink) throws IOException;
}
