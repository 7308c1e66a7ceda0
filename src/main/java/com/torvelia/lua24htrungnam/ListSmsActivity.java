package com.torvelia.lua24htrungnam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import com.torvelia.lua24htrungnam.base.SwipeBackBaseActivity;

import app.db.DbSupport;
import app.model.SmsRecord;
import app.sms.adapter.SmsManageAdapter;
import app.summary.AppSettings;
import app.summary.ReceiverHelper;
import app.ui.BooleanListener;
import app.ui.DialogCallback;
import app.ui.DialogUtils;
import app.ui.ViewSelectListener;

/**
 * The messages of one sender (extra "data", a customer) on MainActivity.selectedDate. A sender
 * without an id lists every message of that day. A message opens in XuLyActivity to be
 * processed again; checked messages can be deleted.
 */
public class ListSmsActivity extends SwipeBackBaseActivity {
    SmsRecord sender;
    /**
     * The date is taken once, when the activity is created; a later change to
     * MainActivity.selectedDate does not affect an open screen.
     */
    String date = MainActivity.selectedDate;
    RecyclerView list;
    SmsManageAdapter adapter;
    View selectButton, selectAllButton, deleteButton;

    BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadList();
        }
    };

    public void reloadList() {
        // A sender with an empty id lists every message of that day.
        ArrayList<SmsRecord> messages = DbSupport.getMessagesByUidDate(sender.getString("id", ""), date);
        adapter.setItems(messages);
        // Delete stays off after every reload until the selection listener turns it on again.
        deleteButton.setEnabled(false);
        if (messages.size() == 0) {
            showNoData();
        } else {
            hideNoData();
        }
    }

    /**
     * Deleted messages are disabled and saved, as the message lists delete them.
     */
    public void deleteChecked() {
        // Checked messages are not removed from the database; they are marked disabled and saved
        // through markSmsHandled.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            SmsRecord item = adapter.getItem(i);
            if (item.getBoolean("checked", false)) {
                item.putBoolean("enable", false);
                DbSupport.markSmsHandled(item);
            }
        }
        // "reload_sms" also reaches this screen's own receiver, so this list reloads as well as
        // the other message lists.
        sendBroadcast(new Intent("reload_sms"));
        reloadList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_sms);
        // "data" must be a parcelable SmsRecord; without it, sender is null and the next line
        // throws.
        sender = getIntent().getParcelableExtra("data");
        setTitle(sender.getString("name", ""));
        // A sender with no stored numbers uses "[]", so the subtitle shows only the date after the
        // separator.
        setSubtitle(AppSettings.joinJsonArray(sender.getString("phoneNumber", "[]"), ", ") + " - " + date);
        selectButton = findViewById(R.id.btnChon);
        selectAllButton = findViewById(R.id.btnChonTatCa);
        deleteButton = findViewById(R.id.btnXoa);
        adapter = new SmsManageAdapter(this);
        list = findViewById(R.id.list);
        list.setHasFixedSize(true);
        list.setItemAnimator(new DefaultItemAnimator());
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        adapter.setSelectionChangeListener(new BooleanListener() {
            @Override
            public void onToggle(boolean isChecked) {
                deleteButton.setEnabled(isChecked);
            }
        });
        adapter.setItemClickListener(new ViewSelectListener() {
            @Override
            public void onViewSelected(View v, int position) {
                Intent intent = new Intent(ListSmsActivity.this, XuLyActivity.class);
                intent.putExtra("data", adapter.getItem(position));
                startActivity(intent);
            }
        });
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.showCheckboxes();
            }
        });
        selectAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.selectAll();
                // selectAll alone does not notify the selection listener; updateSelectionState
                // makes the delete button follow the new selection.
                adapter.updateSelectionState();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first button, "Xóa", is the dialog's negative one.
                DialogUtils.showTwoButtonDialog(ListSmsActivity.this, getString(R.string.list_sms_xoa), getString(R.string.list_sms_huy),
                        getString(R.string.list_sms_xoa_title), getString(R.string.list_sms_xoa_hoi), new DialogCallback() {
                            @Override
                            public void onNegative() {
                                // Only this negative button, "Xóa", deletes; the positive "Hủy"
                                // button just closes the dialog.
                                deleteChecked();
                            }

                            @Override
                            public void onPositive() {
                            }
                        });
            }
        });
        reloadList();
        // Registered under "reload_sms", the same action deleteChecked broadcasts.
        ReceiverHelper.registerReceiverSafely(this, reloadReceiver, "reload_sms");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ReceiverHelper.unregisterReceiverSafely(this, reloadReceiver);
    }
}
