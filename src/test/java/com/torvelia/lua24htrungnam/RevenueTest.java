package com.torvelia.lua24htrungnam;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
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
 * J15: the profit tab sums each customer's result per region over the period (a period from today
 * leaves yesterday out) and the detail lists it per day.
 */
@RunWith(RobolectricTestRunner.class)
public class RevenueTest {

    @Test
    public void profitPerRegionOverThePeriodAndPerDay() throws Exception {
        Ledger.licensed();
        SmsRecord an = Ledger.customer("1", "An", "0912345678");
        // The customer's analysis mode and north rate are saved before the messages come in, so
        // their processing sees them.
        an.putString("phantich", "PHANTICH_TUDONG");
        an.putString("baoLo2DDanhMB", "800");
        DbSupport.updateContact(an);
        long yesterday = DateUtils.startOfYesterdayMillis();
        // Ten hours (36,000,000 ms) into yesterday, and one minute into today, so each message
        // falls on its own day.
        Ledger.message(an, "101", "mb 12 34 bao 10n", yesterday + 36000000);
        Ledger.message(an, "102", "mb 56 bao 10n", DateUtils.startOfTodayMillis() + 60000);
        AppFlow.awaitReplies();

        Activity screen = Ledger.open(CongNoLoLaiActivity.class);
        View root = screen.getWindow().getDecorView();
        Ledger.click(root, "Lãi lỗ");
        AppFlow.awaitReplies();
        // Yesterday's message bets two numbers and today's bets one, giving -16 and -8, which add
        // up to -24 over the default period.
        assertTrue(Ledger.screen(root), Ledger.screen(root).contains("|An|0|0|-24|-24|"));

        Ledger.click(root, "An");
        View detail = Ledger.drawn(AppFlow.next(screen).getWindow().getDecorView());
        String today = DateUtils.currentDateString();
        assertTrue(Ledger.screen(detail), Ledger.screen(detail).contains("|" + today + "|0|0|-8|-8|" + DateUtils.formatDateMillis(yesterday) + "|0|0|-16|-16|"));

        // The from-date button shows the start of last year. Moving it to today and filtering
        // leaves yesterday out, so only -8 remains.
        Ledger.click(root, DateUtils.formatDateMillis(DateUtils.startOfLastYearMillis()));
        Calendar day = Calendar.getInstance();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ledger.click(root, "Lọc");
        assertTrue(Ledger.screen(root), Ledger.screen(root).contains("|An|0|0|-8|-8|"));
    }
}
