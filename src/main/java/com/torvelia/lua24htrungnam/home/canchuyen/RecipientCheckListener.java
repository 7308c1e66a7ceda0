/*
 * Remembers the recipient behind one radio button and, when that button becomes checked, turns the
 * dialog's send button active and binds it to a SendClickListener for this recipient.
 */
package com.torvelia.lua24htrungnam.home.canchuyen;

import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;

import com.torvelia.lua24htrungnam.R;

import app.model.SmsRecord;

class RecipientCheckListener implements CompoundButton.OnCheckedChangeListener {
    final String phoneNumber;
    final SmsRecord record;
    final View sendButton;
    final Dialog dialog;
    final ChiTietCanChuyenActivity activity;

    RecipientCheckListener(ChiTietCanChuyenActivity activity, View sendButton, SmsRecord record, String phoneNumber, Dialog dialog) {
        this.sendButton = sendButton;
        this.record = record;
        this.phoneNumber = phoneNumber;
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Unchecking does nothing. Because the group checks one button at a time, the most
        // recently checked button's listener is the one left on the send button.
        if (checked) {
            sendButton.setBackgroundResource(R.drawable.bg_button_vang);
            sendButton.setOnClickListener(new SendClickListener(this));
        }
    }
}
