package app.summary;

import java.util.Calendar;

public class TimeAgoFormatter {
    /**
     * Returns a relative label in Vietnamese, or null when the time is in the future or is not
     * positive.
     */
    public static String formatTimeAgo(long timeMillis) {

        long now = Calendar.getInstance().getTimeInMillis();
        // Giá trị tính bằng giây được đổi sang mili giây
        if (timeMillis < 1000000000000L) {
            // Any value below 10^12 is taken to be in seconds, so 1700000000 is read as
            // 1700000000000 ms.
            timeMillis *= 1000;
        }


        if (timeMillis > now || timeMillis <= 0) {
            return null;
        }
        long diff = now - timeMillis;


        if (diff < 60 * 1000) {
            // less than 1 minute
            return "vừa xong";
        } else if (diff < 2 * 60 * 1000) {
            // less than 2 minutes
            return "1 phút";
        } else if (diff < 50 * 60 * 1000) {
            // less than 50 minutes
            return diff / (60 * 1000) + " phút";
        } else if (diff < 90 * 60 * 1000) {
            // less than 90 minutes
            return "1 giờ";
        } else if (diff <= 24 * 60 * 60 * 1000) {
            // up to 24 hours
            return diff / (60 * 60 * 1000) + " giờ";
        } else if (diff < 2 * 24 * 60 * 60 * 1000) {
            // a day
            return "hôm qua";
        } else { // 2 days or longer
            // Anything from 48 hours on is shown in whole days, so 60 hours shows as "2 ngày".
            return diff / (24 * 60 * 60 * 1000) + " ngày";
        }
    }
}
