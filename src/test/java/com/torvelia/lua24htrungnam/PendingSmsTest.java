package com.torvelia.lua24htrungnam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.db.DbSupport;
import app.model.SmsRecord;
import app.summary.SmsCache;

/**
 * J7: page 0, tab 0 shows the pending messages one by one and processes each: a good one is stored as handled,
 * a wrong one shows the parser's error and stays pending, "Phục hồi" restores the text, "Tin trống"
 * marks it blank, a typed message asks its type; a customer on automatic processing needs no screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingSmsTest {

    @Test
    public void processesPendingAndTypedMessages() throws Exception {
        Ledger.licensed();
        SmsRecord an = Ledger.customer("1", "An", "0912345678");
        long now = System.currentTimeMillis();
        Ledger.message(an, "101", "tp 12 34 bao 10n", now - 2000);
        Ledger.message(an, "102", "tp 123 dau 10n", now - 1000);
        MainActivity main = AppFlow.firstRunToMain("1234", "9999");
        AppFlow.awaitReplies();
        EditText input = main.findViewById(R.id.edtInput);
        SmsRecord handled = DbSupport.getSmsById("101");
        // 101 was processed on load and stored with its parsed data.
        assertTrue(handled.getBoolean("processed", false));
        assertTrue(handled.getString("dataProcessed").contains("baolo"));
        // 102 fails to parse, so its text waits in the input with the error shown, and it stays
        // unprocessed.
        assertEquals("tp 123 dau 10n", input.getText().toString());
        assertFalse(((TextView) main.findViewById(R.id.tvLoi)).getText().toString().isEmpty());
        assertFalse(DbSupport.getSmsById("102").getBoolean("processed", true));

        // An unsaved edit, which Phục hồi replaces with the stored text.
        input.setText("sửa dở");
        main.findViewById(R.id.btnPhucHoi).performClick();
        Ledger.answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("tp 123 dau 10n", input.getText().toString());
        main.findViewById(R.id.btnTinTrong).performClick();
        Ledger.answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(DbSupport.getSmsById("102").getBoolean("isTinTrong", false));

        // A typed message: pick the customer, enter the text, then answer the type dialog.
        main.findViewById(R.id.tvKhachHang).performClick();
        AppFlow.pick("An");
        input.setText("tp 56\nbao 5n");
        main.findViewById(R.id.btnXuLy).performClick();
        AppFlow.awaitReplies();
        android.app.Dialog type = ShadowDialog.getLatestDialog();
        ((RadioGroup) type.findViewById(R.id.radio_group)).getChildAt(1).performClick();
        type.findViewById(R.id.btnSend).performClick();
        AppFlow.idle();
        // Index 2, because the typed message follows 101 and 102 in An's list for the day.
        SmsRecord typed = DbSupport.getMessagesByUidDate("1", MainActivity.selectedDate).get(2);
        assertEquals("tp 56\nbao 5n", typed.getString("value"));
        assertEquals("1", typed.getString("type"));
    }

    @Test
    public void unsavedMessageStaysPending() throws Exception {
        Ledger.licensed();
        SmsRecord an = Ledger.customer("1", "An", "0912345678");
        // Manual processing keeps the message waiting on the form. With the quoting reply mode
        // set, the null check below shows that a failed save sends no reply.
        an.putString("phantich", "PHANTICH_KHONG_TUDONG");
        an.putString("kieuTraLoi", "TRALOI_TRICHDAN");
        DbSupport.updateContact(an);
        Ledger.message(an, "101", "tp 12 34 bao 10n", System.currentTimeMillis());
        MainActivity main = AppFlow.firstRunToMain("1234", "9999");
        // The customer's messages are deleted while one waits on the form: saving it fails.
        DbSupport.deleteMessagesByUid("1");
        main.findViewById(R.id.btnXuLy).performClick();
        AppFlow.awaitReplies();
        assertEquals("Có lỗi khi lưu tin nhắn", ShadowToast.getTextOfLatestToast());
        // The failed message stays in SmsCache, so it is still pending.
        assertTrue(SmsCache.getInstance(main).contains("101"));
        assertNull(shadowOf(SmsManager.getSmsManagerForSubscriptionId(SubscriptionManager.getDefaultSmsSubscriptionId())).getLastSentMultipartTextMessageParams());
    }

    @Test
    public void automaticProcessingNeedsNoScreen() throws Exception {
        Ledger.licensed();
        long now = System.currentTimeMillis();
        SmsRecord binh = Ledger.customer("2", "Bình", "0987654321");
        binh.putString("phantich", "PHANTICH_TUDONG");
        DbSupport.updateContact(binh);
        Ledger.message(binh, "201", "tp 12 34 bao 10n", now);
        // now + 1 keeps 202 after 201.
        Ledger.message(binh, "202", "tp 123 dau 10n", now + 1);
        // No screen is open: the automatic customer's messages are processed as they are saved,
        // and the dau one stays unprocessed, as in the first test.
        AppFlow.awaitReplies();
        assertTrue(DbSupport.getSmsById("201").getBoolean("processed", false));
        assertFalse(DbSupport.getSmsById("202").getBoolean("processed", true));
    }
}
