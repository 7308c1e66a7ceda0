package com.torvelia.lua24htrungnam;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.db.DbSupport;
import app.model.SmsRecord;
import app.summary.DateUtils;

/**
 * J12: the message detail lists the customers with messages on a date; a customer opens the
 * region's breakdown: stake before and after the customer's rate, and the winnings against the
 * results the server gives for that day.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDetailTest {

    @Test
    public void breakdownShowsStakesAndWinnings() throws Exception {
        Ledger.licensed();
        // The two-digit endings of the results: DB gives 56, G11 gives 12, and G71 and G81 both
        // give 34.
        Ledger.results("{'2025-12-13': {'mn': [{'Code': 'TP', 'Name': 'Hồ Chí Minh', 'Status': 1,"
                + " 'DB': '123456', 'G11': '55512', 'G71': '734', 'G81': '34'}]}}");
        // Bình's id holds An's; his message comes first.
        Ledger.message(Ledger.customer("11", "Bình", "0987654321"), "111", "tp 56 bao 5n", DateUtils.toMillis("13-12-2025") + 30000000);
        // Bình's 56 matches the DB ending, so counting his message for An would raise the
        // winnings.
        SmsRecord an = Ledger.customer("1", "An", "0912345678");
        an.putString("phantich", "PHANTICH_TUDONG");
        an.putString("baoLo2DDanh", "750");
        an.putString("baoLo2DAn", "75");
        DbSupport.updateContact(an);
        Ledger.message(an, "101", "tp 12 34 bao 10n", DateUtils.toMillis("13-12-2025") + 36000000);
        AppFlow.awaitReplies();

        MainActivity.selectedDate = "13-12-2025";
        Activity list = Ledger.open(ChiTietTinNhanActivity.class);
        AppFlow.awaitReplies();
        Ledger.click(list.getWindow().getDecorView(), "An");
        Activity detail = AppFlow.next(list);
        assertEquals("360n", text(detail, R.id.tvTienDanhChuaCKTongAll));
        assertEquals("15n", text(detail, R.id.tvTienDanhCKTongAll));
        assertEquals("30n", text(detail, R.id.tvTongDiemTraThuongAll));
        // 30 points: 12 hits once and 34 twice, so 3 × 10n. Times An's win rate of 75, that gives
        // 2.250n.
        assertEquals("2.250n", text(detail, R.id.tvTongTienTraThuongAll));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
