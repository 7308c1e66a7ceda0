package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for Firebase Crashlytics (not to be had here): recordException keeps the exception in
 * memory instead of reporting it to Google.
 */
public final class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    /** Recorded non-fatal exceptions, oldest first. */
    public static final List<Throwable> recorded = Collections.synchronizedList(new ArrayList<Throwable>());

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    /**
     * Null is kept here; Crashlytics ignores null.
     */
    public void recordException(Throwable throwable) {
        recorded.add(throwable);
    }
}
