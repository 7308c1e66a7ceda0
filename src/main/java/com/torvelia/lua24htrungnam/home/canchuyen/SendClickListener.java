/*
 * Handles the armed send button: records the chosen id on the detail screen, builds the message
 * texts, and opens the send screen for a result.
 */
package com.torvelia.lua24htrungnam.home.canchuyen;

import android.content.Intent;
import android.view.View;

import app.summary.CanChuyenSupport;

class SendClickListener implements View.OnClickListener {
    final RecipientCheckListener recipientListener;

    SendClickListener(RecipientCheckListener recipientListener) {
        this.recipientListener = recipientListener;
    }

    @Override
    public void onClick(View v) {
        // The chosen recipient is the one whose messages are reloaded when the sending screen
        // returns.
        recipientListener.activity.selectedId = recipientListener.record.getString("id", "");
        // The texts depend on the detail screen's current tonMode, type and areaType as well as on
        // the record.
        recipientListener.activity.sendData = CanChuyenSupport.buildCanChuyenList(recipientListener.activity.tonMode, recipientListener.activity.type, recipientListener.activity.areaType, recipientListener.activity, recipientListener.record);
        Intent intent = new Intent(recipientListener.activity, SendSmsCanChuyenActivity.class);
        intent.putExtra("data", recipientListener.activity.sendData);
        // An empty number comes from the name-only radio button, so the whole record goes as
        // "contact" instead.
        if(!recipientListener.phoneNumber.isEmpty())  intent.putExtra("phoneNumber", recipientListener.phoneNumber);
        else  intent.putExtra("contact", recipientListener.record);
        // The detail screen handles the result by resultCode alone, so request code 1 is not
        // checked there.
        recipientListener.activity.startActivityForResult(intent, 1);
        recipientListener.dialog.dismiss();
    }
}
