package com.torvelia.lua24htrungnam.home.canchuyen;

import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;

import com.torvelia.lua24htrungnam.R;

import app.model.SmsRecord;

/**
 * Arms the send button for the recipient whose option was checked; each option carries its own
 * number and contact.
 */
class RecipientCheckListener implements CompoundButton.OnCheckedChangeListener {
    final String phoneNumber;
    final SmsRecord record;
    final View view;
    final Dialog dialog;
    final ChiTietCanChuyenActivity activity;

    RecipientCheckListener(ChiTietCanChuyenActivity activity, View btnSend, SmsRecord photos, String tel, Dialog dlg) {
        this.view = btnSend;
        this.record = photos;
        this.phoneNumber = tel;
        this.dialog = dlg;
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // Unchecking does nothing, and the next checked option replaces the click listener, so the
        // last checked recipient is used.
        if (checked) {
            view.setBackgroundResource(R.drawable.bg_button_vang);
            view.setOnClickListener(new SendClickListener(this));
        }
    }
}
