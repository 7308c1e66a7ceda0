/*
 * Handles a choice in a blank-list row's popup. It takes the record at the saved position and
 * drops its "detail" key. Order 0 starts XuLyActivity with the record as the "data" extra. Order 1
 * asks for confirmation, and "Đồng ý" runs BlankSmsDeleteListener with this listener's fragment
 * and position.
 */
package app.sms.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import app.model.SmsRecord;

import com.torvelia.lua24htrungnam.XuLyActivity;

class BlankSmsMenuListener implements PopupMenu.OnMenuItemClickListener {
	final int position;
	final BlankSmsFragment fragment;
	BlankSmsMenuListener(BlankSmsFragment fragment, int position) {
		this.position = position;
		this.fragment = fragment;
	}
	
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		final SmsRecord sr = fragment.adapter.getItem(position);
		// "detail" is the label refreshList added; removing it keeps it out of the extra and the
		// saved record.
		sr.remove("detail");
        switch (item.getOrder()) {
		case 0: {
			Intent intent = new Intent(fragment.requireActivity(), XuLyActivity.class);
			intent.putExtra("data", sr);
			fragment.startActivity(intent);
		}break;
		case 1:	{
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireActivity());
			builder.setTitle("Xác nhận");
	        builder.setMessage("Bạn có chắc chắn muốn xóa tin nhắn này?");
	        builder.setNegativeButton("Đồng ý", new BlankSmsDeleteListener(this, sr));
	        // "Đóng" only closes the dialog.
	        builder.setPositiveButton("Đóng", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
	        builder.show();
		}break;
		}
		// Returns true for every order, including unmatched ones, so the click always counts as
		// handled.
		return true;
	}
}
