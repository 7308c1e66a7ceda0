/*
 * Screen for setting a percentage for each of eight categories with a SeekBar, turning categories
 * on with checkboxes, picking a region (MN, MT or MB) and whether radioTon is checked, then
 * opening ChiTietCanChuyenActivity. Checkbox states are written to CanChuyenSupport as soon as
 * they change. The percentages are written only when startTransfer runs from the button. onCreate
 * looks up the views, binds each SeekBar to its TextView, restores the checkboxes before any
 * listener exists, wires the listeners, and calls restoreSavedValues last so the restored progress
 * and region go through those listeners. The updatingChecks flag lets updateLayoutVisibility sync
 * checkAll without its listener rewriting every category checkbox.
 */
package com.torvelia.lua24htrungnam.home.canchuyen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Calendar;

import com.torvelia.lua24htrungnam.R;
import com.torvelia.lua24htrungnam.base.SwipeBackBaseActivity;
import app.summary.CanChuyenSupport;
import app.log.ActivityLogHelper;
import app.ui.RadioSupport;

public class CanChuyenPhanTramActivity extends SwipeBackBaseActivity {

    /**
     * Each category has one SeekBar, TextView, CheckBox and layout. bindSeekBar pairs each SeekBar
     * with the TextView of the same suffix, and updateLayoutVisibility pairs each CheckBox with
     * the layout of the same suffix.
     */
    SeekBar seekBarDauDuoi, seekBarBao2, seekBarBao3, seekBarBao4, seekBarDaThang, seekBarDaXien, seekBarXiuChu, seekBarDuoi4;
    TextView percentDauDuoi, percentBao2, percentBao3, percentBao4, percentDaThang, percentDaXien, percentXiuChu, percentDuoi4;
    RadioButton radioTon, radioCanMN, radioCanMT, radioCanMB;
    /**
     * checkAll is not a category of its own: it is derived from the eight category boxes and, when
     * toggled through its listener, drives them all.
     */
    CheckBox checkDauDuoi, checkBao2, checkBao3, checkBao4, checkDuoi4, checkDaThang, checkDaXien, checkAll, checkXiuChu;
    View layoutBao2, layoutBao3, layoutBao4, layoutDauDuoi, layoutDuoi4, layoutXiuChu;
    View layoutDaThang, layoutDaXien, buttonCanChuyen;

    /**
     * Set true only around updateLayoutVisibility's programmatic checkAll.setChecked. While it is
     * true the checkAll listener returns at once, so syncing checkAll never cascades back into the
     * eight category boxes.
     */
    boolean updatingChecks = false;

    public void startTransfer() {
        // Failures while logging are swallowed, so a logging error cannot stop the percentages
        // from being saved or the next screen from opening.
        try {
            ActivityLogHelper.log(this);
        } catch (Exception e) {}
        // typeKhuVuc is 0 for MN or when neither MT nor MB is checked, 1 for MT and 2 for MB. MB
        // is tested last, so it wins if both report checked.
        int typeKhuVuc = 0;
        if(radioCanMT.isChecked()) {
            typeKhuVuc = 1;
        }

        if(radioCanMB.isChecked()) {
            typeKhuVuc = 2;
        }

        // Every percentage is saved, including those whose checkbox is unchecked and whose layout
        // is hidden. Each value goes through roundToStep before it is stored.
        CanChuyenSupport.setPercentCanChuyenBao2(RadioSupport.roundToStep(seekBarBao2.getProgress()), this);
        CanChuyenSupport.setPercentCanChuyenBao3(RadioSupport.roundToStep(seekBarBao3.getProgress()), this);
        CanChuyenSupport.setPercentCanChuyenBao4(RadioSupport.roundToStep(seekBarBao4.getProgress()), this);
        CanChuyenSupport.setPercentCanChuyenDauDuoi(RadioSupport.roundToStep(seekBarDauDuoi.getProgress()), this);
        CanChuyenSupport.setPercentCanChuyenDuoi4(RadioSupport.roundToStep(seekBarDuoi4.getProgress()), this);
        CanChuyenSupport.setPercentCanChuyenXiuChu(RadioSupport.roundToStep(seekBarXiuChu.getProgress()), this);

        CanChuyenSupport.setPercentCanChuyenDaThang(RadioSupport.roundToStep(seekBarDaThang.getProgress()), this);
        CanChuyenSupport.setPercentCanChuyenDaXien(RadioSupport.roundToStep(seekBarDaXien.getProgress()), this);

        // The Intent carries only the mode flags. The percentages are not in it, only in what
        // CanChuyenSupport stored just above.
        Intent intent = new Intent(CanChuyenPhanTramActivity.this, ChiTietCanChuyenActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("isTon", radioTon.isChecked());
        intent.putExtra("typeKhuVuc",typeKhuVuc);
        startActivityForResult(intent, 1000);
    }

    /**
     * Update visibility of settings layouts based on checkbox states
     */
    public void updateLayoutVisibility() {
        // A layout is shown only while its checkbox is checked, and GONE also removes the row from
        // the layout flow. This runs from every category checkbox listener, from the checkAll
        // listener and once near the end of onCreate.
        layoutBao2.setVisibility(checkBao2.isChecked() ? View.VISIBLE : View.GONE);
        layoutBao3.setVisibility(checkBao3.isChecked() ? View.VISIBLE : View.GONE);
        layoutBao4.setVisibility(checkBao4.isChecked() ? View.VISIBLE : View.GONE);
        layoutDauDuoi.setVisibility(checkDauDuoi.isChecked() ? View.VISIBLE : View.GONE);
        layoutDuoi4.setVisibility(checkDuoi4.isChecked() ? View.VISIBLE : View.GONE);
        layoutXiuChu.setVisibility(checkXiuChu.isChecked() ? View.VISIBLE : View.GONE);
        layoutDaThang.setVisibility(checkDaThang.isChecked() ? View.VISIBLE : View.GONE);
        layoutDaXien.setVisibility(checkDaXien.isChecked() ? View.VISIBLE : View.GONE);

        // Update checkAll state; its listener ignores this change
        updatingChecks = true;
        // Example: with all eight boxes unchecked, the user checks checkAll. Its listener checks
        // checkBao2 first, whose listener lands here with seven boxes still unchecked, so checkAll
        // is set false under the guard and its listener ignores it. Only after checkXiuChu, the
        // eighth, does this expression become true and checkAll end up checked again.
        checkAll.setChecked(
                checkBao2.isChecked() && checkBao3.isChecked() && checkBao4.isChecked() &&
                checkDauDuoi.isChecked() && checkDuoi4.isChecked() && checkXiuChu.isChecked() &&
                checkDaThang.isChecked() && checkDaXien.isChecked()
        );
        updatingChecks = false;

        // Enable/disable transfer button
        boolean anyChecked = checkBao2.isChecked() || checkBao3.isChecked() || checkBao4.isChecked() ||
                checkDauDuoi.isChecked() || checkDuoi4.isChecked() || checkXiuChu.isChecked() ||
                checkDaThang.isChecked() || checkDaXien.isChecked();
        // updateButtonState also sets the button's enabled flag, so whichever of the two ran last
        // decides it. Here only the checkboxes count: all eight unchecked disables the button even
        // if some SeekBar is above 0.
        buttonCanChuyen.setEnabled(anyChecked);
    }

    /**
     * Enable/disable transfer button based on SeekBar values
     */
    public void updateButtonState() {
        // Runs on every progress change of any bound SeekBar, including the setProgress calls in
        // restoreSavedValues. Only progress counts here, not the checkboxes: an unchecked, hidden
        // category with progress 5 still enables the button.
        boolean hasValue = seekBarBao2.getProgress() > 0 ||
                           seekBarBao3.getProgress() > 0 ||
                           seekBarBao4.getProgress() > 0 ||
                           seekBarDaThang.getProgress() > 0 ||
                           seekBarDaXien.getProgress() > 0 ||
                           seekBarDauDuoi.getProgress() > 0 ||
                           seekBarXiuChu.getProgress() > 0 ||
                           seekBarDuoi4.getProgress() > 0;
        buttonCanChuyen.setEnabled(hasValue);
    }

    /**
     * Restore saved percentages and preselect the region by time of day
     */
    public void restoreSavedValues() {
        // Each setProgress that changes the value fires the listener set in bindSeekBar, so the
        // percent labels and the button state follow the restored values. That is why onCreate
        // calls this after the bindSeekBar calls.
        seekBarBao2.setProgress(CanChuyenSupport.getPercentCanChuyenBao2(this));
        seekBarBao3.setProgress(CanChuyenSupport.getPercentCanChuyenBao3(this));
        seekBarBao4.setProgress(CanChuyenSupport.getPercentCanChuyenBao4(this));
        seekBarDauDuoi.setProgress(CanChuyenSupport.getPercentDauDuoi(this));
        seekBarXiuChu.setProgress(CanChuyenSupport.getPercentXiuChu(this));
        seekBarDuoi4.setProgress(CanChuyenSupport.getPercentDuoi4(this));
        seekBarDaThang.setProgress(CanChuyenSupport.getPercentDaThang(this));
        seekBarDaXien.setProgress(CanChuyenSupport.getPercentDaXien(this));

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // 16:36-17:29 selects MT, 17:36-18:29 selects MB, otherwise MN
        RadioButton selectedRadio;
        // At 17:32 neither branch matches, because minute 32 is neither below 30 nor above 35, so
        // MN is selected. Likewise 16:35 and 18:30 fall to MN.
        if ((hour == 16 && minute > 35) || (hour == 17 && minute < 30)) {
            selectedRadio = radioCanMT;
        } else if ((hour == 17 && minute > 35) || (hour == 18 && minute < 30)) {
            selectedRadio = radioCanMB;
        } else {
            selectedRadio = radioCanMN;
        }
        // The radioCanMB listener is already attached. If MB becomes checked here and checkDaXien
        // was checked, checkDaXien is unchecked and disabled, and its own listener stores false
        // through CanChuyenSupport.
        selectedRadio.setChecked(true);
    }

    /**
     * Bind SeekBar with TextView to show percentage
     */
    public void bindSeekBar(SeekBar seekBar, TextView percentView) {
        // The anonymous listener captures percentView, so each SeekBar updates only its paired
        // TextView. Calling this again for the same SeekBar replaces the earlier listener.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and programmatic changes alike, since fromUser is never
                // checked.
                RadioSupport.updateProgress(progress, percentView, seekBar);
                updateButtonState();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });
    }

    /**
     * Only forwards to super, so nothing in this class handles the result of the request started
     * with code 1000 in startTransfer.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canchuyen_phantram);

        setTitle("Cân chuyển theo phần trăm");

        // Initialize Views
        checkAll = findViewById(R.id.cbAll);
        checkBao2 = (CheckBox)findViewById(R.id.cbBao2);
        checkBao3 = (CheckBox)findViewById(R.id.cbBao3);
        checkBao4 = (CheckBox)findViewById(R.id.cbBao4);
        checkDuoi4 = (CheckBox)findViewById(R.id.cbDuoi4);
        checkDaThang = (CheckBox)findViewById(R.id.cbDaThang);
        checkDaXien = (CheckBox)findViewById(R.id.cbDaXien);
        checkDauDuoi = (CheckBox)findViewById(R.id.cbDauDuoi);
        checkXiuChu = (CheckBox)findViewById(R.id.cbXiuChu);

        radioCanMN = (RadioButton)findViewById(R.id.radioCanMN);
        radioCanMT = (RadioButton)findViewById(R.id.radioCanMT);
        radioCanMB = (RadioButton)findViewById(R.id.radioCanMB);

        // Layout views
        layoutDauDuoi = findViewById(R.id.layoutDauDuoi);
        layoutBao2 = findViewById(R.id.layoutBao2);
        layoutBao3 = findViewById(R.id.layoutBao3);
        layoutBao4 = findViewById(R.id.layoutBao4);
        layoutDuoi4 = findViewById(R.id.layoutDuoi4);
        layoutXiuChu = findViewById(R.id.layoutXiuChu);
        layoutDaThang = findViewById(R.id.layoutDaThang);
        layoutDaXien = findViewById(R.id.layoutDaXien);

        // SeekBars
        seekBarDauDuoi = (SeekBar)findViewById(R.id.seeBarDauDuoi);
        seekBarBao2 = (SeekBar)findViewById(R.id.seeBarBao2);
        seekBarBao3 = (SeekBar)findViewById(R.id.seeBarBao3);
        seekBarBao4 = (SeekBar)findViewById(R.id.seeBarBao4);
        seekBarDaThang = (SeekBar)findViewById(R.id.seeBarDaThang);
        seekBarDaXien = (SeekBar)findViewById(R.id.seeBarDaXien);
        seekBarXiuChu = (SeekBar)findViewById(R.id.seeBarXiuChu);
        seekBarDuoi4 = (SeekBar)findViewById(R.id.seeBarDuoi4);

        radioTon = (RadioButton)findViewById(R.id.radioTon);
        // This lookup's result is unused. isTon is read solely from radioTon.
        RadioButton radio = (RadioButton)findViewById(R.id.radioNhanVe);

        // Percent TextViews
        percentDauDuoi = (TextView)findViewById(R.id.tvPercentDauDuoi);
        percentBao2 = (TextView)findViewById(R.id.tvPercentBao2);
        percentBao3 = (TextView)findViewById(R.id.tvPercentBao3);
        percentBao4 = (TextView)findViewById(R.id.tvPercentBao4);
        percentDaThang = (TextView)findViewById(R.id.tvPercentDaThang);
        percentDaXien = (TextView)findViewById(R.id.tvPercentDaXien);
        percentXiuChu = (TextView)findViewById(R.id.tvPercentXiuChu);
        percentDuoi4 = (TextView)findViewById(R.id.tvPercentDuoi4);

        buttonCanChuyen = findViewById(R.id.btnCanChuyen);

        // Bind SeekBars
        bindSeekBar(seekBarDauDuoi, percentDauDuoi);
        bindSeekBar(seekBarBao2, percentBao2);
        bindSeekBar(seekBarBao3, percentBao3);
        bindSeekBar(seekBarBao4, percentBao4);
        bindSeekBar(seekBarDaThang, percentDaThang);
        bindSeekBar(seekBarDaXien, percentDaXien);
        bindSeekBar(seekBarXiuChu, percentXiuChu);
        bindSeekBar(seekBarDuoi4, percentDuoi4);

        // Restore checkbox states
        checkBao2.setChecked(CanChuyenSupport.isCbCanChuyenBao2(this));
        checkBao3.setChecked(CanChuyenSupport.isCbCanChuyenBao3(this));
        checkBao4.setChecked(CanChuyenSupport.isCbCanChuyenBao4(this));
        checkDauDuoi.setChecked(CanChuyenSupport.isCbCanChuyenDauDuoi(this));
        checkDuoi4.setChecked(CanChuyenSupport.isCbCanChuyenDuoi4(this));
        checkXiuChu.setChecked(CanChuyenSupport.isCbCanChuyenXiuChu(this));
        checkDaThang.setChecked(CanChuyenSupport.isCbCanChuyenDaThang(this));
        checkDaXien.setChecked(CanChuyenSupport.isCbCanChuyenDaXien(this));

        // Neither the checkbox restores above nor this call has a listener to fire yet, so they
        // store nothing and do not call updateLayoutVisibility. The updateLayoutVisibility call
        // further down, made after all listeners exist, recomputes checkAll from all eight boxes
        // and sets the visibility and the button; the checkAll change it makes is ignored through
        // updatingChecks.
        checkAll.setChecked(
                checkBao2.isChecked() && checkBao3.isChecked() && checkBao4.isChecked() &&
                checkDauDuoi.isChecked() && checkDuoi4.isChecked() &&
                checkDaThang.isChecked() && checkDaXien.isChecked()
        );

        // Set up listeners for each checkbox
        checkBao2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each category listener stores the new state right away, so a box keeps its state
                // after leaving the screen even if the button is never pressed.
                CanChuyenSupport.setCbCanChuyenBao2(CanChuyenPhanTramActivity.this, isChecked);
                updateLayoutVisibility();
            }
        });

        checkBao3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CanChuyenSupport.setCbCanChuyenBao3(CanChuyenPhanTramActivity.this, isChecked);
                updateLayoutVisibility();
            }
        });

        checkBao4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CanChuyenSupport.setCbCanChuyenBao4(CanChuyenPhanTramActivity.this, isChecked);
                updateLayoutVisibility();
            }
        });

        checkDauDuoi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CanChuyenSupport.setCbCanChuyenDauDuoi(CanChuyenPhanTramActivity.this, isChecked);
                updateLayoutVisibility();
            }
        });

        checkDuoi4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CanChuyenSupport.setCbCanChuyenDuoi4(CanChuyenPhanTramActivity.this, isChecked);
                updateLayoutVisibility();
            }
        });

        checkDaThang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CanChuyenSupport.setCbCanChuyenDaThang(CanChuyenPhanTramActivity.this, isChecked);
                updateLayoutVisibility();
            }
        });

        checkDaXien.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CanChuyenSupport.setCbCanChuyenDaXien(CanChuyenPhanTramActivity.this, isChecked);
                updateLayoutVisibility();
            }
        });

        checkXiuChu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                CanChuyenSupport.setCbCanChuyenXiuChu(CanChuyenPhanTramActivity.this, isChecked);
                updateLayoutVisibility();
            }
        });

        radioCanMB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking MB unchecks checkDaXien, which fires its listener and stores false, and
                // then disables it. Unchecking MB only re-enables checkDaXien and leaves it
                // unchecked.
                if(isChecked) {
                    checkDaXien.setChecked(false);
                }
                checkDaXien.setEnabled(!isChecked);
            }
        });

        // "Select All" checkbox listener
        checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ignore changes made by updateLayoutVisibility
                if (updatingChecks) return;

                // Each setChecked that actually changes a box fires that box's listener, which
                // stores the state and calls updateLayoutVisibility. Boxes already in the
                // requested state fire nothing.
                checkBao2.setChecked(isChecked);
                checkBao3.setChecked(isChecked);
                checkBao4.setChecked(isChecked);
                checkDuoi4.setChecked(isChecked);
                checkDauDuoi.setChecked(isChecked);
                checkDaThang.setChecked(isChecked);
                checkDaXien.setChecked(isChecked);
                checkXiuChu.setChecked(isChecked);

                // Final recompute after all eight boxes are set, which also covers the case where
                // no box changed and no child listener ran.
                updateLayoutVisibility();
            }
        });

        // Initial layout visibility
        updateLayoutVisibility();

        buttonCanChuyen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTransfer();
            }
        });

        // Kept last, because the SeekBar and radio listeners must already exist for the restored
        // values to update the labels, the button and checkDaXien.
        restoreSavedValues();
    }

    /**
     * Only forwards to super; nothing set up in onCreate is released here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
