/*
 * Shows lottery results for a chosen date and type, reading stored records through DbSupport and
 * laying them out either as one northern prize table or as one column block per region scheduled
 * for that weekday. loadResults is the entry point: it sets the cutoff notice, then either starts
 * a SyncTask with request code 1, whose completion arrives in onApiResponse, or clears both
 * containers and renders stored data directly. currentDate and lotteryType are shared state; the
 * date picker and the type menu change them and then reload. The first load is posted 500 ms after
 * onCreate, and a "reload_xsmb" broadcast triggers another.
 */
package com.torvelia.lua24htrungnam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ApiRequest;
import com.torvelia.lua24htrungnam.base.SwipeBackBaseActivity;
import app.db.DbSupport;
import app.model.NorthernRegion;
import app.model.Region;
import app.model.ResultColumns;
import app.model.SmsRecord;
import app.net.NetworkUtil;
import app.summary.DateUtils;
import app.summary.MenuHelper;
import app.summary.ReceiverHelper;
import app.summary.RegionSchedule;
import app.summary.SmsSender;
import app.sync.SyncTask;
import app.ui.ActionCallback;
import app.ui.DateStringListener;
import app.ui.ItemClickListener;

import java.util.ArrayList;

import org.json.JSONArray;

public class KetQuaXoSoActivity extends SwipeBackBaseActivity {
    TextView dateButton, typeButton, noDataText;
    LinearLayout northContainer, southContainer;
    View sendSmsButton, restoreButton;
    /**
     * Starts as today; it must split on "-" into three parts for renderSouthResults, and it is
     * compared with DateUtils.currentDateString() to decide whether the date is today.
     */
    String currentDate = DateUtils.currentDateString();
    /**
     * Value 2 selects the northern table and value 1 the central regions; any other value renders
     * the southern regions. Values 0, 1 and 2 also pick the cutoff time shown. It comes from the
     * menu item's "id", with 0 as the default.
     */
    int lotteryType = 0;
    /**
     * The reload is posted through sendSmsButton, so it runs on the UI thread 500 ms after the
     * broadcast arrives. The try block discards any exception thrown while posting.
     */
    BroadcastReceiver reloadReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("broadcastReloadSms", "broadcastReloadSms");
            try {
                sendSmsButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadResults("");
                    }
                }, 500);
            }catch (Exception e){}
        }
    };

    /**
     * Draws only when a record exists for the northern code; otherwise it returns without adding
     * views and without touching the restore button. The special prize (DB) and first prize (G11)
     * get single-cell blocks, then six blocks for G2 through G7 are filled from the grouped keys.
     */
    public void renderNorthResults() {
        SmsRecord result = DbSupport.getLotteryResult(currentDate,
                new NorthernRegion().getCode());
        if (result == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        // Each key is routed by its "G2" to "G7" prefix, so the order of secondColumns sets the
        // left-to-right order of the numbers within each prize.
        String[] keys = ResultColumns.secondColumns;
        String db = result.getString("DB", ""), g11 = result.getString("G11", "");
        // An empty DB or G11 value is shown as "..." rather than as a blank cell.
        if (db.isEmpty()) db = "...";
        if (g11.isEmpty()) g11 = "...";
        JSONArray g2 = new JSONArray();
        JSONArray g3 = new JSONArray();
        JSONArray g4 = new JSONArray();
        JSONArray g5 = new JSONArray();
        JSONArray g6 = new JSONArray();
        JSONArray g7 = new JSONArray();

        for (int i = 0; i < keys.length; i++) {
            String key = keys[i];
            if (key.startsWith("G2")) g2.put(result.getString(key, ""));
            if (key.startsWith("G3")) g3.put(result.getString(key, ""));
            if (key.startsWith("G4")) g4.put(result.getString(key, ""));
            if (key.startsWith("G5")) g5.put(result.getString(key, ""));
            if (key.startsWith("G6")) g6.put(result.getString(key, ""));
            if (key.startsWith("G7")) g7.put(result.getString(key, ""));
        }
        View vgDb = inflater.inflate(R.layout.layout_giai, null, false);
        View vgG1 = inflater.inflate(R.layout.layout_giai, null, false);
        View itemDb = inflater.inflate(R.layout.item_giai, null, false);
        View itemG1 = inflater.inflate(R.layout.item_giai, null, false);
        vgDb.setBackgroundColor(Color.parseColor("#ccff99"));
        vgG1.setBackgroundColor(Color.parseColor("#ffffcc"));
        // This one LayoutParams object, with weight 1, is reused for every cell in this method, so
        // all cells in a row are weighted equally.
        LinearLayout.LayoutParams itemDbLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemDbLayoutParams.weight = 1;
        itemDb.setLayoutParams(itemDbLayoutParams);
        itemG1.setLayoutParams(itemDbLayoutParams);

        TextView vgDb_tvTenGiai = vgDb.findViewById(R.id.tvTenGiai);
        LinearLayout layoutDataGiai_ll = vgDb.findViewById(R.id.layoutDataGiai);
        vgDb_tvTenGiai.setText("Đặc Biệt");
        vgDb_tvTenGiai.setTextColor(Color.RED);

        TextView itemDb_tvDataGiai = itemDb.findViewById(R.id.tvDataGiai);
        itemDb_tvDataGiai.setText(db);
        itemDb_tvDataGiai.setTextColor(Color.RED);
        layoutDataGiai_ll.addView(itemDb);

        TextView vgG1_tvTenGiai = vgG1.findViewById(R.id.tvTenGiai);
        LinearLayout layoutDataGiaiG1_ll = vgG1.findViewById(R.id.layoutDataGiai);
        vgG1_tvTenGiai.setText("Giải Nhất");

        TextView itemG1_tvDataGiai = itemG1.findViewById(R.id.tvDataGiai);
        itemG1_tvDataGiai.setText(g11);
        layoutDataGiaiG1_ll.addView(itemG1);

        northContainer.addView(vgDb);
        northContainer.addView(vgG1);
        // Index i maps to prizes G2 to G7 in order. Even indices get the same green as the DB
        // block and odd indices the yellow of G1, which keeps the colours alternating down the
        // table.
        for (int i = 0; i < 6; i++) {
            View vgGiai = inflater.inflate(R.layout.layout_giai, null, false);
            TextView tvTenGiai = vgGiai.findViewById(R.id.tvTenGiai);
            LinearLayout layoutDataGiai = vgGiai.findViewById(R.id.layoutDataGiai);
            LinearLayout layoutDataNgang = (LinearLayout) inflater.inflate(R.layout.item_ngang, null, false);
            LinearLayout layoutDataNgang_ll = layoutDataNgang.findViewById(R.id.layoutDataNgang);

            JSONArray data = new JSONArray();
            if (i == 0) {
                tvTenGiai.setText("Giải Nhì");
                data = g2;
            }
            if (i == 1) {
                tvTenGiai.setText("Giải Ba");
                data = g3;
            }
            if (i == 2) {
                tvTenGiai.setText("Giải Tư");
                data = g4;
            }
            if (i == 3) {
                tvTenGiai.setText("Giải Năm");
                data = g5;
            }
            if (i == 4) {
                tvTenGiai.setText("Giải Sáu");
                data = g6;
            }
            if (i == 5) {
                tvTenGiai.setText("Giải Bảy");
                data = g7;
            }
            int countItem = 0;
            for (int j = 0; j < data.length(); j++) {
                countItem++;
                View vgItem = inflater.inflate(R.layout.item_giai, null, false);
                vgItem.setLayoutParams(itemDbLayoutParams);
                TextView tvDataGiai = vgItem.findViewById(R.id.tvDataGiai);
                // Every non-digit character is removed; a value with no digits left is shown as
                // "...".
                String txt = data.optString(j).replaceAll("[\\D]", "").trim();
                if (txt.isEmpty()) txt = "...";
                tvDataGiai.setText(txt);
                layoutDataNgang_ll.addView(vgItem);
                // Rows are cut every three cells only when the prize count is a multiple of 3. For
                // example, with 6 values the cut at j=2 adds a row that keeps its divider, and the
                // cut at j=5 adds a second row whose divider was hidden when it was created. With
                // exactly 3 values the single row loses its divider. Other counts, such as 4, put
                // every cell in one row, which is added after the loop.
                if (countItem == 3 && data.length() % 3 == 0) {
                    if (data.length() == 3) layoutDataNgang.findViewById(R.id.viewLine).setVisibility(View.GONE);
                    layoutDataGiai.addView(layoutDataNgang);
                    layoutDataNgang = (LinearLayout) inflater.inflate(R.layout.item_ngang, null, false);
                    layoutDataNgang_ll = layoutDataNgang.findViewById(R.id.layoutDataNgang);
                    layoutDataNgang.findViewById(R.id.viewLine).setVisibility(View.GONE);
                    countItem = 0;
                }
            }
            // A partly filled row is added with its divider hidden. The empty row left over after
            // a cut at a multiple of 3 has no children, so it is skipped.
            if (layoutDataNgang_ll.getChildCount() > 0) {
                layoutDataNgang.findViewById(R.id.viewLine).setVisibility(View.GONE);
                layoutDataGiai.addView(layoutDataNgang);
            }

            vgGiai.setBackgroundColor(i % 2 == 0 ? Color.parseColor("#ccff99") : Color.parseColor("#ffffcc"));
            northContainer.addView(vgGiai);
        }

        // Run only after a successful northern render. In onApiResponse the delayed runnable runs
        // later and sets the button's visibility again.
        restoreButtonHide();
    }

    /**
     * The weekday is computed from the three date parts, in the order given by the date string,
     * and picks the regions from RegionSchedule: central for type 1, southern otherwise. A header
     * view is added first, then one item_tinh column per region, filled from that region's record
     * for currentDate.
     */
    public void renderSouthResults() {
        String splitDate[] = currentDate.split("-");
        int thu = DateUtils.dayOfWeekFromParts(splitDate[0], splitDate[1], splitDate[2]);
        Log.d("dataApi", "thu: " + thu);
        ArrayList<Region> regionList = RegionSchedule.getSouthRegions(thu);
        if (lotteryType == 1) {
            // trung nam
            regionList = RegionSchedule.getCentralRegions(thu);
        }

        LinearLayout.LayoutParams itemDbLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemDbLayoutParams.weight = 1;
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout_tinh_giai = inflater.inflate(R.layout.item_tinh_giai, null, false);
        layout_tinh_giai.setLayoutParams(itemDbLayoutParams);
        southContainer.addView(layout_tinh_giai);
        for (int position = 0; position < regionList.size(); position++) {
            // One database lookup is made per region, each keyed by the same currentDate.
            SmsRecord isr = DbSupport.getLotteryResult(currentDate, regionList.get(position).getCode());

            View layout_tinh = inflater.inflate(R.layout.item_tinh, null, false);
            layout_tinh.setLayoutParams(itemDbLayoutParams);
            southContainer.addView(layout_tinh);

            TextView item_tvName, item_tvG8, item_tvG7,
                    item_tvG61, item_tvG62, item_tvG63, item_tvG5,
                    item_tvG41, item_tvG42, item_tvG43, item_tvG44, item_tvG45, item_tvG46, item_tvG47,
                    item_tvG31, item_tvG32, item_tvG2, item_tvG1, item_tvGdb;
            item_tvName = layout_tinh.findViewById(R.id.tvName);
            item_tvG8 = layout_tinh.findViewById(R.id.tvG8);
            item_tvG7 = layout_tinh.findViewById(R.id.tvG7);
            item_tvG61 = layout_tinh.findViewById(R.id.tvG61);
            item_tvG62 = layout_tinh.findViewById(R.id.tvG62);
            item_tvG63 = layout_tinh.findViewById(R.id.tvG63);
            item_tvG5 = layout_tinh.findViewById(R.id.tvG5);
            item_tvG41 = layout_tinh.findViewById(R.id.tvG41);
            item_tvG42 = layout_tinh.findViewById(R.id.tvG42);
            item_tvG43 = layout_tinh.findViewById(R.id.tvG43);
            item_tvG44 = layout_tinh.findViewById(R.id.tvG44);
            item_tvG45 = layout_tinh.findViewById(R.id.tvG45);
            item_tvG46 = layout_tinh.findViewById(R.id.tvG46);
            item_tvG47 = layout_tinh.findViewById(R.id.tvG47);
            item_tvG31 = layout_tinh.findViewById(R.id.tvG31);
            item_tvG32 = layout_tinh.findViewById(R.id.tvG32);
            item_tvG2 = layout_tinh.findViewById(R.id.tvG2);
            item_tvG1 = layout_tinh.findViewById(R.id.tvG1);
            item_tvGdb = layout_tinh.findViewById(R.id.tvGdb);

            item_tvName.setText(regionList.get(position).getName());
            // Unlike the northern table, these fields default straight to "..." through getString,
            // with no digit filtering. Single-value prizes are read from the keys G81, G71, G51
            // and G21.
            item_tvG8.setText(isr.getString("G81", "..."));
            item_tvG7.setText(isr.getString("G71", "..."));
            item_tvG61.setText(isr.getString("G61", "..."));
            item_tvG62.setText(isr.getString("G62", "..."));
            item_tvG63.setText(isr.getString("G63", "..."));
            item_tvG5.setText(isr.getString("G51", "..."));
            item_tvG41.setText(isr.getString("G41", "..."));
            item_tvG42.setText(isr.getString("G42", "..."));
            item_tvG43.setText(isr.getString("G43", "..."));
            item_tvG44.setText(isr.getString("G44", "..."));
            item_tvG45.setText(isr.getString("G45", "..."));
            item_tvG46.setText(isr.getString("G46", "..."));
            item_tvG47.setText(isr.getString("G47", "..."));
            item_tvG31.setText(isr.getString("G31", "..."));
            item_tvG32.setText(isr.getString("G32", "..."));
            item_tvG2.setText(isr.getString("G21", "..."));
            item_tvG1.setText(isr.getString("G11", "..."));
            item_tvGdb.setText(isr.getString("DB", "..."));
        }
    }

    /**
     * Draws the stored results for lotteryType without a sync, as onApiResponse does after one:
     * the northern layout for type 2, the province columns otherwise.
     */
    public void renderStoredResults() {
        if (lotteryType == 2) {
            renderNorthResults();
        } else {
            renderSouthResults();
        }
    }

    /**
     * Hides the restore button; onApiResponse shows it again once a sync lands after the cutoff.
     */
    public void restoreButtonHide() {
        restoreButton.setVisibility(View.GONE);
    }


    /**
     * The cutoff text depends on the type: 0 gives 16h30, 1 gives 17h30, and 2 or any other value
     * gives 18h15.
     */
    public void loadResults(String resetFlag) {
        String reachedHour = "18h15";
        switch (lotteryType) {
            case 0: {
                reachedHour = "16h30";
                break;
            }
            case 1: {
                reachedHour = "17h30";
                break;
            }
            case 2: {
                reachedHour = "18h15";
                break;
            }
        }
        noDataText.setText("Kết quả sẽ được tự động cập nhật trực tiếp sau "+ reachedHour + " hằng ngày");

        dispatchOwner();
        // The server is only queried for past dates or once today's cutoff has been reached
        boolean isReachedMinute = DateUtils.hasReachedCutoff(lotteryType),
                isToday = DateUtils.currentDateString().equals(currentDate);
        // A sync runs for any date other than today, or for today once the cutoff has been
        // reached. Only today before the cutoff takes the local path.
        if (isReachedMinute || !isToday) {
            sendSmsButton.setVisibility(View.GONE);
            hideNoData();
            // Request code 1 must match the case handled in onApiResponse. The "isReset" parameter
            // is always sent as "update", whatever resetFlag holds.
            ApiRequest apiRequest = new SyncTask(context, 1, this);
            apiRequest.addParam("date", currentDate);
            apiRequest.addParam("type", lotteryType);
            apiRequest.addParam("isReset", "update");
            apiRequest.execute();
        } else {
            // Both containers are cleared first because the render methods only append views;
            // without this, a reload would stack a second table under the first.
            northContainer.removeAllViews();
            southContainer.removeAllViews();
            renderStoredResults();
            hideProgress();
        }
    }

    @Override
    public void onApiResponse(int requestCode, Object obj, String code) {
        super.onApiResponse(requestCode, obj, code);
        switch (requestCode) {
            case 1: {
                northContainer.removeAllViews();
                southContainer.removeAllViews();
                // An empty message means no toast is shown and the SMS button stays hidden.
                String updateMsg = DbSupport.buildLotteryUpdateMessage(lotteryType, currentDate);
                if (!updateMsg.isEmpty()) {
                    if (!NetworkUtil.isNetworkAvailable(this)) {
                        updateMsg = "Không có kết nối internet, vui lòng thử lại sau";
                    }
                    showToast(updateMsg);
                    if (DateUtils.isPastCutoff(lotteryType) && currentDate.equals(DateUtils.currentDateString())) {
                        sendSmsButton.setVisibility(View.VISIBLE);
                    }
                }
                if (lotteryType == 2) {
                    renderNorthResults();
                } else {
                    renderSouthResults();
                }
                // The 100 ms delay lets the new views be posted before the progress is hidden and the
                // restore button's visibility update run.
                sendSmsButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideProgress();
                        // This runs after renderNorthResults has hidden the restore button, so
                        // this check decides its final state: it is visible only if today's cutoff
                        // for the type has been reached when the runnable fires.
                        if (DateUtils.hasReachedCutoff(lotteryType)) {
                            restoreButton.setVisibility(View.VISIBLE);
                        } else {
                            restoreButton.setVisibility(View.GONE);
                        }
                    }
                }, 100);
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ketquaxoso);
        setTitle("Chọn ngày lấy KQXS");

        dateButton = findViewById(R.id.btnDate);
        northContainer = findViewById(R.id.layoutMienBac);
        southContainer = findViewById(R.id.layoutMienNam);
        typeButton = findViewById(R.id.btnType);
        TextView tvTitle = findViewById(R.id.tvTitle);
        noDataText = findViewById(R.id.viewNodata);
        sendSmsButton = findViewById(R.id.bntSendSms);

        restoreButton = findViewById(R.id.btnPhucHoi);

        dateButton.setText(currentDate);
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(dateButton, new DateStringListener() {
                    @Override
                    public void onDateStringSelected(String dateString) {
                        // currentDate is replaced before the reload, so both the sync parameters
                        // and the rendering use the newly picked date.
                        currentDate = dateString;
                        dispatchOwner();
                        loadResults("");
                    }
                });
            }
        });

        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callbacks show success or failure toasts later. The "Đã gửi" toast below is
                // shown as soon as sendSms returns, whatever the outcome.
                SmsSender.sendSms(KetQuaXoSoActivity.this, "+8110", "XSMB", new ActionCallback() {
                    @Override
                    public void onConfirm() {
                        showToast("Gửi thành công. Bạn sẽ nhận được kết quả trong giây lát!");
                    }

                    @Override
                    public void onCancel() {
                        showToast("Gửi lỗi. Vui lòng gửi lại!");
                    }
                });
                showToast("Đã gửi");
            }
        });
        typeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuHelper.getInstance(KetQuaXoSoActivity.this).showRangeMenu(false, typeButton, new ItemClickListener() {
                    @Override
                    public void onItemClick(SmsRecord isr) {
                        typeButton.setText(isr.getString("name"));
                        // A menu item without an "id" falls back to type 0.
                        lotteryType = isr.getInt("id", 0);
                        loadResults("");
                    }
                });
            }
        });

        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reruns the same load; a sync only happens when the date and cutoff test in
                // loadResults allows it.
                loadResults("update");
            }
        });

        // The first load is posted 500 ms after creation rather than run inline.
        sendSmsButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadResults("");
            }
        }, 500);

        typeButton.setText("MIỀN NAM");
        dispatchOwner();
        ReceiverHelper.registerReceiverSafely(this, reloadReceiver, "reload_xsmb");
    }

}
