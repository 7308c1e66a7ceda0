package com.torvelia.lua24htrungnam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.db.DbSupport;
import app.model.SmsRecord;
import stub.SmsInboxProvider;

/**
 * J9: page 1 lists the customers with messages that day (processed / all) and opens their messages;
 * a walk-in's messages open from the second tab, and saving the walk-in as a customer moves them to it.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageSmsTest {

    @Test
    public void customersAndWalkInsOpenTheirMessages() throws Exception {
        Application app = (Application) Ledger.licensed();
        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS);
        Robolectric.setupContentProvider(SmsInboxProvider.class, "sms");
        SmsRecord an = Ledger.customer("1", "An", "0912345678");
        long now = System.currentTimeMillis();
        Ledger.message(an, "101", "tp 12 34 bao 10n", now - 2000);
        Ledger.message(an, "102", "tp 123 dau 10n", now - 1000);
        ContentValues sms = new ContentValues();
        sms.put("address", "0987654321");
        sms.put("body", "tp 56 bao 5n");
        sms.put("date", now);
        sms.put("type", 1);
        // This number belongs to no customer, so its message is listed as a walk-in.
        app.getContentResolver().insert(Uri.parse("content://sms"), sms);

        MainActivity main = AppFlow.firstRunToMain("1234", "9999");
        AppFlow.awaitReplies();
        View root = Ledger.page(main, R.id.bottom_quanly);
        // 1/2: of An's two messages, only the first is processed; the dau one stays pending.
        Ledger.click(root, "Đã xử lý thành công 1/2 tin nhắn");
        List<String> messages = AppFlow.texts(AppFlow.next(main).getWindow().getDecorView());
        assertTrue(messages.toString(), messages.contains("tp 12 34 bao 10n") && messages.contains("tp 123 dau 10n"));

        // On the walk-in tab, the row's text is the sender's number.
        Ledger.click(root, "Vãng lai");
        Ledger.click(root, "0987654321");
        Activity walkIn = AppFlow.next(main);
        assertTrue(AppFlow.texts(walkIn.getWindow().getDecorView()).contains("tp 56 bao 5n"));
        walkIn.findViewById(R.id.btnAdd).performClick();
        Activity save = AppFlow.next(walkIn);
        AppFlow.type(save, R.id.edtName, "Cường");
        save.findViewById(R.id.btnSave).performClick();
        AppFlow.idle();
        // Saving creates a customer that can be found by the walk-in's number.
        SmsRecord cuong = DbSupport.findContactByPhone("0987654321");
        assertEquals("Cường", cuong.getString("name"));
        assertEquals("tp 56 bao 5n", DbSupport.getMessagesByUidDate(cuong.getString("id"), MainActivity.selectedDate).get(0).getString("value"));
        // The walk-in's message moved to Cường, so no walk-ins are left for that day.
        assertEquals(0, DbSupport.getSortedWalkIns(MainActivity.selectedDate).size());
    }
}
