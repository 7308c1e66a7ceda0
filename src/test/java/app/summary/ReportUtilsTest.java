package app.summary;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.SmsRecord;

/**
 * The stake of a bet before the customer's rate (applyPayoutRate: points times the prizes the bet
 * covers) and after it (calcPlay*), per point and per percentage, in each region.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportUtilsTest {

    @Test
    public void stakeBeforeAndAfterTheRateInEachPricingMode() {
        SmsRecord perPoint = new SmsRecord();
        perPoint.putString("kieuTinhTien", "TYPE_TIEN");
        perPoint.putString("baoLo2DDanh", "750");
        perPoint.putString("baoLo2DDanhMB", "800");
        perPoint.putString("dau2DDanhMT", "720");
        perPoint.putString("daXienDanh", "600");
        assertEquals(180, ReportUtils.applyPayoutRate(0, "baolo", 10), 0);
        assertEquals(270, ReportUtils.applyPayoutRate(2, "baolo", 10), 0);
        assertEquals(7500, ReportUtils.calcPlayMN(10, 180, "baolo", perPoint, 1), 0);
        assertEquals(8000, ReportUtils.calcPlayMB(10, 270, "baolo", perPoint), 0);
        assertEquals(7200, ReportUtils.calcPlayMT(10, ReportUtils.applyPayoutRate(1, "dau", 10), "dau", perPoint, 1), 0);
        assertEquals(10 * 3 * 4 * 600, ReportUtils.calcPlayMN(10, 0, "daxien", perPoint, 3), 0);

        SmsRecord percent = new SmsRecord();
        percent.putString("kieuTinhTien", "TYPE_PHANTRAM");
        percent.putString("baoLo2DDanhPhanTram", "72,5");
        percent.putString("dau2DDanhPhanTramMB", "80");
        assertEquals(130.5, ReportUtils.calcPlayMN(10, 180, "baolo", percent, 1), 1e-9);
        assertEquals(40, ReportUtils.applyPayoutRate(2, "dau", 10), 0);
        assertEquals(32, ReportUtils.calcPlayMB(10, 40, "dau", percent), 1e-9);
    }
}
