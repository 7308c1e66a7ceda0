package app.summary;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The stations drawn on a weekday, as the summary line lists them.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionScheduleTest {

    @Test
    public void listsSaturdayStations() {
        // 13-12-2025 is a Saturday
        String summary = RegionSchedule.buildRegionSummary(DateUtils.toMillis("13-12-2025"), "Hôm nay");

        assertTrue(summary, summary.contains("Thứ 7"));
        // The stations must appear in this order and with this markup.
        assertTrue(summary, summary.contains("Miền Nam: <font color='#3F51B5'>TP, LA, BP, HG</font>"));
        assertTrue(summary, summary.contains("Miền Trung: <font color='#3F51B5'>DNG, QNG, DNO</font>"));
    }
}
