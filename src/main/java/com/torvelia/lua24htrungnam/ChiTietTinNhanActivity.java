/*
 * Lists the contacts that have messages on a chosen date and opens a contact's message detail when
 * it is tapped. loadMessages either starts a SyncTask for the date or reads local data straight
 * away. When it starts a SyncTask, onApiResult or onRemoteConfigReceived with type 1 or 2 later
 * calls updateList. Picking a date in the date picker replaces date and reloads the same way.
 * updateList fills the adapter, toggles the empty view and hides the progress.
 */
package com.torvelia.lua24htrungnam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.DbSupport;
import app.sms.adapter.CustomerAdapter;
import app.summary.DateUtils;
import app.sync.SyncTask;
import app.ui.DateStringListener;
import app.ui.ItemClickListener;
import com.torvelia.lua24htrungnam.base.SwipeBackBaseActivity;
import app.api.ApiRequest;
import app.model.SmsRecord;

public class ChiTietTinNhanActivity extends SwipeBackBaseActivity {

    /**
     * The starting date is whatever MainActivity.selectedDate holds when this activity is created.
     * type 4 selects SyncTask mode 2 in loadMessages; other types use mode 1.
     */
    String date = MainActivity.selectedDate;
    CustomerAdapter adapter;
    TextView dateButton;
    RecyclerView recyclerView;
    TextView noDataText;
    int type = 4;

    /**
     * Reads contacts for the current value of date, so the result follows whichever date was last
     * picked.
     */
    public void updateList() {
        this.adapter.setItems(DbSupport.getContactsFromMessages(this.date));
        this.noDataText.setVisibility(this.adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        hideProgress();
    }

    public void loadMessages() {
        // A sync runs when the cutoff for this type has passed or the date is not today. For
        // example, any past date goes through SyncTask, while today before the cutoff reads local
        // data only.
        if (DateUtils.hasReachedCutoff(this.type) || !DateUtils.todayString().equals(this.date)) {
            ApiRequest request = new SyncTask(this.context, 1, this);
            if (this.type == 4) {
                request = new SyncTask(this.context, 2, this);
            }
            // The request carries the date, the type and isReset "update".
            request.put("date", this.date);
            request.put("type", this.type);
            request.put("isReset", "update");
            request.execute();
            // The early return leaves updateList to the result callbacks once the sync answers.
            return;
        }
        updateList();
    }

    @Override
    public void onApiResult(int type, String response) {
        super.onApiResult(type, response);
        // Only callback types 1 and 2 refresh the list; other types are handled by the base class
        // alone.
        if (type == 1 || type == 2) {
            updateList();
        }
    }

    @Override
    public void onRemoteConfigReceived(int type, Object data, String response) {
        super.onRemoteConfigReceived(type, data, response);
        if (type == 1 || type == 2) {
            updateList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_danhsach_khachhang_chitiet_sms);
        setTitle("Chi tiết tin nhắn");
        this.dateButton = findViewById(R.id.btnDate);
        this.noDataText = findViewById(R.id.viewNodata);
        this.adapter = new CustomerAdapter(this);
        this.adapter.setCountMode(true);
        this.recyclerView = findViewById(R.id.list);
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(SmsRecord item) {
                // Passes the tapped contact and the current date on to ListSmsChiTietActivity.
                Intent intent = new Intent(ChiTietTinNhanActivity.this, ListSmsChiTietActivity.class);
                intent.putExtra("data", item);
                intent.putExtra("date", ChiTietTinNhanActivity.this.date);
                ChiTietTinNhanActivity.this.startActivity(intent);
            }
        });
        this.dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChiTietTinNhanActivity.this.showDatePicker(ChiTietTinNhanActivity.this.dateButton, new DateStringListener() {
                    @Override
                    public void onDateStringSelected(String dates) {
                        // The picked date replaces the current one before the progress is shown
                        // and the data reloads.
                        ChiTietTinNhanActivity.this.date = dates;
                        ChiTietTinNhanActivity.this.showProgress("Loading...");
                        ChiTietTinNhanActivity.this.loadMessages();
                    }
                });
            }
        });
        // The button starts out showing the date taken from MainActivity.selectedDate.
        this.dateButton.setText(this.date);
        this.noDataText.setText(R.string.sms_chitiet_sms);
        showProgress("Loading...");
        loadMessages();
    }
}
