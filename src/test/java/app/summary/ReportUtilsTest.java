package app.summary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;

import com.torvelia.lua24htrungnam.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import app.db.DbSupport;
import app.model.SmsRecord;

/**
 * The stake of a bet before the customer's rate (applyPayoutRate: points times the prizes the bet
 * covers) and after it (calcPlay*), per point and per percentage, in each region; amounts shown to
 * the cent; what a station filter and a day count in the totals.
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
        // Points times prizes covered: 10 × 18 in region 0. Region 2 below gives 10 × 27.
        assertEquals(180, ReportUtils.applyPayoutRate(0, "baolo", 10), 0);
        assertEquals(270, ReportUtils.applyPayoutRate(2, "baolo", 10), 0);
        // 10 × 750, the contact's southern rate. The MB rate of 800 gives 8000 below.
        assertEquals(7500, ReportUtils.calcPlayMN(10, 180, "baolo", perPoint, 1), 0);
        assertEquals(8000, ReportUtils.calcPlayMB(10, 270, "baolo", perPoint), 0);
        assertEquals(7200, ReportUtils.calcPlayMT(10, ReportUtils.applyPayoutRate(1, "dau", 10), "dau", perPoint, 1), 0);
        // 10 points × 3 stations × 4 × 600.
        assertEquals(10 * 3 * 4 * 600, ReportUtils.calcPlayMN(10, 0, "daxien", perPoint, 3), 0);

        SmsRecord percent = new SmsRecord();
        percent.putString("kieuTinhTien", "TYPE_PHANTRAM");
        percent.putString("baoLo2DDanhPhanTram", "72,5");
        percent.putString("dau2DDanhPhanTramMB", "80");
        // 180 × 72.5% = 130.5. The rate is written with a decimal comma.
        assertEquals(130.5, ReportUtils.calcPlayMN(10, 180, "baolo", percent, 1), 1e-9);
        // A head bet in MB covers 4 prizes: 10 × 4.
        assertEquals(40, ReportUtils.applyPayoutRate(2, "dau", 10), 0);
        // 40 × 80%.
        assertEquals(32, ReportUtils.calcPlayMB(10, 40, "dau", percent), 1e-9);
    }

    @Test
    public void amountsToTheCent() {
        // Amounts use a decimal comma and dot thousands.
        assertEquals("1,05n", MoneyFormatter.formatMoneyWithSuffix(1.05, "n"));
        assertEquals("1,1", MoneyFormatter.formatMoney(1.1));
        assertEquals("12.345.678", MoneyFormatter.formatMoney(12345678));
        // A trailing decimal comma is ignored.
        assertEquals(12, MoneyUtil.parseAmount("12,", RuntimeEnvironment.getApplication()), 0);
    }

    @Test
    public void stationFilterAndDayOfTheTotals() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SmsRecord an = new SmsRecord();
        an.putString("id", "1");
        an.putString("name", "An");
        an.putString("phoneNumber", "[\"0912345678\"]");
        an.putInt("typeSms", 1);
        an.putString("kieuTinhTien", "TYPE_TIEN");
        an.putString("baoLo2DAnMB", "80");
        DbSupport.saveContact(context, an);
        SmsRecord result = new SmsRecord();
        result.putString("key", "MB_13-12-2025");
        result.putString("date", "13-12-2025");
        result.putString("DB", "12312");
        DbSupport.saveLotteryResult(result);

        // a bet is scored against the results of the day asked for
        ArrayList<SmsRecord> mb = new ArrayList<>(Arrays.asList(bet(an, "100", 1, "baolo", "MB", "12")));
        // DB 12312 ends in 12: 10 points × rate 80 × 1 hit.
        assertEquals(800, ReportUtils.buildTotals(mb, 2, "all", "13-12-2025", 1).getJSONObject("1").getDouble("tienThuong"), 0);
        // No results are stored for the 14th, so nothing is won.
        assertEquals(0, ReportUtils.buildTotals(mb, 2, "all", "14-12-2025", 1).getJSONObject("1").getDouble("tienThuong"), 0);

        // a filter on DN (Dong Nai) counts no pair of DNG and QNM
        SmsRecord received = bet(an, "101", 1, "daxien", "DNG,QNM", "12-34");
        JSONObject totals = ReportUtils.buildTotals(new ArrayList<>(Arrays.asList(received)), 1, "DN", "13-12-2025", 1);
        assertEquals(0, totals.getJSONObject("1").optDouble("tienDanhChuaCK", 0), 0);
        DbSupport.saveSmsNew(received, an, context);
        DbSupport.saveSmsNew(bet(an, "102", 2, "daxien", "DNG,QNM", "12-34"), an, context);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Each view shows its empty state when the filter leaves no rows.
        assertNotNull(ReportUtils.buildMessageDetailView(activity, 4, "13-12-2025", "1", "DN").findViewById(R.id.viewNodata));
        assertNotNull(ReportUtils.initLayoutFilter(activity, 4, 1, "13-12-2025", "", "DN").findViewById(R.id.viewNodata));
        assertNotNull(ReportUtils.initLayoutFilter(activity, 4, 2, "13-12-2025", "", "DN").findViewById(R.id.viewNodata));
    }

    private static SmsRecord bet(SmsRecord customer, String id, int type, String kind, String stations, String number) {
        SmsRecord sms = new SmsRecord();
        sms.putString("id", id);
        sms.putString("uid", customer.getString("id"));
        sms.putString("date", "13-12-2025");
        sms.putLong("time", DateUtils.toMillis("13-12-2025") + 36000000);
        sms.putInt("type", type);
        sms.putBoolean("processed", true);
        sms.putString("dataProcessed", "[{\"type\":\"" + kind + "\",\"dai\":\"" + stations + "\",\"soDanh\":[\"" + number + "\"],\"tien\":10}]");
        return sms;
    }
}
