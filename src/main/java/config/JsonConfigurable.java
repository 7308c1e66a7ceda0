package config;

import encoding.ValueEncoder;

/**
 * Something encoders can be registered with; T is the type returned for chaining.
 */
public interface JsonConfigurable<T> {
    <U> T registerEncoder(Class<U> valueClass, ValueEncoder<? super U> encoder);
}
