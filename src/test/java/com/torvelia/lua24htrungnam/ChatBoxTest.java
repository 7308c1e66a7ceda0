package com.torvelia.lua24htrungnam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.drinkless.tdlib.Client;
import org.drinkless.tdlib.TdApi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

import app.db.DbSupport;
import app.model.SmsRecord;
import app.summary.DateUtils;
import app.summary.TelegramSender;
import com.torvelia.lua24htrungnam.home.canchuyen.SendSmsCanChuyenActivity;
import com.torvelia.lua24htrungnam.work.ServiceNotification;

/**
 * J24: chat apps' messages (their notifications, and Telegram's through the app's TDLib client)
 * are listed in the chat box by sender; saving a sender as a customer moves the messages into
 * the day's messages, where his later messages go too, and cân chuyển answers that conversation
 * through its notification's reply.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatBoxTest {

    @Test
    public void chatMessagesReachTheChatBoxACustomerAndTheReply() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        // The listener is handed notifications directly, with no notification manager posting
        // them.
        ServiceNotification listener = Robolectric.buildService(ServiceNotification.class).create().get();
        // Mutable, so the reply's text can be added to the intent when it is sent.
        PendingIntent reply = PendingIntent.getBroadcast(app, 0, new Intent("zalo.reply"), PendingIntent.FLAG_MUTABLE);
        listener.onNotificationPosted(posted("com.viber.voip", "Chi Tu", "xin chao", null, now - 2000));
        // A notes app's notification. It must not reach the chat box.
        listener.onNotificationPosted(posted("com.example.notes", "Ghi chu", "mua sua", null, now - 1000));
        // Only this notification carries a reply action, which cân chuyển uses at the end.
        listener.onNotificationPosted(posted("com.zing.zalo", "Anh Ba", "tp 12 34 bao 10n", reply, now));
        TelegramSender.resetClient(app);
        Client telegram = TelegramSender.getClient(app);
        telegram.send(new TdApi.SetAuthenticationPhoneNumber("+84900000001"), null);
        telegram.send(new TdApi.CheckAuthenticationCode(Client.sentCodes.get("+84900000001")), null);
        // A message from chat 777, listed under that id because no customer has it yet.
        Client.receiveMessage(777, 777, "mb 56 dau 10n");
        AppFlow.idle();

        MainActivity main = AppFlow.firstRunToMain("1234", "9999");
        ((NavigationView) main.findViewById(R.id.navViewBottomLeft)).getMenu().performIdentifierAction(R.id.left_chatbox, 0);
        ChatBoxActivity chatBox = (ChatBoxActivity) AppFlow.next(main);
        RecyclerView list = chatBox.findViewById(R.id.list);
        // Each sender is listed with its last message. The notes app has no row.
        assertEquals(Arrays.asList("Anh Ba", "777", "Chi Tu"), AppFlow.rows(list, R.id.tvName));
        assertEquals(Arrays.asList("tp 12 34 bao 10n", "mb 56 dau 10n", "xin chao"), AppFlow.rows(list, R.id.tvMessage));

        // Confirming on row 0 opens the add-customer screen filled in from that sender.
        list.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        ThemKhachHangActivity add = (ThemKhachHangActivity) AppFlow.next(chatBox);
        add.findViewById(R.id.btnSave).performClick();
        AppFlow.idle();
        SmsRecord customer = null;
        for (SmsRecord contact : DbSupport.getAllContacts()) {
            // Found by the name the add screen filled in: the app's label, then the sender's name.
            if (contact.getString("name", "").equals("Zalo-Anh Ba")) customer = contact;
        }
        ArrayList<SmsRecord> messages = DbSupport.getMessagesByUidDate(customer.getString("id"), DateUtils.formatDateMillis(now));
        assertEquals(1, messages.size());
        assertEquals("tp 12 34 bao 10n", messages.get(0).getString("value"));
        // Saving removes the sender's row from the chat box.
        assertEquals(Arrays.asList("777", "Chi Tu"), AppFlow.rows(list, R.id.tvName));

        // Row 0 is now chat 777. Saving it makes a customer with id 777, as the lookup below
        // expects.
        list.getChildAt(0).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        AppFlow.next(chatBox).findViewById(R.id.btnSave).performClick();
        // Later messages from both saved senders go straight to the day's messages.
        listener.onNotificationPosted(posted("com.zing.zalo", "Anh Ba", "dt 88 bao 1n", reply, now + 1000));
        Client.receiveMessage(777, 777, "mb 77 lo 2n");
        AppFlow.idle();
        assertEquals(Arrays.asList("Chi Tu"), AppFlow.rows(list, R.id.tvName));
        // Index 1, after the message moved in at the first save.
        assertEquals("dt 88 bao 1n", DbSupport.getMessagesByUidDate(customer.getString("id"), DateUtils.formatDateMillis(now)).get(1).getString("value"));
        messages = DbSupport.getMessagesByUidDate("777", DateUtils.formatDateMillis(now));
        assertEquals(Arrays.asList("mb 56 dau 10n", "mb 77 lo 2n"), Arrays.asList(messages.get(0).getString("value"), messages.get(1).getString("value")));

        Intent send = new Intent(app, SendSmsCanChuyenActivity.class);
        send.putExtra("contact", customer);
        // The text cân chuyển sends. It goes out prefixed with "Tin 1: ".
        send.putStringArrayListExtra("data", new ArrayList<>(Arrays.asList("tp 12 bao 5n")));
        SendSmsCanChuyenActivity sender = (SendSmsCanChuyenActivity) AppFlow.start(send);
        sender.findViewById(R.id.btnMenuRight).performClick();
        AppFlow.pick("Gửi tất cả tin nhắn");
        Intent answered = null;
        // The last broadcast with the reply action is the answer sent through the notification.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if ("zalo.reply".equals(intent.getAction())) answered = intent;
        }
        assertEquals("Tin 1: tp 12 bao 5n", RemoteInput.getResultsFromIntent(answered).getCharSequence("reply").toString());
        telegram.send(new TdApi.LogOut(), null);
        AppFlow.idle();
    }

    static StatusBarNotification posted(String app, String sender, String text, PendingIntent reply, long time) {
        Notification.Builder builder = new Notification.Builder(RuntimeEnvironment.getApplication(), "chat")
                .setContentTitle(sender).setContentText(text);
        // A reply action is added only when a PendingIntent is given. "reply" is the key the
        // answer is read back under.
        if (reply != null) {
            builder.addAction(new Notification.Action.Builder(null, "Trả lời", reply)
                    .addRemoteInput(new RemoteInput.Builder("reply").build()).build());
        }
        // Package, op package, id 1, no tag, uid and pid 0, the notification, this process's user,
        // no group key, and the post time.
        return new StatusBarNotification(app, app, 1, null, 0, 0, builder.build(), Process.myUserHandle(), null, time);
    }
}
