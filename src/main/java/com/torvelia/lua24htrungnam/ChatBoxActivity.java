package com.torvelia.lua24htrungnam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.torvelia.lua24htrungnam.base.SwipeBackBaseActivity;

import app.db.DbSupport;
import app.model.SmsRecord;
import app.sms.adapter.ChatAdapter;
import app.summary.ChatMessageStore;
import app.summary.ReceiverHelper;
import app.ui.ItemActionListener;

/**
 * Messages received from chat apps by senders who are not customers yet, one row per sender and
 * app (ChatBox table). A row shows that conversation; the sender can be saved as a customer,
 * which moves the messages to them, or the conversation deleted.
 */
public class ChatBoxActivity extends SwipeBackBaseActivity {
    RecyclerView list;
    ChatAdapter adapter;

    /**
     * Reloads on the "reload_chatbox" broadcast while the screen exists; it is registered in
     * onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadList();
        }
    };

    public void reloadList() {
        ArrayList<SmsRecord> chats = DbSupport.getChatBoxGroups(this);
        adapter.setItems(chats);
        // An empty table shows the no-data view instead of a blank list.
        if (chats.size() == 0) {
            showNoData();
        } else {
            hideNoData();
        }
    }

    public void showConversation(final SmsRecord chat) {
        final String name = chat.getString("name", "");
        final String type = chat.getString("type", "");
        // A conversation is keyed by sender name and app type, the same pair that deleteChatBox
        // uses.
        ArrayList<SmsRecord> history = DbSupport.getChatBoxHistory(name, type);
        String text = "";
        for (int i = 0; i < history.size(); i++) {
            // A blank line separates messages, with none before the first.
            if (i > 0) {
                text += "\n\n";
            }
            text += history.get(i).getString("value", "");
        }
        new AlertDialog.Builder(this)
                .setTitle(ChatMessageStore.getAppDisplayName(type, " - ") + name)
                .setMessage(text)
                .setPositiveButton(R.string.chatbox_them_khach, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(ChatBoxActivity.this, ThemKhachHangActivity.class);
                        // The whole chat row is passed on, so the new customer can take over its
                        // messages.
                        intent.putExtra("chatbox", chat);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.chatbox_xoa, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Deleting happens at once, with no further confirmation, and the list is
                        // reloaded to drop the row.
                        DbSupport.deleteChatBox(name, type);
                        reloadList();
                    }
                })
                .setNeutralButton(R.string.chatbox_dong, null)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatbox);
        setTitle(R.string.chatbox_title);
        adapter = new ChatAdapter(this);
        // Only the edit action is used, and it opens the conversation; open, share and delete on a
        // row do nothing.
        adapter.setChatListener(new ItemActionListener() {
            @Override
            public void onItemOpen(SmsRecord record) {
            }

            @Override
            public void onItemShare(SmsRecord record) {
            }

            @Override
            public void onItemDelete(SmsRecord record) {
            }

            @Override
            public void onItemEdit(SmsRecord record) {
                showConversation(record);
            }
        });
        list = findViewById(R.id.list);
        list.setHasFixedSize(true);
        list.setItemAnimator(new DefaultItemAnimator());
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // The list is loaded before the receiver is registered, so the first load does not depend
        // on a broadcast.
        reloadList();
        ReceiverHelper.registerReceiverSafely(this, reloadReceiver, "reload_chatbox");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReceiverHelper.unregisterReceiverSafely(this, reloadReceiver);
    }
}
