package config;

/**
 * A set of encoder registrations applied in one go.
 */
public interface JsonModule {
    /**
     * Registers this module's encoders on the given config.
     */
    void configure(JsonConfigurable<?> config);
}
