/*
 * Handles a handled-list row's popup choice. It takes the record at the saved position and strips
 * its "detail" label. Order 0 reopens it in XuLyActivity as the "data" extra. Order 1 asks for
 * confirmation with the androidx AlertDialog, and "Đồng ý" runs HandledSmsDeleteListener with this
 * listener's fragment and position.
 */
package app.sms.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.appcompat.app.AlertDialog;

import app.model.SmsRecord;

import com.torvelia.lua24htrungnam.XuLyActivity;

class HandledSmsMenuListener implements PopupMenu.OnMenuItemClickListener {
	final int position;
	final HandledSmsFragment fragment;
	HandledSmsMenuListener(HandledSmsFragment fragment, int position) {
		this.position = position;
		this.fragment = fragment;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		final SmsRecord sr = fragment.adapter.getItem(position);
		// Removing the label added by refreshList keeps it out of both the extra and the saved
		// record.
		sr.remove("detail");
		switch (item.getOrder()) {
		case 0: { // Reprocessing
			Intent intent = new Intent(fragment.requireActivity(), XuLyActivity.class);
			intent.putExtra("data", sr);
			fragment.startActivity(intent);
		} break;
		case 1:	{ // Delete
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity());
			builder.setTitle("Xác nhận");
	        builder.setMessage("Bạn có chắc chắn muốn xóa tin nhắn này?");
	        builder.setPositiveButton("Đồng ý", new HandledSmsDeleteListener(this, sr));
	        builder.setNegativeButton("Đóng", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
	        builder.show();
		}break;
		}
		// True is returned for every order, so the popup click is always consumed.
		return true;
	}
}
