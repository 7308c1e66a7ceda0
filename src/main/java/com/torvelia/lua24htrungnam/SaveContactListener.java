/*
 * Saves currentRecord for the chosen recipient when the armed save button is clicked. It copies
 * the contact's id as uid, its name and the chosen number, which may be empty, then dismisses the
 * dialog and calls DbSupport.saveSmsNew.
 */
package com.torvelia.lua24htrungnam;

import android.view.View;

import app.db.DbSupport;

class SaveContactListener implements View.OnClickListener{
    final RecipientListener listener ;

    SaveContactListener(RecipientListener listener){
        this.listener = listener ;
    }
    @Override
    public void onClick(View v) {
        listener.activity.currentRecord.putString("uid",listener.record.getString("id",""));
        listener.activity.currentRecord.putString("name",listener.record.getString("name",""));
        listener.activity.currentRecord.putString("phoneNumber",listener.phone);
        listener.activity.showToast("Đã lưu");
        listener.dialog.dismiss();
        DbSupport.saveSmsNew(listener.activity.currentRecord,listener.record, listener.activity);
    }
}
