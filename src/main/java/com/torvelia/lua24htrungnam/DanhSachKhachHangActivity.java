/*
 * Lists the stored customers in a RecyclerView, with a delete action on each row and an add
 * button. refreshCustomers reloads the whole list from DbSupport and switches the empty-state
 * view. It runs on create, after each delete, and whenever a "reload_khach_hang" broadcast
 * arrives. The receiver is registered in onCreate and unregistered in onDestroy. A delete also
 * sends a "reload_sms" broadcast so that other listeners can reload.
 */
package com.torvelia.lua24htrungnam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvelia.lua24htrungnam.base.SwipeBackBaseActivity;

import app.db.DbSupport;

import app.sms.adapter.CustomerAdapter;

import app.summary.ReceiverHelper;

import app.ui.DialogCallback;
import app.ui.DialogUtils;
import app.ui.ItemSelectListener;
import app.ui.SelectionListener;

import java.util.ArrayList;

import app.model.SmsRecord;

public class DanhSachKhachHangActivity extends SwipeBackBaseActivity {

    RecyclerView customerList;
    CustomerAdapter customerAdapter;
    View addButton, emptyView;

    /**
     * Any "reload_khach_hang" broadcast triggers a full reload, since the list is rebuilt, not
     * patched.
     */
    BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("AppLog", "onReceive deNhan sms " );
            refreshCustomers();
        }
    };

    /**
     * Replaces all adapter items with a fresh database read and shows the empty view only when the
     * count is 0. It needs customerAdapter and emptyView to be assigned, which onCreate does
     * before its first direct call.
     */
    public void refreshCustomers(){
        ArrayList<SmsRecord> list = DbSupport.getAllContacts();
        customerAdapter.setItems(list);
        if (customerAdapter.getItemCount()==0){
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_danhsach_khachhang);

        // Pairs with the unregister call in onDestroy, so the receiver lives as long as this
        // activity.
        ReceiverHelper.registerReceiverSafely(this, reloadReceiver, "reload_khach_hang");


        addButton = findViewById(R.id.btnAdd);
        emptyView = findViewById(R.id.viewNodata);

        customerAdapter = new CustomerAdapter(this);
        customerAdapter.setMenuMode(true);
        customerList = findViewById(R.id.list);
        customerList.setHasFixedSize(true);
        customerList.setItemAnimator(new DefaultItemAnimator());
        customerList.setLayoutManager(new LinearLayoutManager(this));
        customerList.setAdapter(customerAdapter);

        customerAdapter.setSelectionListener(new SelectionListener() {
        });
        customerAdapter.setDeleteListener(new ItemSelectListener() {
            @Override
            public void onItemSelected(SmsRecord record) {
                // Uses an empty name when the record has none. The name appears twice in the
                // warning that the customer's messages and debt data will be lost.
                String name = record.getString("name","");
                DialogUtils.showTwoButtonDialog(DanhSachKhachHangActivity.this, "Xóa", "Hủy", "Xóa khách hàng", "Bạn có muốn xóa khách hàng '"+ name +"'\n" +
                        " Lưu ý: Tất cả các dữ liệu tin nhắn và công nợ của '"+name +"' sẽ bị mất", new DialogCallback() {
                    // The first button ("Xóa") is the dialog's negative button and maps to
                    // onNegative, which deletes; the second ("Hủy") maps to onPositive, which does
                    // nothing.
                    @Override
                    public void onPositive() {

                    }

                    @Override
                    public void onNegative() {
                        // Deletes by the record's id, reloads this list, then broadcasts
                        // "reload_sms" so that screens listening for it drop the deleted
                        // customer's data.
                        DbSupport.deleteContactById(record.getString("id",""));
                        refreshCustomers();
                        sendBroadcast(new Intent("reload_sms"));
                    }
                });

            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Opens the add screen. This list changes only through refreshCustomers, for
               // example when the reload broadcast arrives, not simply on return.
               startActivity(new Intent(DanhSachKhachHangActivity.this, ThemKhachHangActivity.class));
            }
        });
        setTitle("Danh sách khách hàng");
        refreshCustomers();
    }

    @Override
    protected void onDestroy() {
        // The receiver is removed before the base teardown so that it cannot fire into a destroyed
        // activity.
        ReceiverHelper.unregisterReceiverSafely(this, reloadReceiver);
        super.onDestroy();
    }
}
