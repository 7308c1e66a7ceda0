package encoding;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes a value as JSON text.
 */
public interface ObjectWriter {
    /**
     * Declares no IOException, unlike writeValue.
     */
    String writeValueAsString(Object value);

    void writeValue(Object value, Writer writer) throws IOException;
}
