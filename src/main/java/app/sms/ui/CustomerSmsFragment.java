/*
 * Shows the customer contacts that have messages on the date held in MainActivity.selectedDate,
 * and keeps that list current. reloadList refreshes the list, the empty view and a button that
 * jumps back to today. It runs once when the view is built and again whenever an update_count or
 * reload_sms broadcast arrives. Both receivers are registered after the first load in onCreateView
 * and unregistered in onDestroyView, so they only fire while the view exists. Tapping a row opens
 * ListSmsActivity with that record.
 */
package app.sms.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.DbSupport;
import app.summary.DateUtils;
import app.summary.ReceiverHelper;
import app.sms.adapter.CustomerAdapter;
import app.ui.BaseFragment;
import app.ui.ItemClickListener;

import com.torvelia.lua24htrungnam.CreateNewSmsActivity;
import com.torvelia.lua24htrungnam.ListSmsActivity;
import com.torvelia.lua24htrungnam.MainActivity;
import com.torvelia.lua24htrungnam.R;

import app.model.SmsRecord;

public class CustomerSmsFragment extends BaseFragment {

    RecyclerView recyclerView;
    CustomerAdapter adapter;
    View emptyView;
    @SuppressLint("ValidFragment")
    public CustomerSmsFragment() {

    }

    BroadcastReceiver updateCountReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("reloadInbox", "reload_sms home");
            reloadList();
        }
    };

    BroadcastReceiver reloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("reloadInbox", "reload_sms home");
            reloadList();
        }
    };

    View successButton;
    /**
     * onCreateView must assign successButton, adapter and emptyView before this runs, or it throws
     * NullPointerException. The button shows only when the selected date differs from today's date
     * string, because pressing it sets the date to today.
     */
    public void reloadList() {
        if (MainActivity.selectedDate.equals(DateUtils.currentDateString())) {
            successButton.setVisibility(View.GONE);
        } else successButton.setVisibility(View.VISIBLE);
        adapter.setItems(DbSupport.getContactsFromMessages(MainActivity.selectedDate));
        // This check comes after setItems, so the empty view reflects the rows just loaded for
        // that date.
        if (adapter.getItemCount() == 0)
            emptyView.setVisibility(View.VISIBLE);
        else emptyView.setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        anchorView = inflater.inflate(R.layout.fragment_quanly_tinnhan_khachhang, container, false);
        emptyView = anchorView.findViewById(R.id.viewNodata);
        // The add button opens the screen for typing a new message.
        anchorView.findViewById(R.id.btnAdd).setOnClickListener(v -> startActivity(new Intent(getContext(), CreateNewSmsActivity.class)));
        successButton = anchorView.findViewById(R.id.btnSuccess);
        adapter = new CustomerAdapter(getActivity());
        recyclerView = anchorView.findViewById(R.id.list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(SmsRecord smsRecord) {
                Intent intent = new Intent(getContext(), ListSmsActivity.class);
                // The whole record goes to the next screen under the key data.
                intent.putExtra("data", smsRecord);
                startActivity(intent);
            }
        });
        successButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the shared date to today and broadcasts update_date for other receivers.
                // The reload that follows also hides this button, since the dates now match.
                MainActivity.selectedDate = DateUtils.currentDateString();
                sendBroadcastAction("update_date");
                reloadList();
            }
        });
        // The first load runs after every view it touches has been assigned and before the
        // receivers are registered.
        reloadList();
        ReceiverHelper.registerReceiverSafely(getContext(),updateCountReceiver, "update_count");
        ReceiverHelper.registerReceiverSafely(getContext(),reloadReceiver, "reload_sms");
        return anchorView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ReceiverHelper.unregisterReceiverSafely(getContext(), updateCountReceiver);
        ReceiverHelper.unregisterReceiverSafely(getContext(), reloadReceiver);
    }

}
