/*
 * Arms the type dialog's save button when a radio button is checked: it restyles the button and
 * attaches a DialogDismissListener holding this listener's type, so the last checked button
 * decides the reported value.
 */
package app.sms.fragments;

import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.torvelia.lua24htrungnam.R;

import app.ui.IntListener;

class SmsTypeCheckListener implements CompoundButton.OnCheckedChangeListener {
    final Dialog dialog;
    final int type;
    final IntListener listener;
    final TextView view;

    SmsTypeCheckListener(PendingSmsFragment fragment, TextView textView, IntListener intListener, int smsType, Dialog dialog) {
        this.view = textView;
        this.listener = intListener;
        this.type = smsType;
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Unchecking does nothing; checking another button replaces the save button's click
        // listener with its own.
        if (isChecked) {
            view.setBackgroundResource(R.drawable.bg_button_vang);
            view.setOnClickListener(new DialogDismissListener(this));
        }
    }
}
