package com.torvelia.lua24htrungnam;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.torvelia.lua24htrungnam.base.SwipeBackBaseActivity;

import app.summary.AppSettings;

/**
 * Settings sub-screen for the length at which debt messages to SMS customers are split: 160,
 * 320 or 480 characters, or no limit (TYPE_CATSMS 1, 2, 3, and 0). A choice is kept at once.
 */
public class CaiDatDoDaiSmsActivity extends SwipeBackBaseActivity {
    RadioButton radio160, radio320, radio480, radioNoLimit;

    void bindType(RadioButton radio, final int type) {
        radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking a radio also fires this listener; only the newly checked one saves
                // its type.
                if (isChecked) {
                    AppSettings.setTypeCatSms(type, CaiDatDoDaiSmsActivity.this);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caidat_dodai_sms);
        setTitle(R.string.dodai_title);
        radio160 = findViewById(R.id.radio160);
        radio320 = findViewById(R.id.radio320);
        radio480 = findViewById(R.id.radio480);
        radioNoLimit = findViewById(R.id.radioKhongGioiHan);
        // Any stored value other than 1, 2 or 3 shows as no limit.
        switch (AppSettings.getTypeCatSms(this)) {
            case 1:
                radio160.setChecked(true);
                break;
            case 2:
                radio320.setChecked(true);
                break;
            case 3:
                radio480.setChecked(true);
                break;
            default:
                radioNoLimit.setChecked(true);
                break;
        }
        // Listeners are attached after the initial check so that showing the stored choice does
        // not save it again.
        bindType(radio160, 1);
        bindType(radio320, 2);
        bindType(radio480, 3);
        bindType(radioNoLimit, 0);
    }
}
