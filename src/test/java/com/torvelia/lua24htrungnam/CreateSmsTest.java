package com.torvelia.lua24htrungnam;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import app.db.DbSupport;
import app.model.SmsRecord;

/**
 * J10: a message typed on the create screen (page 1's add button) is refused when empty,
 * processed with the totals of its bets, and saved for the customer picked as its recipient.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateSmsTest {

    @Test
    public void typedMessageShowsTotalsAndIsSavedForTheCustomer() throws Exception {
        // No message bodies: only the licence gate and the customer.
        AppFlow.inbox(System.currentTimeMillis());
        MainActivity main = AppFlow.firstRunToMain("1234", "9999");
        main.findViewById(R.id.btnAdd).performClick();
        CreateNewSmsActivity create = (CreateNewSmsActivity) AppFlow.next(main);

        // Processing an empty input is refused with a toast.
        create.findViewById(R.id.btnProcess).performClick();
        assertEquals("Tin nhắn dùng để xử lý không được bỏ trống!", ShadowToast.getTextOfLatestToast());

        AppFlow.type(create, R.id.edtInput, "tp 12 34 bao 10n la 56 78 dau 20n");
        create.findViewById(R.id.btnProcess).performClick();
        AppFlow.awaitReplies();
        // Bao: 2 numbers x 18 x 10n = 360n. Đầu: 2 numbers x 20n = 40n.
        assertEquals("Toàn bộ:\n- Bao 2 cặp: xác=360n\n- Đầu 2 cặp: xác=40n",
                ((TextView) create.findViewById(R.id.tvLoi)).getText().toString());

        // Processing opens the recipient dialog. Its first button is the only customer.
        Dialog recipients = ShadowDialog.getLatestDialog();
        RadioGroup group = recipients.findViewById(R.id.radio_group);
        ((RadioButton) group.getChildAt(0)).setChecked(true);
        recipients.findViewById(R.id.btnSend).performClick();
        AppFlow.awaitReplies();
        ArrayList<SmsRecord> saved = DbSupport.getMessagesByUidDate("1", MainActivity.selectedDate);
        assertEquals(1, saved.size());
        assertEquals("tp 12 34 bao 10n la 56 78 dau 20n", saved.get(0).getString("value"));
        // Saved as already processed.
        assertEquals(true, saved.get(0).getBoolean("processed"));
    }
}
