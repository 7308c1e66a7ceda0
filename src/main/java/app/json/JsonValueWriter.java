package app.json;

import android.util.JsonWriter;

import encoding.EncoderContext;
import encoding.JsonValueSink;
import encoding.ScalarEncoder;
import encoding.ValueEncoder;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/**
 * Writes one value for {@link JsonBuilder}'s writers: null as JSON null, a class with a scalar
 * encoder as a plain value, any other class as an object through its encoder or the default one.
 */
final class JsonValueWriter implements EncoderContext, JsonValueSink {
    private final JsonWriter jsonWriter;
    private final Map<Class<?>, ValueEncoder<?>> encoders;
    private final Map<Class<?>, ScalarEncoder<?>> scalarEncoders;
    private final ValueEncoder<Object> defaultEncoder;

    JsonValueWriter(Writer writer, Map<Class<?>, ValueEncoder<?>> encoders,
            Map<Class<?>, ScalarEncoder<?>> scalarEncoders, ValueEncoder<Object> defaultEncoder,
            boolean prettyPrint) {
        this.jsonWriter = new JsonWriter(writer);
        // Lenient so that a plain value (a string, a boolean) may stand alone as the document.
        this.jsonWriter.setLenient(true);
        if (prettyPrint) {
            this.jsonWriter.setIndent("  ");
        }
        this.encoders = encoders;
        this.scalarEncoders = scalarEncoders;
        this.defaultEncoder = defaultEncoder;
    }

    /** With inline set, the encoder's fields go into the object already open. */
    @SuppressWarnings("unchecked")
    void write(Object value, boolean inline) throws IOException {
        if (value == null) {
            jsonWriter.nullValue();
            return;
        }
        // Looked up by exact runtime class, so a subclass does not match an encoder registered for
        // its parent.
        ScalarEncoder<Object> scalarEncoder = (ScalarEncoder<Object>) scalarEncoders.get(value.getClass());
        if (scalarEncoder != null) {
            scalarEncoder.encode(value, this);
            return;
        }
        ValueEncoder<Object> encoder = (ValueEncoder<Object>) encoders.get(value.getClass());
        if (encoder == null) {
            // A class with no registered encoder is written as an object through the default
            // encoder.
            encoder = defaultEncoder;
        }
        // Inline writes skip the braces, so the caller must already have an object open.
        if (!inline) {
            jsonWriter.beginObject();
        }
        encoder.encode(value, this);
        if (!inline) {
            jsonWriter.endObject();
        }
    }

    void finish() throws IOException {
        // Flushes without closing, so the underlying Writer stays open for the caller.
        jsonWriter.flush();
    }

    @Override
    public void writeString(String value) throws IOException {
        jsonWriter.value(value);
    }

    @Override
    public void writeBoolean(boolean value) throws IOException {
        jsonWriter.value(value);
    }
}
