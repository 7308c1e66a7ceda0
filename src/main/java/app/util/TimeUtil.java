package app.util;

/**
 * Time unit conversions.
 */
public class TimeUtil {
    public static long fromMinutes(int minutes) {
        // Widening to long before multiplying keeps large minute counts from overflowing int; 5
        // minutes gives 300000.
        return minutes * 60L * 1000L;
    }
}
