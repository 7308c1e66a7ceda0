package app.summary;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date helpers. The app's day is the string "dd-MM-yyyy" (as the date pickers build it), a time of
 * day is "HH:mm", and a weekday is Calendar's DAY_OF_WEEK (1 Sunday .. 7 Saturday, the numbering
 * RegionSchedule switches on). The results of a region are complete at its cut-off hour of the
 * day: 16:30 south (type 0), 17:30 central (type 1), 18:15 north (type 2) and any other type.
 */
public class DateUtils {

    public static String padTwoDigits(int value) {
        // Pads single digits, so 7 becomes "07" and 12 stays "12".
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static String formatDateMillis(long millis) {
        // A new formatter per call keeps SimpleDateFormat state out of reach of other threads. The
        // device time zone is used.
        return new SimpleDateFormat("dd-MM-yyyy").format(new Date(millis));
    }

    public static String formatTimeMillis(long millis) {
        return new SimpleDateFormat("HH:mm").format(new Date(millis));
    }

    /**
     * Today as "dd-MM-yyyy".
     */
    public static String currentDateString() {
        return formatDateMillis(System.currentTimeMillis());
    }

    public static String todayDateString() {
        return currentDateString();
    }

    public static String todayString() {
        return currentDateString();
    }

    public static String today() {
        return currentDateString();
    }

    /**
     * The day used when the requested one cannot be checked: today.
     */
    public static String getDefaultDate() {
        return currentDateString();
    }

    /**
     * Midnight at the start of a "dd-MM-yyyy" day; 0 when the text is not such a date.
     */
    public static long toMillis(String date) {
        try {
            // The parse is lenient by default, so out-of-range days roll over into the next month.
            return new SimpleDateFormat("dd-MM-yyyy").parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Start of the picked day, the lower bound of a date range.
     */
    public static long cutoffStartMillis(String date) {
        return toMillis(date);
    }

    /**
     * The given "dd-MM-yyyy" day at the current time of day, so records made on a chosen working
     * day get that day's date and the real hour (and distinct ids).
     */
    public static long parseDateToMillis(String date) {
        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        // An unparseable date falls back to the epoch day at the current time.
        calendar.setTimeInMillis(toMillis(date));
        calendar.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, now.get(Calendar.MINUTE));
        calendar.set(Calendar.SECOND, now.get(Calendar.SECOND));
        calendar.set(Calendar.MILLISECOND, now.get(Calendar.MILLISECOND));
        return calendar.getTimeInMillis();
    }

    public static int dayOfWeekFromMillis(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Weekday of a date given as its day, month (1-12) and year texts.
     */
    public static int dayOfWeek(String day, String month, String year) {
        Calendar calendar = Calendar.getInstance();
        // Clearing first keeps the current time of day out of the result.
        calendar.clear();
        // The month text is 1-12 while Calendar counts from 0. Non-numeric text throws
        // NumberFormatException.
        calendar.set(Integer.parseInt(year.trim()), Integer.parseInt(month.trim()) - 1, Integer.parseInt(day.trim()));
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    public static int dayOfWeekFromParts(String day, String month, String year) {
        return dayOfWeek(day, month, year);
    }

    /**
     * Weekday of a "dd-MM-yyyy" day.
     */
    public static int getDayOfWeek(String date) {
        return dayOfWeekFromMillis(toMillis(date));
    }

    public static long startOfTodayMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long endOfTodayMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTimeInMillis();
    }

    public static long startOfYesterdayMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startOfTodayMillis());
        // Calendar.add handles month and year ends, so 1 March goes back to the last day of
        // February.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTimeInMillis();
    }

    /**
     * Midnight of 1 January of the previous year.
     */
    public static long startOfLastYearMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startOfTodayMillis());
        // Setting day 1 before going back a year gives 1 January of last year, whatever today is.
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        calendar.add(Calendar.YEAR, -1);
        return calendar.getTimeInMillis();
    }

    /**
     * The licence end date used when the server gives none: ten days from today, as "yyyy-MM-dd"
     * (the form AppSettings.setHsd stores).
     */
    public static String dateTenDaysAhead(Context context) {
        Calendar calendar = Calendar.getInstance();
        // Adds ten calendar days across month ends. The format keeps only the date part.
        calendar.add(Calendar.DAY_OF_MONTH, 10);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    /**
     * True once today's cut-off hour of the given type has come.
     */
    public static boolean hasReachedCutoff(int type) {
        // 18:15 is the default, so type 2 and any unknown type use the north cut-off.
        int hour = 18;
        int minute = 15;
        if (type == 0) {
            hour = 16;
            minute = 30;
        } else if (type == 1) {
            hour = 17;
            minute = 30;
        }
        Calendar cutoff = Calendar.getInstance();
        cutoff.set(Calendar.HOUR_OF_DAY, hour);
        cutoff.set(Calendar.MINUTE, minute);
        cutoff.set(Calendar.SECOND, 0);
        cutoff.set(Calendar.MILLISECOND, 0);
        // Inclusive, so the exact cut-off moment counts as reached.
        return System.currentTimeMillis() >= cutoff.getTimeInMillis();
    }

    public static boolean isPastCutoff(int type) {
        return hasReachedCutoff(type);
    }
}
