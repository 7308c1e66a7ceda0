package com.torvelia.lua24htrungnam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvelia.lua24htrungnam.base.SwipeBackBaseActivity;

import app.db.DbSupport;
import app.model.SmsRecord;
import app.sms.adapter.SmsHistoryAdapter;
import app.summary.DateUtils;

/**
 * The messages of one walk-in sender (extra "data": name and phone number) on that record's
 * date, newest last; the sender can be saved as a customer from here.
 */
public class ListSmsVanglaiActivity extends SwipeBackBaseActivity {
    SmsRecord walkIn;
    RecyclerView list;
    SmsHistoryAdapter adapter;
    View addButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_sms_vanglai);
        // The extra is required: its fields are read straight away, so this screen cannot open
        // without a "data" record.
        walkIn = getIntent().getParcelableExtra("data");
        setTitle(walkIn.getString("name", ""));
        setSubtitle(walkIn.getString("phoneNumber", ""));
        adapter = new SmsHistoryAdapter(this);
        list = findViewById(R.id.list);
        list.setHasFixedSize(true);
        list.setItemAnimator(new DefaultItemAnimator());
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        // A record with no date falls back to today. The list holds only the messages matching
        // this name, number and date.
        adapter.setItems(DbSupport.getWalkIns(walkIn.getString("name", ""), walkIn.getString("phoneNumber", ""),
                walkIn.getString("date", DateUtils.currentDateString())));
        addButton = findViewById(R.id.btnAdd);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ListSmsVanglaiActivity.this, ThemKhachHangActivity.class);
                intent.putExtra("data", walkIn);
                intent.putExtra("vanglai", true);
                startActivity(intent);
                // This screen closes as the customer form opens, so leaving the form does not come
                // back to the walk-in list.
                finish();
            }
        });
    }
}
