/*
 * Lists the processed SMS records from DbSupport.getProcessedMessages, labelling each with its
 * contact's name and phone. It shows an empty view when there are none. Tapping a row opens a
 * popup handled by HandledSmsMenuListener, which reads this fragment's adapter. Receivers for
 * "change_tin_da_xuly" and "change_type" reload the list; they are registered once in onCreateView
 * and unregistered in onDestroy.
 */
package app.sms.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.DbSupport;
import app.sms.adapter.SmsDetailAdapter;
import app.model.SmsRecord;
import app.summary.AppSettings;
import app.summary.ReceiverHelper;
import app.ui.BaseFragment;
import app.ui.ViewSelectListener;

import com.torvelia.lua24htrungnam.R;

import java.util.ArrayList;

public class HandledSmsFragment extends BaseFragment {
	RecyclerView recyclerView;
	SmsDetailAdapter adapter;
	View emptyView;
	BroadcastReceiver finishReceiver;
	
	@SuppressLint("ValidFragment")
	public HandledSmsFragment() {
		
	}
	
	public void showItemMenu(View v, int position) {
		String[] arr = new String[]{"Xử lý lại tin này", "Xóa tin này"};
		PopupMenu popupMenu = new PopupMenu(requireActivity(), v);
        for (int i = 0; i < arr.length; i++) {
            // Item order equals the index, matching the listener's switch: 0 reprocesses, 1
            // deletes.
            popupMenu.getMenu().add(Menu.FIRST, i, i, arr[i]);
        }
        popupMenu.setOnMenuItemClickListener(new HandledSmsMenuListener(this, position));
        popupMenu.show();
    }
	
	void refreshList() {
		Log.d("loadData", "Đã xu ly");
		// Each call reloads the full set and replaces the adapter's items.
		ArrayList<SmsRecord> records = DbSupport.getProcessedMessages(requireActivity());
		for(int i = 0; i < records.size(); i++) {
			SmsRecord item = records.get(i);
			SmsRecord contact = DbSupport.getContactById(item.getString("uid", ""));
			// The contact is looked up by the record's "uid". The label is name, ": ", then
			// getFirstJsonElement of phoneNumber, with "" for either missing value.
			item.put("detail", contact.getString("name", "") + ": " + AppSettings.getFirstJsonElement(contact.getString("phoneNumber", "")));
		}
		adapter.setItems(records);
		// The empty view shows only when the adapter has zero items.
		emptyView.setVisibility((adapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuse the view inflated earlier
		if(anchorView != null) return anchorView;
		// Shares its layout with BlankSmsFragment. No empty text is set here, so the view keeps
		// what the layout defines.
		anchorView =  inflater.inflate(R.layout.fragment_duyettin_daxuly, container, false);
		emptyView = anchorView.findViewById(R.id.viewNodata);
		
		adapter = new SmsDetailAdapter(requireActivity());
		recyclerView = anchorView.findViewById(R.id.list);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
		recyclerView.setAdapter(adapter);
		adapter.setItemClickListener(new ViewSelectListener() {
			@Override
			public void onViewSelected(View v, int position) {
				showItemMenu(v, position);
			}
		});
		finishReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshList();
			}
		};
		ReceiverHelper.registerReceiverSafely(getContext(), finishReceiver, "change_tin_da_xuly");
		// smsReceiver is a field so onDestroy can unregister it from the same getActivity() context.
		ReceiverHelper.registerReceiverSafely(getActivity(), smsReceiver, "change_type");
		// The first load runs after adapter and emptyView exist, because refreshList uses both.
		refreshList();
		return anchorView;
	}
	
	BroadcastReceiver smsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshList();
		}
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters with getActivity(), the context smsReceiver was registered on.
		ReceiverHelper.unregisterReceiverSafely(getActivity(), smsReceiver);
		ReceiverHelper.unregisterReceiverSafely(getActivity(), finishReceiver);
	}
}
