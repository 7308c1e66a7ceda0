/*
 * AutoValue value type holding a timestamp, a Source and a Policy; of() hands them to the
 * generated class in policy, source, timestamp order.
 */
package app.inject;

import com.google.auto.value.AutoValue;

import app.event.Policy;
import app.event.Source;

@AutoValue
public abstract class Record {
    public static Record of(long timestamp, Source source, Policy policy) {
        return new AutoValue_Record(policy, source, timestamp);
    }

    public abstract Policy getPolicy();

    public abstract Source getSource();

    public abstract long getTimestamp();
}
