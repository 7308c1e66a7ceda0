package app.summary;

/**
 * The two days whose debts CongNoSupport.refreshAll rebuilds, as "dd-MM-yyyy" strings: yesterday
 * first, so that today's record carries yesterday's balance, then today (the debt screen offers
 * these two days).
 */
public class CongNoDays {
    public static String getYesterday() {
        // Built from yesterday's midnight, so the string stays correct across month and year ends.
        return DateUtils.formatDateMillis(DateUtils.startOfYesterdayMillis());
    }

    public static String getToday() {
        return DateUtils.currentDateString();
    }
}
