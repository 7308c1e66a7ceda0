/*
 * Screen where the user ticks which of eight options to include and enters a value for each, then
 * opens the detail screen for the chosen region. Each option checkbox stores its state through
 * CanChuyenSupport when it changes and calls syncCheckboxes. syncCheckboxes shows or hides that
 * option's input block, keeps the select-all box consistent and enables submit only while
 * something is ticked. Field values are restored from storage in onCreate and written back by
 * saveInputs just before navigation. Choosing north disables and clears DaXien, and the default
 * region follows the time of day.
 */
package com.torvelia.lua24htrungnam.home.canchuyen;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import app.summary.AppSettings;

import app.summary.CanChuyenSupport;

import com.torvelia.lua24htrungnam.R;
import com.torvelia.lua24htrungnam.base.SwipeBackBaseActivity;

import app.log.ActivityLogHelper;

import java.util.Calendar;

public class CanChuyenMaxActivity extends SwipeBackBaseActivity {
    View containerXiuChu;
    CheckBox checkXiuChu;
    EditText inputXiuChu;
    TextView guideButton;
    View guideLayout;
    View containerBao2;
    View containerBao3;
    View containerBao4;
    View containerDauDuoi;
    View containerDuoi4;
    View containerDaThang;
    View containerDaXien;
    CheckBox checkBao2;
    CheckBox checkBao3;
    CheckBox checkBao4;
    EditText inputBao2;
    EditText inputBao3;
    EditText inputBao4;
    EditText inputDauDuoi;
    EditText inputDuoi4;
    EditText inputDaThang;
    EditText inputDaXien;
    View submitButton;
    CheckBox checkDauDuoi;
    CheckBox checkDuoi4;
    CheckBox checkDaThang;
    CheckBox checkDaXien;
    CheckBox checkAll;
    RadioButton radioMienBac;
    RadioButton radioMienTrung;
    RadioButton radioMienNam;
    /**
     * Raised by syncCheckboxes while it writes checkAll, so the checkAll listener can tell that
     * update from a user tap and skip cascading to every option.
     */
    boolean updatingChecks = false;

    public void openDetailActivity() {
        try {
            // Logging failures are ignored so they cannot block navigation.
            ActivityLogHelper.logActivity(this);
        } catch (Exception e) {
        }
        // Saving first keeps stored values in step with the fields when the detail screen starts.
        saveInputs();
        // region type: 0 = south, 1 = central, 2 = north
        int type = 0;
        if (radioMienTrung.isChecked()) {
            type = 1;
        }
        // Tested after central, so north wins if both were ever ticked. With neither ticked, type
        // stays 0.
        if (radioMienBac.isChecked()) {
            type = 2;
        }
        Intent intent = new Intent(this, ChiTietCanChuyenActivity.class);
        intent.putExtra("isChonCan", true);
        intent.putExtra("typeKhuVuc", type);
        startActivity(intent);
    }

    public void syncCheckboxes() {
        // Each option's input block is visible exactly while its checkbox is ticked.
        containerDauDuoi.setVisibility(checkDauDuoi.isChecked() ? View.VISIBLE : View.GONE);
        containerBao2.setVisibility(checkBao2.isChecked() ? View.VISIBLE : View.GONE);
        containerBao3.setVisibility(checkBao3.isChecked() ? View.VISIBLE : View.GONE);
        containerBao4.setVisibility(checkBao4.isChecked() ? View.VISIBLE : View.GONE);
        containerDuoi4.setVisibility(checkDuoi4.isChecked() ? View.VISIBLE : View.GONE);

        containerXiuChu.setVisibility(checkXiuChu.isChecked() ? View.VISIBLE : View.GONE);

        containerDaThang.setVisibility(checkDaThang.isChecked() ? View.VISIBLE : View.GONE);
        containerDaXien.setVisibility(checkDaXien.isChecked() ? View.VISIBLE : View.GONE);

        // The flag goes up before setChecked because setting checkAll fires its listener
        // synchronously. Without it, unticking one option would make the listener untick all the
        // others.
        updatingChecks = true;
        // checkAll is ticked only when all eight option boxes are ticked, DaXien aside while north
        // has disabled it; the same test in onCreate leaves out XiuChu.
        if (checkBao2.isChecked() && checkBao3.isChecked() && checkBao4.isChecked() && checkDauDuoi.isChecked() && checkDuoi4.isChecked() && checkDaThang.isChecked() && (checkDaXien.isChecked() || !checkDaXien.isEnabled()) && checkXiuChu.isChecked()) {
            checkAll.setChecked(true);
        } else {
            checkAll.setChecked(false);
        }
        updatingChecks = false;
        // Submit stays enabled while at least one of the eight options is ticked and is greyed out
        // when none are.
        submitButton.setEnabled((checkBao2.isChecked() || checkBao3.isChecked() || checkBao4.isChecked() || checkDauDuoi.isChecked() || checkDuoi4.isChecked() || checkXiuChu.isChecked() || checkDaThang.isChecked() || checkDaXien.isChecked()));

    }

    public void restoreInputs() {
        inputBao2.setText(CanChuyenSupport.getMaxCanChuyenBao2(this));
        inputBao3.setText(CanChuyenSupport.getMaxCanChuyenBao3(this));
        inputBao4.setText(CanChuyenSupport.getMaxCanChuyenBao4(this));

        inputDauDuoi.setText(CanChuyenSupport.getMaxCanChuyenDauDuoi(this));
        inputDuoi4.setText(CanChuyenSupport.getMaxCanChuyenDuoi4(this));

        inputXiuChu.setText(CanChuyenSupport.getMaxCanChuyenXiuChu(this));

        inputDaThang.setText(CanChuyenSupport.getMaxCanChuyenDaThang(this));
        inputDaXien.setText(CanChuyenSupport.getMaxCanChuyenDaXien(this));
    }

    public void selectDefaultRadio() {
        // Picks the region from the local clock: 16:36 to 17:29 gives central, 17:36 to 18:29
        // gives north, and any other time gives south. At 17:32 neither window matches, because
        // minutes 30 to 35 are excluded, so south is chosen.
        Calendar calendar = Calendar.getInstance();
        int gio = calendar.get(Calendar.HOUR_OF_DAY);
        int phut = calendar.get(Calendar.MINUTE);
        if ((gio == 16 && phut > 35) || (gio == 17 && phut < 30)) {
            radioMienTrung.setChecked(true);
        } else if ((gio == 17 && phut > 35) || (gio == 18 && phut < 30)) {
            radioMienBac.setChecked(true);
        } else {
            radioMienNam.setChecked(true);
        }

    }

    /**
     * Values are stored with AppSettings.digitsOrDefault applied, which strips the display
     * formatting added by the text watchers.
     */
    public void saveInputs() {
        CanChuyenSupport.setMaxCanChuyenBao2(this, AppSettings.digitsOrDefault(inputBao2.getText().toString(), ""));
        CanChuyenSupport.setMaxCanChuyenBao3(this, AppSettings.digitsOrDefault(inputBao3.getText().toString(), ""));
        CanChuyenSupport.setMaxCanChuyenBao4(this, AppSettings.digitsOrDefault(inputBao4.getText().toString(), ""));

        CanChuyenSupport.setMaxCanChuyenDauDuoi(this, AppSettings.digitsOrDefault(inputDauDuoi.getText().toString(), ""));
        CanChuyenSupport.setMaxCanChuyenDuoi4(this, AppSettings.digitsOrDefault(inputDuoi4.getText().toString(), ""));
        CanChuyenSupport.setMaxCanChuyenXiuChu(this, AppSettings.digitsOrDefault(inputXiuChu.getText().toString(), ""));

        CanChuyenSupport.setMaxCanChuyenDaThang(this, AppSettings.digitsOrDefault(inputDaThang.getText().toString(), ""));
        CanChuyenSupport.setMaxCanChuyenDaXien(this, AppSettings.digitsOrDefault(inputDaXien.getText().toString(), ""));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Goes through the base setContentView, so this layout sits inside the swipe-back shell
        // and gets an up button if it contains a toolbar.
        setContentView(R.layout.activity_canchuyen_max);

        checkAll = (CheckBox) findViewById(R.id.cbAll);
        checkBao2 = (CheckBox) findViewById(R.id.cbBao2);
        checkBao3 = (CheckBox) findViewById(R.id.cbBao3);
        checkBao4 = (CheckBox) findViewById(R.id.cbBao4);

        checkDuoi4 = (CheckBox) findViewById(R.id.cbDuoi4);
        checkDaThang = (CheckBox) findViewById(R.id.cbDaThang);
        checkDaXien = (CheckBox) findViewById(R.id.cbDaXien);
        checkDauDuoi = (CheckBox) findViewById(R.id.cbDauDuoi);
        checkXiuChu = (CheckBox) findViewById(R.id.cbXiuChu);


        radioMienNam = (RadioButton) findViewById(R.id.radioCanMN);
        radioMienTrung = (RadioButton) findViewById(R.id.radioCanMT);
        radioMienBac = (RadioButton) findViewById(R.id.radioCanMB);

        containerDauDuoi = findViewById(R.id.layoutDauDuoi);
        containerBao2 = findViewById(R.id.layoutBao2);
        containerBao3 = findViewById(R.id.layoutBao3);
        containerBao4 = findViewById(R.id.layoutBao4);
        containerDuoi4 = findViewById(R.id.layoutDuoi4);
        containerXiuChu = findViewById(R.id.layoutXiuChu);

        containerDaThang = findViewById(R.id.layoutDaThang);
        containerDaXien = findViewById(R.id.layoutDaXien);

        inputDauDuoi = (EditText) findViewById(R.id.edtCanChuyenDauDuoi);
        inputBao2 = (EditText) findViewById(R.id.edtCanChuyenBao2);
        inputBao3 = (EditText) findViewById(R.id.edtCanChuyenBao3);
        inputBao4 = (EditText) findViewById(R.id.edtCanChuyenBao4);
        inputDuoi4 = (EditText) findViewById(R.id.edtCanChuyenDuoi4);
        inputXiuChu = (EditText) findViewById(R.id.edtCanChuyenXiuChu);

        inputDaThang = (EditText) findViewById(R.id.edtCanChuyenDaThang);
        inputDaXien = (EditText) findViewById(R.id.edtCanChuyenDaXien);
        submitButton = findViewById(R.id.btnCanChuyen);
        guideLayout = findViewById(R.id.layoutHuongDan);
        guideButton = (TextView) findViewById(R.id.btnHuongDan);
        // The red guide label shows >> while the guide is hidden and << while it is shown. Each
        // tap flips both the label and the guide's visibility.
        guideButton.setText(Html.fromHtml("<font color='#FF0000'>Hướng dẫn >></font>"));
        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (guideLayout.getVisibility() == View.VISIBLE) {
                    guideButton.setText(Html.fromHtml("<font color='#FF0000'>Hướng dẫn >></font>"));
                    guideLayout.setVisibility(View.GONE);
                } else {
                    guideLayout.setVisibility(View.VISIBLE);
                    guideButton.setText(Html.fromHtml("<font color='#FF0000'>Hướng dẫn << </font>"));
                }
            }
        });
        // The watchers are attached before restoreInputs runs, so restored values pass through the
        // same watchers as typed ones.
        inputDauDuoi.addTextChangedListener(AppSettings.createPriceWatcher(inputDauDuoi, ""));
        inputBao2.addTextChangedListener(AppSettings.createPriceWatcher(inputBao2, ""));
        inputBao3.addTextChangedListener(AppSettings.createPriceWatcher(inputBao3, ""));
        inputBao4.addTextChangedListener(AppSettings.createPriceWatcher(inputBao4, ""));
        inputDuoi4.addTextChangedListener(AppSettings.createPriceWatcher(inputDuoi4, ""));
        inputXiuChu.addTextChangedListener(AppSettings.createPriceWatcher(inputXiuChu, ""));
        inputDaThang.addTextChangedListener(AppSettings.createPriceWatcher(inputDaThang, ""));
        inputDaXien.addTextChangedListener(AppSettings.createPriceWatcher(inputDaXien, ""));


        // Stored ticked states are applied before any listener exists, so these calls neither
        // write back to storage nor trigger syncCheckboxes.
        checkBao2.setChecked(CanChuyenSupport.isCbCanChuyenBao2(this));
        checkBao3.setChecked(CanChuyenSupport.isCbCanChuyenBao3(this));
        checkBao4.setChecked(CanChuyenSupport.isCbCanChuyenBao4(this));


        checkDauDuoi.setChecked(CanChuyenSupport.isCbCanChuyenDauDuoi(this));
        checkDuoi4.setChecked(CanChuyenSupport.isCbCanChuyenDuoi4(this));
        checkXiuChu.setChecked(CanChuyenSupport.isCbCanChuyenXiuChu(this));

        checkDaThang.setChecked(CanChuyenSupport.isCbCanChuyenDaThang(this));
        checkDaXien.setChecked(CanChuyenSupport.isCbCanChuyenDaXien(this));

        // checkAll is likewise set while it has no listener, so this cannot cascade to the
        // options.
        checkAll.setChecked(checkBao2.isChecked() && checkBao3.isChecked() && checkBao4.isChecked() && checkDauDuoi.isChecked() && checkDuoi4.isChecked() && checkDaThang.isChecked() && checkDaXien.isChecked());

        // Each option listener stores its new state at once and then resyncs the screen, and the
        // other seven options follow the same pattern.
        checkBao2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                CanChuyenSupport.setCbCanChuyenBao2(CanChuyenMaxActivity.this, isChecked);
                syncCheckboxes();
            }
        });
        checkBao3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                CanChuyenSupport.setCbCanChuyenBao3(CanChuyenMaxActivity.this, isChecked);
                syncCheckboxes();
            }
        });
        checkBao4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                CanChuyenSupport.setCbCanChuyenBao4(CanChuyenMaxActivity.this, isChecked);
                syncCheckboxes();
            }
        });

        checkDauDuoi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                CanChuyenSupport.setCbCanChuyenDauDuoi(CanChuyenMaxActivity.this, isChecked);
                syncCheckboxes();
            }
        });

        checkDuoi4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                CanChuyenSupport.setCbCanChuyenDuoi4(CanChuyenMaxActivity.this, isChecked);
                syncCheckboxes();
            }
        });

        checkDaThang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                CanChuyenSupport.setCbCanChuyenDaThang(CanChuyenMaxActivity.this, isChecked);
                syncCheckboxes();
            }
        });
        checkDaXien.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                CanChuyenSupport.setCbCanChuyenDaXien(CanChuyenMaxActivity.this, isChecked);
                syncCheckboxes();
            }
        });

        checkXiuChu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                CanChuyenSupport.setCbCanChuyenXiuChu(CanChuyenMaxActivity.this, isChecked);
                syncCheckboxes();
            }
        });
        // Ticking north unticks DaXien, and DaXien's own listener then stores false and resyncs.
        // Leaving north re-enables the box but does not tick it again.
        radioMienBac.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    checkDaXien.setChecked(false);
                }
                checkDaXien.setEnabled(!isChecked);
            }
        });

        checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Ignores the changes that syncCheckboxes makes itself.
                if (updatingChecks) {
                    return;
                }
                // Each setChecked fires that option's listener, which stores the state and calls
                // syncCheckboxes. When checkAll is ticked with everything unticked, the sync after
                // Bao2 finds seven options still unticked and quietly sets checkAll false. The
                // loop still uses isChecked, and the last sync ticks checkAll again.
                checkBao2.setChecked(isChecked);
                checkBao3.setChecked(isChecked);
                checkBao4.setChecked(isChecked);
                checkDuoi4.setChecked(isChecked);
                checkDauDuoi.setChecked(isChecked);
                checkDaThang.setChecked(isChecked);
                // DaXien is left unticked while north has disabled it.
                checkDaXien.setChecked(isChecked && checkDaXien.isEnabled());
                checkXiuChu.setChecked(isChecked);
                // This closing sync covers options whose state did not change, since setChecked
                // with an unchanged value fires no listener.
                syncCheckboxes();
            }
        });
        // With listeners attached, this sets visibility and submit state for the restored ticks.
        // It also recomputes checkAll with the full test, replacing the value set above.
        syncCheckboxes();
        setTitle("Giữ lại lớn nhất");
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDetailActivity();
            }
        });
        // Restores the field values after the watchers and listeners are in place.
        restoreInputs();
        // Runs last, so a north default disables and clears DaXien through the region listener
        // above.
        selectDefaultRadio();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
