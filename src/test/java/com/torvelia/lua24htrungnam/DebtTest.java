package com.torvelia.lua24htrungnam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.SubscriptionManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import app.db.DbSupport;
import app.model.SmsRecord;
import app.summary.DateUtils;

/**
 * J14: the debts tab shows per customer the old debt, the day's result and the balance, yesterday's
 * balance carried into today's old debt; "Chốt" sends yesterday's debt message by SMS and marks the
 * day; the detail adds collected and paid-out amounts, also ones past the int range.
 */
@RunWith(RobolectricTestRunner.class)
public class DebtTest {

    @Test
    public void debtsCarrySettleAndCollect() throws Exception {
        Application app = (Application) Ledger.licensed();

        shadowOf(app).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS);
        SmsRecord an = Ledger.customer("1", "An", "0912345678");
        an.putString("phantich", "PHANTICH_TUDONG");
        // Both customers get automatic processing, so their messages are settled with no screen
        // open.
        an.putString("baoLo2DDanhMB", "750");
        DbSupport.updateContact(an);
        long yesterday = DateUtils.startOfYesterdayMillis();
        // 36000000 ms is 10 hours after the start of yesterday, so the message is dated yesterday.
        Ledger.message(an, "101", "mb 12 34 bao 10n", yesterday + 36000000);
        // A chat customer has no number, so his debt message can't go by SMS.
        SmsRecord binh = Ledger.customer("2", "Bình", "");
        binh.putString("phantich", "PHANTICH_TUDONG");
        binh.putString("baoLo2DDanhMB", "750");
        DbSupport.updateContact(binh);
        Ledger.message(binh, "201", "mb 56 bao 10n", yesterday + 36000000);
        AppFlow.awaitReplies();

        Activity debts = Ledger.open(CongNoLoLaiActivity.class);
        AppFlow.awaitReplies();
        View root = debts.getWindow().getDecorView();
        // Today's row: old debt -15 (yesterday's balance carried over), nothing today, balance
        // -15.
        assertTrue(Ledger.screen(root).contains("|An|-15|0|-15|"));

        debts.findViewById(R.id.edtNgay).performClick();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(yesterday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.awaitReplies();
        // On yesterday's date, the same customer shows old debt 0, the day's -15 and balance -15.
        assertTrue(Ledger.screen(root).contains("|An|0|-15|-15|"));
        debts.findViewById(R.id.btnChotCongNo).performClick();
        Ledger.answer(DialogInterface.BUTTON_NEGATIVE);
        AppFlow.awaitReplies();
        SmsManager sms = SmsManager.getSmsManagerForSubscriptionId(SubscriptionManager.getDefaultSmsSubscriptionId());
        // The debt message goes to An's stored number.
        assertEquals("0912345678", shadowOf(sms).getLastSentMultipartTextMessageParams().getDestinationAddress());
        String tail = shadowOf(sms).getLastSentMultipartTextMessageParams().getParts().get(0);
        // The SMS states the day's -15n and an old debt of 0n.
        assertTrue(tail, tail.contains("Hom nay : -15n\nNo cu: 0n"));
        String date = DateUtils.formatDateMillis(yesterday);
        // Settling marks that day's debt record with daChot.
        assertTrue(DbSupport.getDebtRecord("1", date).getBoolean("daChot", false));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Ledger.click(root, "An");
        Activity detail = AppFlow.next(debts);
        AppFlow.type(detail, R.id.edtThu, "5");
        detail.findViewById(R.id.btnAddThu).performClick();
        Ledger.answer(DialogInterface.BUTTON_NEGATIVE);
        AppFlow.idle();
        assertTrue(Ledger.screen(detail.getWindow().getDecorView()).contains("|Đã chốt công nợ|"));
        // Yesterday's detail row: old 0, day -15, collected 5, paid out 0, balance -15 + 5 = -10.
        assertTrue(Ledger.screen(detail.getWindow().getDecorView()).contains("|" + date + "|0|-15|5|0|-10|"));
        // 3000000000 is past Integer.MAX_VALUE (2147483647), so both amounts must be carried as
        // longs.
        for (int field : new int[] {R.id.edtThu, R.id.edtChi}) {
            AppFlow.type(detail, field, "3000000000");
            detail.findViewById(field == R.id.edtThu ? R.id.btnAddThu : R.id.btnAddChi).performClick();
            Ledger.answer(DialogInterface.BUTTON_NEGATIVE);
        }
        // The collected total adds to the earlier 5: 3000000000 + 5 = 3000000005.
        assertEquals(3000000005L, DbSupport.getDebtRecord("1", date).getLong("thu", 0L));
        assertEquals(3000000000L, DbSupport.getDebtRecord("1", date).getLong("chi", 0L));

        // Turning the phone rebuilds the list: the old one lets go of its receiver.
        debts.recreate();
        AppFlow.awaitReplies();
        // Exactly one receiver for reload_cong_no, the recreated screen's. Two would mean the old
        // screen still listens.
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("reload_cong_no")).size());
    }
}
