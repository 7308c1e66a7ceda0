package encoding;

import java.io.IOException;

/**
 * Writes a value of type T as a JSON object, through the given context.
 */
public interface ValueEncoder<T> {
    /**
     * Errors from the output propagate as IOException.
     */
    void encode(T value, EncoderContext context) throws IOException;
}
