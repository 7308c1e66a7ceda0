package app.summary;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.DbSupport;
import app.model.SmsRecord;

/**
 * What to forward (CanChuyenSupport.buildCanChuyenList) in a region from today's received and already
 * forwarded stakes: keeping a maximum, or forwarding a percentage of what came in or of what is
 * left after forwarding.
 */
@RunWith(RobolectricTestRunner.class)
public class CanChuyenSupportTest {

    @Test
    public void maximumVersusPercentage() {
        Context context = RuntimeEnvironment.getApplication();
        // The typeSms values match the first argument of the calls below: 1 stands for an and 2
        // for company.
        SmsRecord an = contact("1", 1);
        SmsRecord company = contact("2", 2);
        // Type 1 is received and type 2 is forwarded. That leaves 12 at 10 − 2 = 8 and 34 at 10.
        bet(an, "101", 1, "baolo", "MB", "[\"12\",\"34\"]", 10);
        bet(company, "102", 2, "baolo", "MB", "[\"12\"]", 2);
        bet(an, "103", 1, "daxien", "TP,DT", "[\"12-34\"]", 10);
        CanChuyenSupport.setCbCanChuyenDaXien(context, true);
        CanChuyenSupport.setCbCanChuyenBao2(context, true);
        CanChuyenSupport.setMaxCanChuyenBao2(context, "4");
        // Mode 0 keeps at most 4 per number. Mode 1 forwards 50%.
        CanChuyenSupport.setPercentCanChuyenBao2(50, context);

        // Keeping 4 forwards 12: 8 − 4 = 4 and 34: 10 − 4 = 6. Numbers sharing a stake are
        // grouped, so 34's 6 reads as 4 with 12 plus 2 more.
        assertEquals("[ MB 12 34 bao 4n. 34 bao 2n.]", CanChuyenSupport.buildCanChuyenList(false, 0, 2, context, company).toString());
        // Half of the intake less what was forwarded: 12 gives 5 − 2 = 3 and 34 gives 5.
        assertEquals("[ MB 12 34 bao 3n. 34 bao 2n.]", CanChuyenSupport.buildCanChuyenList(false, 1, 2, context, company).toString());
        // Half of what is left: 12 gives 8 × 50% = 4 and 34 gives 5.
        assertEquals("[ MB 12 34 bao 4n. 34 bao 1n.]", CanChuyenSupport.buildCanChuyenList(true, 1, 2, context, company).toString());
        // a pair of southern stations is forwarded with the south, its stations joined by "+"
        assertEquals("[ TP+DT 12.34 dax 10n.]", CanChuyenSupport.buildCanChuyenList(true, 0, 0, context, company).toString());
    }

    private static SmsRecord contact(String id, int typeSms) {
        SmsRecord contact = new SmsRecord();
        contact.putString("id", id);
        contact.putString("name", "K" + id);
        contact.putString("phoneNumber", "[\"09123456" + id + "0\"]");
        contact.putInt("typeSms", typeSms);
        DbSupport.saveContact(RuntimeEnvironment.getApplication(), contact);
        return contact;
    }

    private static void bet(SmsRecord customer, String id, int type, String kind, String stations, String numbers, int points) {
        SmsRecord sms = new SmsRecord();
        sms.putString("id", id);
        sms.putString("uid", customer.getString("id"));
        sms.putString("value", "mb bao");
        sms.putString("date", DateUtils.currentDateString());
        sms.putLong("time", System.currentTimeMillis());
        sms.putInt("type", type);
        sms.putBoolean("processed", true);
        sms.putString("dataProcessed", "[{\"type\":\"" + kind + "\",\"dai\":\"" + stations + "\",\"soDanh\":" + numbers + ",\"tien\":" + points + "}]");
        DbSupport.saveSmsNew(sms, customer, RuntimeEnvironment.getApplication());
    }
}
