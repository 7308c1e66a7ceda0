/*
 * Reacts to a recipient button being checked in the dialog from showRecipientDialog by choosing
 * the record's direction from the contact's typeSms and enabling the save button. Each button has
 * its own instance holding its contact, its number and the shared dialog views, and
 * SaveContactListener reads these back when saving.
 */
package com.torvelia.lua24htrungnam;

import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import app.model.SmsRecord;

class RecipientListener implements CompoundButton.OnCheckedChangeListener{
    final SmsRecord record;
    final View layoutTypeSMS;
    final RadioButton tinDi;
    final TextView btnSend;
    final String phone;
    final Dialog dialog;
    final CreateNewSmsActivity activity ;

    RecipientListener(CreateNewSmsActivity activity, SmsRecord record, View layoutTypeSMS, RadioButton tinDi, TextView btnSend, String phone, Dialog dialog) {
        this.record = record;
        this.layoutTypeSMS = layoutTypeSMS;
        this.tinDi = tinDi;
        this.btnSend = btnSend;
        this.phone = phone;
        this.dialog = dialog;
        this.activity = activity ;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // typeSms 1 or 2 fixes the direction and hides the choice, and INVISIBLE keeps its
            // space. Value 3 shows the choice and checks tinDi, whose listener sets type 2. Other
            // values leave type unchanged.
            int typeSMS = record.getInt("typeSms");
            switch (typeSMS) {
                case 1:// chỉ được là tin đến
                    layoutTypeSMS.setVisibility(View.INVISIBLE);
                    activity.currentRecord.putInt("type",1) ;
                    break;
                case 2:// chỉ được là tin đi
                    layoutTypeSMS.setVisibility(View.INVISIBLE);
                    activity.currentRecord.putInt("type",2) ;
                    break;
                case 3:// được cả tin đến và tin đi
                    layoutTypeSMS.setVisibility(View.VISIBLE);
                    tinDi.setChecked(true);
                    break;
            }
            btnSend.setBackgroundResource(R.drawable.bg_button_vang);
            btnSend.setOnClickListener(new SaveContactListener(this));
        }
    }
}
