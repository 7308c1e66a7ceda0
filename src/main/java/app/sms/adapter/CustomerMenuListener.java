/*
 * Turns the key chosen in a customer row's popup into an action on that row's record, which it
 * reaches through the CustomerClickListener it was built with. "EDIT" opens ThemKhachHangActivity
 * with the record under the "data" extra, "DELETE" hands the record to the adapter's
 * deleteListener, and other keys do nothing.
 */
package app.sms.adapter;

import android.content.Intent;

import com.torvelia.lua24htrungnam.ThemKhachHangActivity;

import app.ui.StringCallback;

class CustomerMenuListener implements StringCallback {
    final CustomerClickListener clickListener;

    CustomerMenuListener(final CustomerClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onStringReceived(String s) {
        switch (s) {
            case "EDIT": {
                Intent editIntent = new Intent(clickListener.adapter.activity, ThemKhachHangActivity.class);
                editIntent.putExtra("data", clickListener.item);
                clickListener.adapter.activity.startActivity(editIntent);
                break;
            }
            case "DELETE": {
                // deleteListener is not null-checked here, so setDeleteListener must be called
                // before menu mode is used.
                clickListener.adapter.deleteListener.onItemSelected(clickListener.item);
                break;
            }
        }

    }
}
