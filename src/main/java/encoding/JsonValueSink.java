package encoding;

import java.io.IOException;

/**
 * Takes one plain JSON value from a {@link ScalarEncoder}.
 */
public interface JsonValueSink {
    /**
     * IOExceptions from the output underneath propagate to the encoder.
     */
    void writeString(String value) throws IOException;

    void writeBoolean(boolean value) throws IOException;
}
