package com.torvelia.lua24htrungnam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.telephony.SmsManager;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import app.summary.DateUtils;

/**
 * J13: the results screen asks the server for a past day's results and shows the province and the
 * north layouts; today after the cutoff with no results yet it offers the SMS request to 8110.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    /**
     * The default zone as it was before the test, since the test shifts the JVM-wide default.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
        // ICU keeps its own default zone, so it is cleared as well.
        android.icu.util.TimeZone.setICUDefault(null);
    }

    /** Today's evening after the cutoff: the test runs in a zone where it is now about 20:00. */
    @Test
    public void showsPastResultsAndRequestsTodaysBySms() throws Exception {
        Ledger.licensed();
        // Results for 13 December 2025, the day the picker later chooses: one southern province
        // and the north.
        Ledger.results("{'2025-12-13': {'mn': [{'Code': 'TP', 'Name': 'Hồ Chí Minh', 'Status': 1, 'G81': '34', 'G71': '734'}],"
                + " 'mb': [{'Code': 'MB', 'Name': 'Miền Bắc', 'Status': 1, 'DB': '98765', 'G11': '43210'}]}}");
        // Current UTC minute of the day.
        long minutes = System.currentTimeMillis() / 60000 % 1440;
        // The offset that makes local time 20:00, kept within -720..719 minutes. At 10:00 UTC
        // minutes is 600, and (1200 - 600 + 2160) % 1440 - 720 = 600, giving GMT+10:00.
        long offset = (20 * 60 - minutes + 1440 + 720) % 1440 - 720;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:%02d", offset / 60, Math.abs(offset % 60))));
        // Guards the zone shift: the SMS request is only offered once the cutoff has passed.
        assertTrue(DateUtils.hasReachedCutoff(2));

        Activity results = Ledger.open(KetQuaXoSoActivity.class);
        View root = results.getWindow().getDecorView();
        AppFlow.awaitReplies();
        Ledger.click(root, "MIỀN NAM");
        AppFlow.pick("MIỀN BẮC");
        AppFlow.awaitReplies();
        // Today has no results on the server yet, so the screen offers the SMS request.
        Ledger.click(root, "Gửi SMS lấy kết quả (8110)");
        SmsManager sms = SmsManager.getSmsManagerForSubscriptionId(android.telephony.SubscriptionManager.getDefaultSmsSubscriptionId());
        assertEquals("+8110", shadowOf(sms).getLastSentMultipartTextMessageParams().getDestinationAddress());
        assertEquals("XSMB", shadowOf(sms).getLastSentMultipartTextMessageParams().getParts().get(0));

        // Picking the 13th fetches that day's results for the region still picked, the north.
        results.findViewById(R.id.btnDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2025, Calendar.DECEMBER, 13);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.awaitReplies();
        List<String> north = AppFlow.texts(root);
        assertTrue(north.toString(), north.contains("98765") && north.contains("43210"));
        Ledger.click(root, "MIỀN BẮC");
        AppFlow.pick("MIỀN NAM");
        AppFlow.awaitReplies();
        List<String> south = AppFlow.texts(root);
        assertTrue(south.toString(), south.contains("34") && south.contains("734"));
    }
}
