/*
 * Shows and edits the app's settings: a main station and three sub stations for each of seven day
 * groups, six pairs of radio buttons and two switches. onCreate loads every stored value from
 * RegionSchedule and AppSettings into the views, binds a station menu to each station view, and
 * only then attaches listeners. Each radio pair writes its setting as soon as one of its buttons
 * becomes checked. The station texts and the two switches are written only by saveSettings, which
 * checks every day group first and writes nothing unless all of them pass. Three more buttons open
 * other settings screens.
 */
package com.torvelia.lua24htrungnam;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;

import app.summary.AppSettings;
import app.summary.MenuHelper;
import app.summary.RegionSchedule;

import app.ui.ItemClickListener;

import app.model.SmsRecord;

import com.torvelia.lua24htrungnam.base.SwipeBackBaseActivity;

public class SettingActivity extends SwipeBackBaseActivity {
    /**
     * Views that open other screens, plus the save button; every view field is looked up in
     * onCreate, so all of them are null until it runs.
     */
    View saveButton;
    View smsLengthButton;
    View duplicateButton;
    View passwordButton;
    /**
     * These two are read only at save time by saveSettings; their change listeners in onCreate
     * just recolour the switch track.
     */
    SwitchButton duplicateSmsSwitch;
    SwitchButton acceptBetSwitch;
    /**
     * Each pair here stands for one boolean setting. On load, the button that matches the stored
     * value is checked, and a button's listener writes the setting only when that button becomes
     * checked.
     */
    RadioButton radioDaiChinh, radioDaiMB,
            radioBatBuoc, radioKhongCan,
            radioBBao, radioBDuoi,
            radioCBao, radioCDuoi,
            radioDcDaiChinh, radioDcDauDuoi,
            radioCat, radioKhongCat;
    /**
     * Main-station views, one per day group, with suffixes 2 to 8. Each shows the chosen station
     * id or the placeholder CHỌN, and its text is what saveSettings reads and stores.
     */
    TextView mainStation2;
    TextView mainStation3;
    TextView mainStation4;
    TextView mainStation5;
    TextView mainStation6;
    TextView mainStation7;
    TextView mainStation8;
    /**
     * Three sub-station views per day group. The first digit matches the main-station field of the
     * same group, so subStation21 to subStation23 go with mainStation2 in both loading and saving.
     */
    TextView subStation21, subStation22, subStation23;
    TextView subStation31, subStation32, subStation33;
    TextView subStation41, subStation42, subStation43;
    TextView subStation51, subStation52, subStation53;
    TextView subStation61, subStation62, subStation63;
    TextView subStation71, subStation72, subStation73;
    TextView subStation81, subStation82, subStation83;

    /**
     * Returns true when a sub value repeats the main value or an earlier sub value, skipping subs
     * left at CHỌN. It builds a string of the values seen so far, each wrapped in '#', and tests
     * each next value with contains. Matching is therefore by substring: with main "AB" and sub1
     * "B", "#AB#" contains "B" and the result is true. The main value itself is not tested here;
     * saveSettings checks it for empty or CHỌN first.
     */
    public boolean isDuplicate(String main, String sub1, String sub2, String sub3) {
        String listSub = "#" + main + "#";
        // An empty sub value is contained in any string, and since it is not CHỌN it counts as a
        // repeat. bindStationPicker turns empty text into CHỌN, which is what lets unset sub
        // pickers pass.
        if (listSub.contains(sub1)) {
            if (!sub1.equals("CHỌN")) {
                return true;
            }
        }
        // Appending a CHỌN value is harmless because later CHỌN values are skipped. Example: main
        // X, sub1 Y, sub2 CHỌN and sub3 Y build "#X##Y##CHỌN#" before the last test, which finds Y
        // and returns true.
        listSub = listSub + "#" + sub1 + "#";
        if (listSub.contains(sub2)) {
            if (!sub2.equals("CHỌN")) {
                return true;
            }
        }
        listSub = listSub + "#" + sub2 + "#";
        if (listSub.contains(sub3)) {
            if (!sub3.equals("CHỌN")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads all 28 station texts, then checks the day groups in order and stops at the first
     * failure. One toast shows either that failure's message or the success text. Local names are
     * offset by one from the field names: ms1 holds mainStation2, ms7 holds mainStation8, ms11
     * holds subStation21 and ms71 holds subStation81.
     */
    public void saveSettings() {
        String ms1 = mainStation2.getText().toString();
        String ms2 = mainStation3.getText().toString();
        String ms3 = mainStation4.getText().toString();
        String ms4 = mainStation5.getText().toString();
        String ms5 = mainStation6.getText().toString();
        String ms6 = mainStation7.getText().toString();
        String ms7 = mainStation8.getText().toString();

        String ms11 = subStation21.getText().toString();
        String ms12 = subStation22.getText().toString();
        String ms13 = subStation23.getText().toString();

        String ms21 = subStation31.getText().toString();
        String ms22 = subStation32.getText().toString();
        String ms23 = subStation33.getText().toString();

        String ms31 = subStation41.getText().toString();
        String ms32 = subStation42.getText().toString();
        String ms33 = subStation43.getText().toString();

        String ms41 = subStation51.getText().toString();
        String ms42 = subStation52.getText().toString();
        String ms43 = subStation53.getText().toString();

        String ms51 = subStation61.getText().toString();
        String ms52 = subStation62.getText().toString();
        String ms53 = subStation63.getText().toString();

        String ms61 = subStation71.getText().toString();
        String ms62 = subStation72.getText().toString();
        String ms63 = subStation73.getText().toString();

        String ms71 = subStation81.getText().toString();
        String ms72 = subStation82.getText().toString();
        String ms73 = subStation83.getText().toString();

        String message = "";
        // The empty check must come before isDuplicate for each day, so a missing main station,
        // empty or still the "CHỌN" placeholder, is reported rather than a repeat.
        if (ms1.isEmpty() || ms1.equals("CHỌN")) {
            message = "Thứ 2 chưa chọn đài chính!";
        } else if (isDuplicate(ms1, ms11, ms12, ms13)) {
            message = "Đài chính và các đài phụ thứ 2 không được trùng nhau!";
        } else if (ms2.isEmpty() || ms2.equals("CHỌN")) {
            message = "Thứ 3 chưa chọn đài chính!";
        } else if (isDuplicate(ms2, ms21, ms22, ms23)) {
            message = "Đài chính và các đài phụ thứ 3 không được trùng nhau!";
        } else if (ms3.isEmpty() || ms3.equals("CHỌN")) {
            message = "Thứ 4 chưa chọn đài chính!";
        } else if (isDuplicate(ms3, ms31, ms32, ms33)) {
            message = "Đài chính và các đài phụ thứ 4 không được trùng nhau!";
        } else if (ms4.isEmpty() || ms4.equals("CHỌN")) {
            message = "Thứ 5 chưa chọn đài chính!";
        } else if (isDuplicate(ms4, ms41, ms42, ms43)) {
            message = "Đài chính và các đài phụ thứ 5 không được trùng nhau!";
        } else if (ms5.isEmpty() || ms5.equals("CHỌN")) {
            message = "Thứ 6 chưa chọn đài chính!";
        } else if (isDuplicate(ms5, ms51, ms52, ms53)) {
            message = "Đài chính và các đài phụ thứ 6 không được trùng nhau!";
        } else if (ms6.isEmpty() || ms6.equals("CHỌN")) {
            message = "Thứ 7 chưa chọn đài chính!";
        } else if (isDuplicate(ms6, ms61, ms62, ms63)) {
            message = "Đài chính và các đài phụ thứ 7 không được trùng nhau!";
        } else if (ms7.isEmpty() || ms7.equals("CHỌN")) {
            message = "Chủ nhật chưa chọn đài chính!";
        } else if (isDuplicate(ms7, ms71, ms72, ms73)) {
            message = "Đài chính và các đài phụ thứ chủ nhật không được trùng nhau!";
        } else {
            // Each value goes back to the setter that matches the field it was read from: ms1,
            // from mainStation2, goes to setDaiChinh2, and ms7, from mainStation8, goes to
            // setDaiChinh8. Mixing up the offset here would store one day's station under another
            // day.
            RegionSchedule.setDaiChinh2(this, ms1); //2
            RegionSchedule.setDaiChinh3(this, ms2); //3
            RegionSchedule.setDaiChinh4(this, ms3); //4
            RegionSchedule.setDaiChinh5(this, ms4); //5
            RegionSchedule.setDaiChinh6(this, ms5); //6
            RegionSchedule.setDaiChinh7(this, ms6); //7
            RegionSchedule.setDaiChinh8(this, ms7);

            RegionSchedule.setDaiPhu21(this, ms11);
            RegionSchedule.setDaiPhu22(this, ms12);
            RegionSchedule.setDaiPhu23(this, ms13);

            RegionSchedule.setDaiPhu31(this, ms21);
            RegionSchedule.setDaiPhu32(this, ms22);
            RegionSchedule.setDaiPhu33(this, ms23);

            RegionSchedule.setDaiPhu41(this, ms31);
            RegionSchedule.setDaiPhu42(this, ms32);
            RegionSchedule.setDaiPhu43(this, ms33);

            RegionSchedule.setDaiPhu51(this, ms41);
            RegionSchedule.setDaiPhu52(this, ms42);
            RegionSchedule.setDaiPhu53(this, ms43);

            RegionSchedule.setDaiPhu61(this, ms51);
            RegionSchedule.setDaiPhu62(this, ms52);
            RegionSchedule.setDaiPhu63(this, ms53);

            RegionSchedule.setDaiPhu71(this, ms61);
            RegionSchedule.setDaiPhu72(this, ms62);
            RegionSchedule.setDaiPhu73(this, ms63);

            RegionSchedule.setDaiPhu81(this, ms71);
            RegionSchedule.setDaiPhu82(this, ms72);
            RegionSchedule.setDaiPhu83(this, ms73);
            // The switch states are stored only here. Their listeners in onCreate only recolour
            // them, so a switch change made without pressing save is not written by the code
            // shown.
            AppSettings.setEnableTrungTin(duplicateSmsSwitch.isChecked(), this);
            AppSettings.setEnable05(acceptBetSwitch.isChecked(), this);
            message = "Thành công!";
        }
        // The toast is shown on every path, including success.
        showToast(message);
    }

    /**
     * Prepares one station view. It puts the CHỌN placeholder into empty text, then makes a tap
     * open the station menu for the given day group and write the chosen id back into the same
     * view. Nothing is persisted here; saveSettings reads the view text later. It must run after
     * the stored value has been set into the view, or a stored empty value would stay empty and
     * later fail isDuplicate.
     */
    public void bindStationPicker(final TextView textView, final int group) {
        String text = textView.getText().toString();
        if (text.isEmpty()) {
            text = "CHỌN";
            textView.setText(text);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Region type 4 offers every station of the group's day. The picked item's
                // "id" becomes the view's text.
                MenuHelper.getInstance(SettingActivity.this).showOptionMenu(4, group, textView, new ItemClickListener() {
                    @Override
                    public void onItemClick(SmsRecord menuItem) {
                        // An item with no id gives an empty string, which is replaced with the
                        // placeholder below, so the view does not keep empty text after a pick.
                        String result = menuItem.getString("id", "");

                        textView.setText(result);
                        if(result.isEmpty()){
                            textView.setText("CHỌN");
                        }
                    }
                });

            }
        });
    }

    /**
     * The order of steps matters. Views are looked up, stored values are loaded into them, pickers
     * are bound, and only then are listeners attached. Because the radio buttons and switches are
     * set before their listeners exist, loading does not write the same values straight back or
     * fire the recolouring.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settting);
        setTitle("Cài đặt hệ thống");
        saveButton = findViewById(R.id.btnSave);
        radioCat = findViewById(R.id.radioCat);
        radioKhongCat = findViewById(R.id.radioKhongCat);
        radioBBao = findViewById(R.id.radioBBao);
        radioBDuoi = findViewById(R.id.radioBDuoi);
        radioCBao = findViewById(R.id.radioCBao);
        radioCDuoi = findViewById(R.id.radioCDuoi);
        radioDcDaiChinh = findViewById(R.id.radioDcDaiChinh);
        radioDcDauDuoi = findViewById(R.id.radioDcDauDuoi);
        radioDaiChinh = findViewById(R.id.radioDaiChinh);
        radioDaiMB = findViewById(R.id.radioDaiMB);
        radioBatBuoc = findViewById(R.id.radioBatBuoc);
        radioKhongCan = findViewById(R.id.radioKhongCan);

        mainStation2 = findViewById(R.id.btnDaiChinh2);
        mainStation3 = findViewById(R.id.btnDaiChinh3);
        mainStation4 = findViewById(R.id.btnDaiChinh4);
        mainStation5 = findViewById(R.id.btnDaiChinh5);
        mainStation6 = findViewById(R.id.btnDaiChinh6);
        mainStation7 = findViewById(R.id.btnDaiChinh7);
        mainStation8 = findViewById(R.id.btnDaiChinh8);

        subStation21 = findViewById(R.id.btnDaiPhu21);
        subStation22 = findViewById(R.id.btnDaiPhu22);
        subStation23 = findViewById(R.id.btnDaiPhu23);

        subStation31 = findViewById(R.id.btnDaiPhu31);
        subStation32 = findViewById(R.id.btnDaiPhu32);
        subStation33 = findViewById(R.id.btnDaiPhu33);

        subStation41 = findViewById(R.id.btnDaiPhu41);
        subStation42 = findViewById(R.id.btnDaiPhu42);
        subStation43 = findViewById(R.id.btnDaiPhu43);

        subStation51 = findViewById(R.id.btnDaiPhu51);
        subStation52 = findViewById(R.id.btnDaiPhu52);
        subStation53 = findViewById(R.id.btnDaiPhu53);

        subStation61 = findViewById(R.id.btnDaiPhu61);
        subStation62 = findViewById(R.id.btnDaiPhu62);
        subStation63 = findViewById(R.id.btnDaiPhu63);

        subStation71 = findViewById(R.id.btnDaiPhu71);
        subStation72 = findViewById(R.id.btnDaiPhu72);
        subStation73 = findViewById(R.id.btnDaiPhu73);

        subStation81 = findViewById(R.id.btnDaiPhu81);
        subStation82 = findViewById(R.id.btnDaiPhu82);
        subStation83 = findViewById(R.id.btnDaiPhu83);

        smsLengthButton = findViewById(R.id.btnCaiDatDoDaiSms);
        duplicateButton = findViewById(R.id.btnCaiDatTrung);
        passwordButton = findViewById(R.id.btnCaiDatMatKhau);
        duplicateSmsSwitch = findViewById(R.id.swTinNhanTrung);
        acceptBetSwitch = findViewById(R.id.swChapNhanTien);

        // Stored station values are placed into the views before bindStationPicker runs, so any
        // empty stored value is shown as CHỌN.
        mainStation2.setText(RegionSchedule.getDaiChinh2(this));
        mainStation3.setText(RegionSchedule.getDaiChinh3(this));
        mainStation4.setText(RegionSchedule.getDaiChinh4(this));
        mainStation5.setText(RegionSchedule.getDaiChinh5(this));
        mainStation6.setText(RegionSchedule.getDaiChinh6(this));
        mainStation7.setText(RegionSchedule.getDaiChinh7(this));
        mainStation8.setText(RegionSchedule.getDaiChinh8(this));

        subStation21.setText(RegionSchedule.getDaiPhu21(this));
        subStation22.setText(RegionSchedule.getDaiPhu22(this));
        subStation23.setText(RegionSchedule.getDaiPhu23(this));

        subStation31.setText(RegionSchedule.getDaiPhu31(this));
        subStation32.setText(RegionSchedule.getDaiPhu32(this));
        subStation33.setText(RegionSchedule.getDaiPhu33(this));

        subStation41.setText(RegionSchedule.getDaiPhu41(this));
        subStation42.setText(RegionSchedule.getDaiPhu42(this));
        subStation43.setText(RegionSchedule.getDaiPhu43(this));

        subStation51.setText(RegionSchedule.getDaiPhu51(this));
        subStation52.setText(RegionSchedule.getDaiPhu52(this));
        subStation53.setText(RegionSchedule.getDaiPhu53(this));

        subStation61.setText(RegionSchedule.getDaiPhu61(this));
        subStation62.setText(RegionSchedule.getDaiPhu62(this));
        subStation63.setText(RegionSchedule.getDaiPhu63(this));

        subStation71.setText(RegionSchedule.getDaiPhu71(this));
        subStation72.setText(RegionSchedule.getDaiPhu72(this));
        subStation73.setText(RegionSchedule.getDaiPhu73(this));

        subStation81.setText(RegionSchedule.getDaiPhu81(this));
        subStation82.setText(RegionSchedule.getDaiPhu82(this));
        subStation83.setText(RegionSchedule.getDaiPhu83(this));

        // Groups 2 to 7 pass their own number as the menu group. The eighth main picker and its
        // three sub pickers pass 1 instead, and that value decides which stations the menu offers
        // for them.
        bindStationPicker(mainStation2, 2);
        bindStationPicker(mainStation3, 3);
        bindStationPicker(mainStation4, 4);
        bindStationPicker(mainStation5, 5);
        bindStationPicker(mainStation6, 6);
        bindStationPicker(mainStation7, 7);
        bindStationPicker(mainStation8, 1);

        bindStationPicker(subStation21, 2);
        bindStationPicker(subStation22, 2);
        bindStationPicker(subStation23, 2);

        bindStationPicker(subStation31, 3);
        bindStationPicker(subStation32, 3);
        bindStationPicker(subStation33, 3);

        bindStationPicker(subStation41, 4);
        bindStationPicker(subStation42, 4);
        bindStationPicker(subStation43, 4);

        bindStationPicker(subStation51, 5);
        bindStationPicker(subStation52, 5);
        bindStationPicker(subStation53, 5);

        bindStationPicker(subStation61, 6);
        bindStationPicker(subStation62, 6);
        bindStationPicker(subStation63, 6);

        bindStationPicker(subStation71, 7);
        bindStationPicker(subStation72, 7);
        bindStationPicker(subStation73, 7);

        bindStationPicker(subStation81, 1);
        bindStationPicker(subStation82, 1);
        bindStationPicker(subStation83, 1);

        // For each pair, the stored boolean picks which button to check: true checks the first
        // button named in the if and false checks the other.
        boolean isDaiMB = RegionSchedule.isDaiChinhMB(this);
        if (isDaiMB) radioDaiMB.setChecked(true);
        else radioDaiChinh.setChecked(true);

        boolean isBatBuoc = AppSettings.isBatBuoGiaTri(this);
        if (isBatBuoc) radioBatBuoc.setChecked(true);
        else radioKhongCan.setChecked(true);

        boolean isBDuoi = AppSettings.isBDuoi(this);
        if (isBDuoi) radioBDuoi.setChecked(true);
        else radioBBao.setChecked(true);

        boolean isCDuoi = AppSettings.isCDuoi(this);
        if (isCDuoi) radioCDuoi.setChecked(true);
        else radioCBao.setChecked(true);

        boolean isDcDauDuoi = AppSettings.isDcDauDuoi(this);
        if (isDcDauDuoi) radioDcDauDuoi.setChecked(true);
        else radioDcDaiChinh.setChecked(true);

        boolean isCat = AppSettings.isAutoCat(this);
        if (isCat) radioCat.setChecked(true);
        else radioKhongCat.setChecked(true);

        // Switches start from their stored state; only saveSettings writes them back.
        boolean isUseDuplicateSms = AppSettings.isEnableTrungTin(this);
        duplicateSmsSwitch.setChecked(isUseDuplicateSms);
        boolean isAcceptBet05 = AppSettings.isEnable05(this);
        acceptBetSwitch.setChecked(isAcceptBet05);

        // Saving is explicit and goes through saveSettings' checks; there is no autosave of
        // station choices.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSettings();
            }
        });

        // These three buttons only start other activities. They pass no extras and expect no
        // result.
        smsLengthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, CaiDatDoDaiSmsActivity.class));
            }
        });

        duplicateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, CaiDatDaoTrungActivity.class));
            }
        });

        passwordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, CaiDatBaoMatActivity.class));
            }
        });

        // Recolours the track on each toggle: switch_color when on, switch_color_off when off. The
        // value itself is left for saveSettings.
        duplicateSmsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                duplicateSmsSwitch.setBackColorRes(isChecked ? R.color.switch_color : R.color.switch_color_off);
            }
        });

        acceptBetSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                acceptBetSwitch.setBackColorRes(isChecked ? R.color.switch_color : R.color.switch_color_off);
            }
        });

        // From here on, each radio listener acts only when its button becomes checked, so the
        // uncheck event of the other button writes nothing. The pair's setting is written as soon
        // as the user picks a button, without pressing save.
        radioDaiChinh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) RegionSchedule.setDaiChinhMB(SettingActivity.this, false);
            }
        });

        radioDaiMB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) RegionSchedule.setDaiChinhMB(SettingActivity.this, true);
            }
        });

        radioKhongCan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) AppSettings.setBatBuoGiaTri(SettingActivity.this, false);
            }
        });

        radioBatBuoc.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) AppSettings.setBatBuoGiaTri(SettingActivity.this, true);
            }
        });

        // radioBDuoi stores true and radioBBao stores false through setBDuoi. The C and Dc pairs
        // below follow the same pattern with their own setters.
        radioBDuoi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) AppSettings.setBDuoi(SettingActivity.this, true);
            }
        });

        radioBBao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) AppSettings.setBDuoi(SettingActivity.this, false);
            }
        });

        radioCDuoi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) AppSettings.setCDuoi(SettingActivity.this, true);
            }
        });

        radioCBao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) AppSettings.setCDuoi(SettingActivity.this, false);
            }
        });

        radioDcDauDuoi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) AppSettings.setDcDauDuoi(SettingActivity.this, true);
            }
        });

        radioDcDaiChinh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) AppSettings.setDcDauDuoi(SettingActivity.this, false);
            }
        });

        // The last pair: radioCat stores true and radioKhongCat stores false through setAutoCat,
        // with no save needed.
        radioCat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) AppSettings.setAutoCat(SettingActivity.this, true);
            }
        });

        radioKhongCat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) AppSettings.setAutoCat(SettingActivity.this, false);
            }
        });
    }
}
