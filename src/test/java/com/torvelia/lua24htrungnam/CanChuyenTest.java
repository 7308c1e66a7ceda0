package com.torvelia.lua24htrungnam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;

import org.drinkless.tdlib.Client;
import org.drinkless.tdlib.TdApi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.db.DbSupport;
import app.model.SmsRecord;
import app.summary.TelegramSender;

/**
 * J16: page 3 shows what came in per region and opens the percentage screen; with half of bao lô
 * 2 số to forward, the detail shows what to send, and "CHUYỂN" sends it to a Telegram recipient,
 * each message showing its status; page 3 then counts what was sent as forwarded.
 */
@RunWith(RobolectricTestRunner.class)
public class CanChuyenTest {

    @Test
    public void forwardsAPercentageByTelegram() throws Exception {
        Ledger.licensed();
        SmsRecord an = Ledger.customer("1", "An", "0912345678");
        an.putInt("typeSms", 1);
        an.putString("phantich", "PHANTICH_TUDONG");
        DbSupport.updateContact(an);
        SmsRecord company = new SmsRecord();
        company.putString("id", "777");
        company.putString("name", "Cty");
        company.putString("phoneNumber", "[]");
        company.putInt("typeSms", 2);
        // The recipient is reached through Telegram, not a phone number, as its empty phone list
        // shows.
        company.putString("nguon", "org.telegram.messenger");
        DbSupport.saveContact(RuntimeEnvironment.getApplication(), company);
        Ledger.message(an, "101", "mb 12 34 bao 10n", System.currentTimeMillis());
        TelegramSender.resetClient(RuntimeEnvironment.getApplication());
        Client telegram = TelegramSender.getClient(RuntimeEnvironment.getApplication());
        // Logs the client in with the code it was sent, before the main screen opens.
        telegram.send(new TdApi.SetAuthenticationPhoneNumber("+84900000001"), null);
        telegram.send(new TdApi.CheckAuthenticationCode(Client.sentCodes.get("+84900000001")), null);
        // Lets the login replies arrive before the app starts.
        AppFlow.awaitReplies();

        MainActivity main = AppFlow.firstRunToMain("1234", "9999");
        AppFlow.awaitReplies();
        Ledger.click(Ledger.page(main, R.id.bottom_canchuyen), "Cân chuyển theo phần trăm");
        Activity percent = AppFlow.next(main);
        ((CheckBox) percent.findViewById(R.id.cbBao2)).setChecked(true);
        ((SeekBar) percent.findViewById(R.id.seeBarBao2)).setProgress(50);
        percent.findViewById(R.id.radioCanMB).performClick();
        percent.findViewById(R.id.radioNhanVe).performClick();
        percent.findViewById(R.id.btnCanChuyen).performClick();
        Activity detail = AppFlow.next(percent);
        View root = detail.getWindow().getDecorView();
        // 2 numbers x 10n = 20n received. At 50%, each number forwards 5n, 10n in all.
        assertTrue(Ledger.screen(root), Ledger.screen(root).contains("|Bao 2 Số|20n|0n|10n|10n|") && Ledger.screen(root).contains("|12|10n|0n|5n|5n|"));

        Ledger.click(root, "CHUYỂN");
        Dialog recipients = ShadowDialog.getLatestDialog();
        Ledger.click(recipients.getWindow().getDecorView(), "Cty");
        recipients.findViewById(R.id.btnSend).performClick();
        Activity send = AppFlow.next(detail);
        send.findViewById(R.id.btnMenuRight).performClick();
        AppFlow.pick("Gửi tất cả tin nhắn");
        AppFlow.awaitReplies();
        assertTrue(Ledger.screen(send.getWindow().getDecorView()).contains("|Tin 1:  MB 12 34 bao 5n.|Đã gửi|"));
        TdApi.Message sent = Client.sentMessages.get(Client.sentMessages.size() - 1);
        // The chat id is the recipient customer's id.
        assertEquals(777, sent.chatId);
        assertEquals("Tin 1:  MB 12 34 bao 5n.", ((TdApi.MessageText) sent.content).text.text);
        // Page 3's totals now count the 10n sent.
        assertTrue(Ledger.screen(Ledger.page(main, R.id.bottom_canchuyen)).contains("MIỀN BẮC: nhận về 20n, đã chuyển 10n"));
        telegram.send(new TdApi.LogOut(), null);
    }
}
