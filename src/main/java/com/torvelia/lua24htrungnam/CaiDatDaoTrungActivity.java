package com.torvelia.lua24htrungnam;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.torvelia.lua24htrungnam.base.SwipeBackBaseActivity;

import app.summary.AppSettings;

/**
 * Settings sub-screen for the one option SettingActivity does not show, enableDa (đảo trùng);
 * the switch is kept at once.
 */
public class CaiDatDaoTrungActivity extends SwipeBackBaseActivity {
    Switch daoTrungSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caidat_daotrung);
        setTitle(R.string.daotrung_title);
        daoTrungSwitch = findViewById(R.id.swDaoTrung);
        // The stored value is set before the listener is attached, so showing it does not write it
        // back.
        daoTrungSwitch.setChecked(AppSettings.isEnableDa(this));
        daoTrungSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle is saved at once; the screen has no save button.
                AppSettings.setEnableDa(isChecked, CaiDatDaoTrungActivity.this);
            }
        });
    }
}
