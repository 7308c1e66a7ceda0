package encoding;

/**
 * What a {@link ValueEncoder} is handed while its value is being written as a JSON object.
 */
public interface EncoderContext {
}
