package app.summary;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.DbSupport;
import app.model.SmsRecord;

/**
 * A customer's debt and profit per day (CongNoSupport.refreshMessages): the commission ("hồi lỗ")
 * on a losing day, a day's balance with what was collected carried into the next day's old debt,
 * and a period that leaves a day out; the day's report as SMS chunks.
 */
@RunWith(RobolectricTestRunner.class)
public class CongNoSupportTest {

    @Test
    public void commissionCarryAndPeriod() {
        Context context = RuntimeEnvironment.getApplication();
        SmsRecord an = new SmsRecord();
        an.putString("id", "1");
        an.putString("name", "An");
        an.putString("phoneNumber", "[\"0912345678\"]");
        an.putInt("typeSms", 1);
        an.putString("kieuHoi", "HOI_LO");
        an.putString("phanTramHoiMB", "25");
        an.putString("kieuTinhTien", "TYPE_TIEN");
        an.putString("baoLo2DDanhMB", "800");
        DbSupport.saveContact(context, an);
        // 2 numbers on the 13th and 1 on the 14th, so the first day's stake is twice the second's.
        bet(an, "101", "13-12-2025", "[\"12\",\"34\"]");
        bet(an, "102", "14-12-2025", "[\"56\"]");

        CongNoSupport.refreshMessages("13-12-2025", context);
        SmsRecord first = DbSupport.getDebtRecord("1", "13-12-2025");
        // The day's MB result of −16 with 25% returned: −16 × 0.75 = −12.
        assertEquals(-12, first.getDouble("phatsinh", 0), 1e-9);
        // The 2 collected shrinks the debt carried into the next day.
        first.putLong("thu", 2);
        DbSupport.saveDebt(first);
        CongNoSupport.refreshMessages("14-12-2025", context);
        SmsRecord second = DbSupport.getDebtRecord("1", "14-12-2025");
        // −12 + 2 = −10.
        assertEquals(-10, second.getDouble("nocu", 0), 1e-9);
        // −8 × 0.75 = −6.
        assertEquals(-6, second.getDouble("phatsinh", 0), 1e-9);
        // Old debt plus the day's balance: −10 + −6.
        assertEquals(-16, second.getDouble("conlai", 0), 1e-9);

        long day = DateUtils.toMillis("14-12-2025");
        // 86399999 is 24 × 3600 × 1000 − 1, the last millisecond of the day. The summary gives the
        // result before the commission.
        assertEquals(-8, DbSupport.getRevenueSummary("1", day, day + 86399999).getDouble("mb", 0), 1e-9);
        // Both days together: −16 + −8.
        assertEquals(-24, DbSupport.getRevenueSummary("1", DateUtils.toMillis("13-12-2025"), day + 86399999).getDouble("mb", 0), 1e-9);
    }

    @Test
    public void aSectionWithoutRowsSendsNoChunkAgain() throws Exception {
        JSONObject report = new JSONObject("{'MN': {'nhan_ve': {'baolo': {'tienDanhChuaCK': 360, 'tienDanhCK': 270}}, 'chuyen_di': {}}}");
        // the MN block and the closing block
        assertEquals(2, CongNoSupport.buildMessagesWithOldDebt(270, 0, report, "13-12-2025", new SmsRecord(),
                RuntimeEnvironment.getApplication()).length());
    }

    private static void bet(SmsRecord customer, String id, String date, String numbers) {
        SmsRecord sms = new SmsRecord();
        sms.putString("id", id);
        sms.putString("uid", customer.getString("id"));
        sms.putString("value", "mb bao 10n");
        sms.putString("date", date);
        // 36000000 ms is 10 hours past midnight, inside the same day.
        sms.putLong("time", DateUtils.toMillis(date) + 36000000);
        sms.putInt("type", 1);
        sms.putBoolean("processed", true);
        sms.putString("dataProcessed", "[{\"type\":\"baolo\",\"dai\":\"MB\",\"soDanh\":" + numbers + ",\"tien\":10}]");
        DbSupport.saveSmsNew(sms, customer, RuntimeEnvironment.getApplication());
    }
}
