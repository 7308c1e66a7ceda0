package app.summary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.db.DbSupport;
import app.model.SmsRecord;
import stub.SmsInboxProvider;

/**
 * Importing the SMS inbox (the stand-in provider): a known customer's message goes to Message,
 * an unknown sender's to the walk-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsLoaderTest {

    @Test
    public void importsInboxIntoMessagesAndWalkIns() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before loading, so the inbox can be read at all.
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        Robolectric.setupContentProvider(SmsInboxProvider.class, "sms");
        SmsRecord customer = new SmsRecord();
        customer.putString("id", "1");
        customer.putString("name", "An");
        customer.putString("phoneNumber", "[\"0912345678\"]");
        customer.putInt("typeSms", 3);
        DbSupport.saveContact(app, customer);

        long now = System.currentTimeMillis();
        // The +84 form of the saved 0912345678 must still match the customer. The other sender
        // matches no one and becomes a walk-in.
        addSms(app, "+84912345678", "tp 12 34 bao 10n", now);
        // One millisecond later keeps the two dates distinct.
        addSms(app, "0987654321", "xin chao", now + 1);
        SmsLoader.loadAllSms(app, "");

        String today = DateUtils.formatDateMillis(now);
        ArrayList<SmsRecord> messages = DbSupport.getMessagesByUidDate("1", today);
        assertEquals(1, messages.size());
        assertEquals("tp 12 34 bao 10n", messages.get(0).getString("value"));
        ArrayList<SmsRecord> walkIns = DbSupport.getSortedWalkIns(today);
        assertEquals(1, walkIns.size());
        assertEquals("0987654321", walkIns.get(0).getString("phoneNumber"));
    }

    private static void addSms(Application app, String address, String body, long date) {
        ContentValues values = new ContentValues();
        values.put("address", address);
        values.put("body", body);
        values.put("date", date);
        // Type 1 is the inbox in the platform's SMS columns.
        values.put("type", 1);
        app.getContentResolver().insert(Uri.parse("content://sms"), values);
    }
}
