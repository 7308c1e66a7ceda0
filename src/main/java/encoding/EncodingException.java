package encoding;

/**
 * Thrown when a value can't be encoded, e.g. when no encoder is registered for its class.
 */
public class EncodingException extends RuntimeException {
    /**
     * Unchecked, so encoders need not declare it.
     */
    public EncodingException(String message) {
        super(message);
    }
}
