/*
 * Lists the SMS records from DbSupport.getTinTrongMessages, each labelled with its contact's name
 * and phone, and shows an empty-state text when there are none. Tapping a row opens a two-choice
 * popup handled by BlankSmsMenuListener, which reads this fragment's adapter. Receivers for
 * "change_tin_trong" and "change_type" reload the list; they are registered once in onCreateView
 * and unregistered in onDestroy. Because the view is cached in anchorView, a later onCreateView
 * returns early and registers nothing again.
 */
package app.sms.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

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

public class BlankSmsFragment extends BaseFragment {
	RecyclerView recyclerView;
	SmsDetailAdapter adapter;
	TextView emptyText;
	BroadcastReceiver finishReceiver;
	
	@SuppressLint("ValidFragment")
	public BlankSmsFragment() {}
	
	public void showItemMenu(View v, int position) {
		// Index order must match BlankSmsMenuListener's switch: 0 opens processing, 1 deletes.
		String[] arr = new String[]{"Xử lý tin này", "Xóa tin này"};
		PopupMenu popupMenu = new PopupMenu(requireActivity(), v);
        for (int i = 0; i < arr.length; i++) {
            // The order argument is the array index i, and the listener switches on getOrder, so
            // order 0 is the first string.
            popupMenu.getMenu().add(Menu.FIRST, i, i, arr[i]);
        }
        popupMenu.setOnMenuItemClickListener(new BlankSmsMenuListener(this, position));
        popupMenu.show();
    }
	
	void refreshList() {
		// Rebuilds the whole list on every call; the new list replaces the old one in the adapter.
		ArrayList<SmsRecord> records = DbSupport.getTinTrongMessages(requireActivity());
		for(int i = 0; i < records.size(); i++) {
			SmsRecord item = records.get(i);
			SmsRecord contact = DbSupport.getContactById(item.getString("uid", ""));
			// The contact is found through the record's "uid". For name "An", "detail" becomes
			// "An: " followed by what getFirstJsonElement returns for the phoneNumber string. A
			// missing name leaves just ": " and the phone.
			item.put("detail", contact.getString("name", "") + ": " + AppSettings.getFirstJsonElement(contact.getString("phoneNumber", "")));
		}
		adapter.setItems(records);
		// The empty text is visible only when the adapter holds zero items after setItems.
		emptyText.setVisibility((adapter.getItemCount() == 0) ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Reuse the view inflated earlier
		if(anchorView != null) return anchorView;
		// Uses the same layout as HandledSmsFragment; only the empty text set below differs.
		anchorView =  inflater.inflate(R.layout.fragment_duyettin_daxuly, container, false);
		emptyText = anchorView.findViewById(R.id.viewNodata);
		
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
		emptyText.setText(R.string.sms_duyet_tintrong);
		finishReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				refreshList();
			}
		};
		ReceiverHelper.registerReceiverSafely(getContext(), finishReceiver, "change_tin_trong");
		ReceiverHelper.registerReceiverSafely(getActivity(), smsReceiver, "change_type");
		// The first load must come after adapter and emptyText are assigned, since refreshList
		// uses both.
		refreshList();
		return anchorView;
	}
	
	/**
	 * A field initializer, so the same instance exists for both registration and onDestroy's
	 * unregister.
	 */
	BroadcastReceiver smsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			refreshList();
		}
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Must use getActivity(), the same context the receivers were registered on.
		ReceiverHelper.unregisterReceiverSafely(getActivity(), smsReceiver);
		ReceiverHelper.unregisterReceiverSafely(getActivity(), finishReceiver);
	}
}
