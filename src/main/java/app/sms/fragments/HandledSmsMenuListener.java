package app.sms.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.appcompat.app.d_2;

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
		// "detail" is display-only text added by refreshList; removing it keeps it out of the
		// record passed on or saved.
		sr.remove("detail");
		switch (item.getOrder()) {
		// getOrder() matches the array index set in showItemMenu.
		case 0: { // Reprocessing
			Intent itx = new Intent(fragment.D1(), XuLyActivity.class);
			itx.putExtra("data", sr);
			fragment.v1(itx);
		} break;
		case 1:	{ // Delete
			// "Đồng ý" deletes through HandledSmsDeleteListener; "Đóng" only closes the dialog.
			d_2.a_2 builder = new d_2.a_2(fragment.D1());
			builder.q("Xác nhận");
	        builder.h("Bạn có chắc chắn muốn xóa tin nhắn này?");
	        builder.j("Đồng ý", new HandledSmsDeleteListener(this, sr));
	        builder.n("Đóng", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
	        builder.s();
		}break;
		}
		return true;
	}
}
