/*
 * Collects per-class encoders and output settings, then gives them to writers that turn objects
 * into JSON text. Each register call removes the class from the other map, so a class has either a
 * full value encoder or a scalar encoder, never both. createWriter returns a writer that reads the
 * builder's maps, default encoder and pretty-print flag on every write, so changes made after
 * creating a writer still affect it. A fresh builder has scalar encoders for String, Boolean and
 * Date, and its default encoder throws an EncodingException naming the value's class.
 */
package app.json;

import encoding.EncoderContext;
import encoding.EncodingException;
import encoding.JsonValueSink;
import encoding.ObjectWriter;
import encoding.ScalarEncoder;
import encoding.ValueEncoder;

import config.JsonConfigurable;
import config.JsonModule;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class JsonBuilder implements JsonConfigurable<JsonBuilder> {

    private static final ValueEncoder<Object> unsupportedEncoder = JsonBuilder::failUnsupported;
    private static final ScalarEncoder<String> stringEncoder = JsonBuilder::encodeString;
    private static final ScalarEncoder<Boolean> booleanEncoder = JsonBuilder::encodeBoolean;
    private static final IsoDateEncoder dateEncoder = new IsoDateEncoder();

    private static void failUnsupported(Object value, EncoderContext c) {
        throw new EncodingException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    }

    private static void encodeString(String value, JsonValueSink sink) throws IOException {
        sink.writeString(value);
    }

    private static void encodeBoolean(Boolean value, JsonValueSink sink) throws IOException {
        sink.writeBoolean(value);
    }

    /**
     * Formats dates in UTC with millisecond precision, so the Date at epoch zero becomes the
     * string 1970-01-01T00:00:00.000Z.
     */
    private static final class IsoDateEncoder implements ScalarEncoder<Date> {

        /**
         * SimpleDateFormat is not thread-safe, and this single instance is shared by every builder
         * and writer, so each date is formatted while holding its lock.
         */
        private static final DateFormat isoFormat = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        static {
            isoFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override
        public void encode(Date value, JsonValueSink sink) throws IOException {
            String formatted;
            synchronized (isoFormat) {
                formatted = isoFormat.format(value);
            }
            // The sink write happens outside the lock, so slow output does not block other threads
            // that are formatting dates.
            sink.writeString(formatted);
        }
    }

    private final Map<Class<?>, ValueEncoder<?>> encoders = new HashMap<>();

    private final Map<Class<?>, ScalarEncoder<?>> scalarEncoders = new HashMap<>();

    private ValueEncoder<Object> defaultEncoder = unsupportedEncoder;

    private boolean prettyPrint = false;

    public ObjectWriter createWriter() {
        return new ObjectWriter() {
            @Override
            public String writeValueAsString(Object value) {
                StringWriter stringWriter = new StringWriter();
                try {
                    writeValue(value, stringWriter);
                } catch (IOException ignored) {
                    // StringWriter never throws.
                }
                return stringWriter.toString();
            }

            @Override
            public void writeValue(Object value, Writer writer) throws IOException {
                // A new JsonValueWriter is built on each call from the builder's current settings,
                // so one writer can be reused for many values.
                JsonValueWriter valueWriter = new JsonValueWriter(writer, encoders, scalarEncoders, defaultEncoder, prettyPrint);
                valueWriter.write(value, false);
                valueWriter.finish();
            }
        };
    }

    public JsonBuilder install(JsonModule module) {
        module.configure(this);
        return this;
    }

    public JsonBuilder setPrettyPrint(boolean prettyPrint) {
        this.prettyPrint = prettyPrint;
        return this;
    }

    @Override
    public <T> JsonBuilder registerEncoder(
            Class<T> valueClass, ValueEncoder<? super T> encoder) {
        // An existing entry is replaced. Removing the scalar entry keeps the class in one map
        // only, so a later registerEncoder overrides an earlier registerScalar for the same class.
        encoders.put(valueClass, encoder);
        scalarEncoders.remove(valueClass);
        return this;
    }

    public <T> JsonBuilder registerScalar(
            Class<T> valueClass, ScalarEncoder<? super T> encoder) {
        // This mirrors registerEncoder: the scalar entry wins and any full encoder for the class
        // is dropped.
        scalarEncoders.put(valueClass, encoder);
        encoders.remove(valueClass);
        return this;
    }

    public JsonBuilder() {
        // The defaults go in through registerScalar, so a later registerEncoder for String,
        // Boolean or Date replaces them.
        registerScalar(String.class, stringEncoder);
        registerScalar(Boolean.class, booleanEncoder);
        registerScalar(Date.class, dateEncoder);
    }
}
