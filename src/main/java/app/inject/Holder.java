package app.inject;

import android.content.Context;

/**
 * What {@link ConfigFactory} builds: a context with a name and a size.
 */
public final class Holder {
    private final Context context;
    private final String name;
    private final int size;

    /**
     * All three fields are final and set only here, with no checks on them.
     */
    public Holder(Context context, String name, int size) {
        this.context = context;
        this.name = name;
        this.size = size;
    }
}
