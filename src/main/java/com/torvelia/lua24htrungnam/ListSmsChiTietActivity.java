/*
 * Shows, for one contact and one date, each processed message's bets with their winning numbers
 * and stations, plus totals per bet type and overall, filtered by region. onCreate takes the
 * contact record and date from the intent, binds the views and wires the region menu, then calls
 * reloadData. Each menu choice sets filterType and reloads. reloadData parses each processed
 * message's dataProcessed JSON entries and fetches each station's lottery result once into a
 * shared map. For every entry it gets the stake, discounted stake, payout, reward points and net
 * amount from ReportUtils, summing them per message (one row in dataLayout) and across all
 * messages (rows in resultLayout and the summary texts).
 */
package com.torvelia.lua24htrungnam;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.db.DbSupport;
import app.model.SmsRecord;
import app.summary.MenuHelper;
import app.summary.MoneyFormatter;
import app.summary.MoneyUtil;
import app.summary.AppSettings;
import app.summary.BonusCalculator;
import app.summary.RegionSchedule;
import app.summary.ReportUtils;

import com.torvelia.lua24htrungnam.base.SwipeBackBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * showProgress, hideProgress, showNoData, hideNoData and setSubtitle are called unqualified and
 * are not declared here, so they come from the base activity chain.
 */
public class ListSmsChiTietActivity extends SwipeBackBaseActivity {

    LinearLayout dataLayout, resultLayout;
    TextView typeButton, totalAfterDiscountText, totalBeforeDiscountText, totalRewardText, totalRewardPointsText, titleText;
    SmsRecord dataRecord;
    /**
     * These five totals are filled only by the final loop over tongKieuDanh in reloadData, and
     * they feed the summary text views and the title.
     */
    double totalAfterDiscount = 0, totalBeforeDiscount = 0,
            totalReward = 0, totalRewardPoints = 0, totalAmount = 0;
    /**
     * Overwritten in onCreate by the "date" extra, null if the intent carries none, before
     * reloadData first reads it.
     */
    String date = MainActivity.selectedDate;

    //0: Miền Nam, 1: Miền Trung, 2: Miền Bắc, 4: Tất cả
    int filterType = 0;

    /**
     * Rebuilds every view from scratch, so it can be called again after each filter change. It
     * needs dataRecord, date and all view fields set first, which onCreate does before its first
     * call. All loading and computing runs on the calling thread between showProgress and
     * hideProgress.
     */
    public void reloadData() {
        dataLayout.removeAllViews();
        resultLayout.removeAllViews();

        // Without this reset, each filter change would add the new totals on top of the previous
        // run's totals.
        totalAfterDiscount = totalBeforeDiscount = totalReward = totalRewardPoints = totalAmount = 0;

        String msg;
        double value;

        hideNoData();
        showProgress("\u0110ang x\u1eed l\u00fd...");
        int i, j, count = 0;
        // Messages of both types (3) for the contact id and the current date are loaded; unprocessed
        // messages are skipped in the loop below.
        ArrayList<SmsRecord> messages = DbSupport.getMessagesByUidTypeDate(dataRecord.getString("id"), 3, date);
        SmsRecord record;

        String dai, type, kieuDanh, tinhTien;
        //daiList: danh sách đài
        String[] daiList;
        JSONArray dataList, soDanhs;
        JSONObject data, cacKieuDanh, objKieu, objTong;

        //map kết quả xổ số theo đài
        HashMap<String, SmsRecord> data_map = new HashMap<>();
        SmsRecord result;

        //tổng theo kiểu đánh của tất cả tin nhắn
        JSONObject tongKieuDanh = new JSONObject();

        double amountSubmited = 0, amountPaid = 0;

        double tng, tn, tnck, tienThuong, diemThuong, winAmount;

        int type_msg;
        String numbers, daiThuong;
        for (i = 0; i < messages.size(); i++) {
            // A fresh object per message, so each detail row shows only that message's sums while
            // tongKieuDanh keeps the running total.
            cacKieuDanh = new JSONObject();
            record = messages.get(i);
            if (record.getBoolean("processed", false)) {
                // Only 1 and 2 change the net amount below; any other value leaves tng at 0 for
                // the whole message.
                type_msg = record.getInt("type", 1);
                msg = "";
                try {
                    // A JSON error stops the remaining entries of this message only. Sums already
                    // added stay counted, and the text built so far is still shown after the
                    // catch.
                    dataList = new JSONArray(record.getString("dataProcessed", ""));
                    for (j = 0; j < dataList.length(); j++) {
                        data = dataList.getJSONObject(j);

                        soDanhs = data.getJSONArray("soDanh");
                        type = data.optString("type", "");
                        // Sums are grouped by this normalized key, while every payout and stake
                        // call below receives the raw type.
                        kieuDanh = AppSettings.normalizeType(type);
                        value = data.optDouble("tien", 0);
                        daiList = data.optString("dai", "").split(",");

                        //thêm các đài trong tin nhắn vào map để lấy kết quả xổ số
                        for (String d : daiList) {
                            if (data_map.containsKey(d.trim()) == false) {
                                // containsKey, not a null check, guards the lookup, so a station
                                // is queried at most once even when the stored result is null.
                                data_map.put(d.trim(), DbSupport.getLotteryResult(date, d.trim()));
                            }
                        }

                        //numbers: chuỗi các số đánh, phân cách bởi dấu chấm (.), số trúng tô đỏ
                        numbers = "";
                        //daiThuong: các đài trúng, phân cách bởi dấu #
                        daiThuong = "";
                        //sttTrung = true: có ít nhất một số trúng
                        boolean sttTrung = false;
                        // Each number is priced against every station (or station pair for xien)
                        // in the entry, and its results go into numbers for display.
                        for (int k = 0; k < soDanhs.length(); k++) {
                            String soDanh = soDanhs.getString(k);
                            if (k > 0) numbers += ".";
                            // Sums this number's payouts over all stations or pairs. A positive
                            // total is what marks the number as a win in red below.
                            double amountPaidAll = 0;
                            if (type.equals("daxien") == false) {//====== ĐÁNH KHÔNG PHẢI XIÊN ==========
                                for (String daiStr : daiList) {

                                    daiStr = daiStr.trim();
                                    // Region code is 0 for south, 1 for central (checked last, so
                                    // it wins if both match), and 2 for anything else. It is
                                    // compared directly with filterType.
                                    int t = RegionSchedule.containsSouthRegion(daiStr) ? 0 : 2;
                                    if (RegionSchedule.containsCentralRegion(daiStr)) t = 1;

                                    //chỉ tính những đài thuộc miền đang chọn, hoặc tất cả nếu filterType = 4
                                    if (t == filterType || filterType == 4) {
                                        // tn is the stake scaled for region and type. It is summed
                                        // as tienDanhChuaCK and also passed to the region's
                                        // calcPlay method to get the discounted stake.
                                        tn = ReportUtils.applyPayoutRate(t, type, value);

                                        result = data_map.get(daiStr);
                                        winAmount = ReportUtils.calculateWinnings(type, soDanh, result, t, dataRecord);

                                        amountSubmited = amountPaid = 0;
                                        if (t == 2) {
                                            amountSubmited = ReportUtils.calcPlayMB(value, tn, type, dataRecord);
                                            amountPaid = ReportUtils.calcAnMB(value, type, dataRecord, winAmount);
                                        }
                                        if (t == 1) {
                                            amountSubmited = ReportUtils.calcPlayMT(value, tn, type, dataRecord, 1);
                                            amountPaid = ReportUtils.calcAnMT(value, type, dataRecord, winAmount);
                                        }
                                        if (t == 0) {
                                            amountSubmited = ReportUtils.calcPlayMN(value, tn, type, dataRecord, 1);
                                            amountPaid = ReportUtils.calcAnMN(value, type, dataRecord, winAmount);
                                        }

                                        //[CK] không phải kiểu phần trăm thì chia 1000
                                        if (ReportUtils.isPercentType(dataRecord) == false) amountSubmited /= 1000;

                                        // Both maps are created lazily under the same key, so the
                                        // per-message and overall objects always exist together
                                        // for a type that produced a sum.
                                        if (cacKieuDanh.has(kieuDanh) == false) cacKieuDanh.put(kieuDanh, new JSONObject());
                                        if (tongKieuDanh.has(kieuDanh) == false) tongKieuDanh.put(kieuDanh, new JSONObject());
                                        objKieu = cacKieuDanh.getJSONObject(kieuDanh);
                                        objTong = tongKieuDanh.getJSONObject(kieuDanh);

                                        objKieu.put("tienDanhChuaCK", objKieu.optDouble("tienDanhChuaCK", 0) + tn);
                                        objKieu.put("tienDanhCK", objKieu.optDouble("tienDanhCK", 0) + amountSubmited);
                                        objKieu.put("tienThuong", objKieu.optDouble("tienThuong", 0) + amountPaid);
                                        objTong.put("tienDanhChuaCK", objTong.optDouble("tienDanhChuaCK", 0) + tn);
                                        objTong.put("tienDanhCK", objTong.optDouble("tienDanhCK", 0) + amountSubmited);
                                        objTong.put("tienThuong", objTong.optDouble("tienThuong", 0) + amountPaid);

                                        // Points are only counted when there is a payout, as stake
                                        // times winAmount. For example, value 10 with winAmount 2
                                        // adds 20 points.
                                        if (amountPaid > 0) {
                                            diemThuong = value * winAmount;
                                            objKieu.put("diemThuong", objKieu.optDouble("diemThuong", 0) + diemThuong);
                                            objTong.put("diemThuong", objTong.optDouble("diemThuong", 0) + diemThuong);

                                            //đài này trúng => thêm vào daiThuong
                                            daiThuong += daiStr + "#";
                                        }

                                        //tiền tổng: type 1 = tiền đánh - tiền thưởng, type 2 = tiền thưởng - tiền đánh
                                        tng = (type_msg == 2) ? amountPaid - amountSubmited : 0;
                                        tng = (type_msg == 1) ? amountSubmited - amountPaid : tng;

                                        objKieu.put("tienTong", objKieu.optDouble("tienTong", 0) + tng);
                                        objTong.put("tienTong", objTong.optDouble("tienTong", 0) + tng);

                                        amountPaidAll += amountPaid;
                                    }
                                }
                            } else
                            {//================ĐÁNH XIÊN===================
                                // For xien, -1 is passed as the region. The stations are then
                                // expanded into every pair, and tn is multiplied by the pair count
                                // (1, 3 or 6). Any other station count gives no pairs, so tn is
                                // not scaled and nothing is paid.
                                tn = ReportUtils.applyPayoutRate(-1, type, value);
                                ArrayList<String> xienList = new ArrayList<>();
                                if (daiList.length == 2) xienList.add(daiList[0].trim() + "-" + daiList[1].trim());
                                if (daiList.length == 3)
                                {
                                    //Có 3 đài thì sẽ có 3 cặp đánh xiên
                                    xienList.add(daiList[0].trim() + "-" + daiList[1].trim());
                                    xienList.add(daiList[0].trim() + "-" + daiList[2].trim());
                                    xienList.add(daiList[1].trim() + "-" + daiList[2].trim());
                                    tn *= 3;
                                }
                                if (daiList.length == 4)
                                {
                                    //Có 4 đài thì sẽ có 6 cặp đánh xiên
                                    xienList.add(daiList[0].trim() + "-" + daiList[1].trim());
                                    xienList.add(daiList[0].trim() + "-" + daiList[2].trim());
                                    xienList.add(daiList[0].trim() + "-" + daiList[3].trim());
                                    xienList.add(daiList[1].trim() + "-" + daiList[2].trim());
                                    xienList.add(daiList[1].trim() + "-" + daiList[3].trim());
                                    xienList.add(daiList[2].trim() + "-" + daiList[3].trim());
                                    tn *= 6;
                                }

                                //miền của xiên lấy theo đài đầu tiên; miền không được chọn thì bỏ qua số này
                                amountSubmited = 0;
                                // Only the first station decides the xien's region. continue moves
                                // to the next number, so a number outside the filter adds nothing
                                // to the sums or to the numbers text.
                                if (RegionSchedule.containsCentralRegion(daiList[0].trim()))
                                {// Tính tiền miền Trung
                                    // A first station that is neither central nor south leaves
                                    // amountSubmited at 0 but the stake still counts
                                    // in tienDanhChuaCK.
                                    if (filterType != 1 && filterType != 4) continue;
                                    amountSubmited = ReportUtils.calcPlayMT(value, tn, type, dataRecord, daiList.length);
                                }
                                // If the first station matches both checks, this south calculation
                                // runs last and its stake is the one kept.
                                if (RegionSchedule.containsSouthRegion(daiList[0].trim()))
                                {// Tính tiền miền Nam
                                    if (filterType != 0 && filterType != 4) continue;
                                    amountSubmited = ReportUtils.calcPlayMN(value, tn, type, dataRecord, daiList.length);
                                }

                                //[CK] không phải kiểu phần trăm thì chia 1000
                                if (ReportUtils.isPercentType(dataRecord) == false) amountSubmited /= 1000;

                                if (cacKieuDanh.has(kieuDanh) == false) cacKieuDanh.put(kieuDanh, new JSONObject());
                                if (tongKieuDanh.has(kieuDanh) == false) tongKieuDanh.put(kieuDanh, new JSONObject());
                                objKieu = cacKieuDanh.getJSONObject(kieuDanh);
                                objTong = tongKieuDanh.getJSONObject(kieuDanh);

                                objKieu.put("tienDanhChuaCK", objKieu.optDouble("tienDanhChuaCK", 0) + tn);
                                objKieu.put("tienDanhCK", objKieu.optDouble("tienDanhCK", 0) + amountSubmited);
                                objTong.put("tienDanhChuaCK", objTong.optDouble("tienDanhChuaCK", 0) + tn);
                                objTong.put("tienDanhCK", objTong.optDouble("tienDanhCK", 0) + amountSubmited);

                                SmsRecord res;
                                //==========TÍNH TIỀN ĂN CHO TỪNG CẶP===============
                                for (int icap = 0; icap < xienList.size(); icap++)
                                {
                                    String dai1 = xienList.get(icap).split("-")[0].trim();
                                    String dai2 = xienList.get(icap).split("-")[1].trim();

                                    res = BonusCalculator.buildXienResult(daiThuong, dai1, dai2, data_map.get(dai1), data_map.get(dai2), soDanh, dataRecord);
                                    // tnck is reused here as the pair's win points, read as a
                                    // long. It is reused again in the summary loop as the stake
                                    // before discount.
                                    tnck = res.getLong("diemThuong", 0L);
                                    daiThuong = res.getString("daiThuong", "");

                                    // Reset for each pair. If the first station is neither central
                                    // nor south, the pair pays 0 but its stake was still summed
                                    // above.
                                    amountPaid = 0;
                                    if (RegionSchedule.containsCentralRegion(daiList[0].trim()))
                                    {
                                        amountPaid = ReportUtils.calcAnMT(value, type, dataRecord, tnck);
                                    }
                                    if (RegionSchedule.containsSouthRegion(daiList[0].trim()))
                                    {
                                        amountPaid = ReportUtils.calcAnMN(value, type, dataRecord, tnck);
                                    }

                                    objKieu.put("tienThuong", objKieu.optDouble("tienThuong", 0) + amountPaid);
                                    objTong.put("tienThuong", objTong.optDouble("tienThuong", 0) + amountPaid);

                                    if (amountPaid > 0) {
                                        diemThuong = tnck * value;
                                        objKieu.put("diemThuong", objKieu.optDouble("diemThuong", 0) + diemThuong);
                                        objTong.put("diemThuong", objTong.optDouble("diemThuong", 0) + diemThuong);
                                    }
                                    amountPaidAll += amountPaid;
                                }

                                //tiền tổng: type 1 = tiền đánh - tiền thưởng, type 2 = tiền thưởng - tiền đánh
                                tng = (type_msg == 2) ? amountPaidAll - amountSubmited : 0;
                                tng = (type_msg == 1) ? amountSubmited - amountPaidAll : tng;

                                objKieu.put("tienTong", objKieu.optDouble("tienTong", 0) + tng);
                                objTong.put("tienTong", objTong.optDouble("tienTong", 0) + tng);
                            }

                            // The number goes in red bold HTML when any station or pair paid.
                            // sttTrung then makes the entry's stake red as well.
                            if (amountPaidAll > 0) {
                                numbers += "<b><font color='#CC0202'>" + soDanh + "</font></b>";
                                sttTrung = true;
                            }
                            else numbers += soDanh;
                        }

                        // The displayed stake is the raw entry value, not the scaled tn or the
                        // discounted amount.
                        tinhTien = MoneyFormatter.formatMoneyWithSuffix(value, "n");

                        if (sttTrung) tinhTien = "<b><font color='#CC0202'>" + tinhTien + "</font></b>";

                        dai = "";
                        // The display filter follows filterType: 0 keeps south stations, 1
                        // central, 2 north, and 4 keeps all. A station is drawn red when its name
                        // occurs in daiThuong.
                        for (int pos = 0; pos < daiList.length; pos++) {
                            //chỉ hiển thị những đài thuộc miền đang chọn
                            if (filterType == 0 && RegionSchedule.containsSouthRegion(daiList[pos].trim()) == false) continue;
                            if (filterType == 1 && RegionSchedule.containsCentralRegion(daiList[pos].trim()) == false) continue;
                            if (filterType == 2 && RegionSchedule.containsNorthRegion(daiList[pos].trim()) == false) continue;

                            if (dai.isEmpty() == false) dai += ", ";
                            //đài trúng thì tô đỏ
                            if (daiThuong.contains(daiList[pos].trim()) == true)
                            {
                                dai += "<b><font color='#CC0202'>" + daiList[pos].trim() + "</font></b>";
                            } else dai += daiList[pos].trim();

                        }

                        Log.d("ChiTietTinNhan", "dai: " + dai);

                        // An entry adds text only if at least one of its stations passes the
                        // display filter. Sums already added for it stay in the totals either way.
                        if (dai.isEmpty() == false) msg += dai + " " + numbers + " " + AppSettings.getCodeSlug(type) + " " + tinhTien + ". ";
                    }
                } catch (JSONException e) {
                    Log.d("ChiTietTinNhan", "JSONException: " + e.getMessage());
                    e.printStackTrace();
                }
                // A message adds a row only when some entry produced text. count numbers only the
                // rows actually added, starting at 0.
                if (!msg.isEmpty()) {
                    dataLayout.addView(ReportUtils.buildSmsDetailView(getLayoutInflater(), msg, cacKieuDanh, count++));
                }
            }
        }

        // orderedKeys decides the row order of the type summary. Iterating the JSONObject directly
        // would give no such order.
        ArrayList<String> keys = ReportUtils.orderedKeys(tongKieuDanh);

        for (i = 0; i < keys.size(); i++) {
            kieuDanh = keys.get(i);
            Log.d("ChiTietTinNhan", "kieuDanh: " + kieuDanh);

            try {
                objKieu = tongKieuDanh.getJSONObject(kieuDanh);

                // The names are swapped here: tnck holds the stake before discount and tn holds
                // the stake after discount.
                tnck = objKieu.optDouble("tienDanhChuaCK", 0);
                tn = objKieu.optDouble("tienDanhCK", 0);
                diemThuong = objKieu.optDouble("diemThuong", 0);
                tienThuong = objKieu.optDouble("tienThuong", 0);
                resultLayout.addView(ReportUtils.buildTypeDetailRow(getLayoutInflater(), kieuDanh, tnck, tn, diemThuong, tienThuong));

                totalBeforeDiscount += tnck;
                totalAfterDiscount += tn;

                totalRewardPoints += diemThuong;
                totalReward += tienThuong;
                totalAmount += objKieu.optDouble("tienTong", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //Hiện thông báo không có dữ liệu nếu tiền đánh bằng 0
        if (totalBeforeDiscount == 0) showNoData();

        // The four amount totals are passed through roundSafe before formatting, while the title
        // shows the unrounded net total.
        totalBeforeDiscountText.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(totalBeforeDiscount), "n"));
        totalAfterDiscountText.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(totalAfterDiscount), "n"));

        totalRewardPointsText.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(totalRewardPoints), "n"));
        totalRewardText.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(totalReward), "n"));

        titleText.setText(MoneyFormatter.formatMoneyWithSuffix(totalAmount, "n"));
        // The net total is blue by default and red only when negative, so zero stays blue.
        titleText.setTextColor(Color.parseColor("#0100fe"));
        if (totalAmount < 0) titleText.setTextColor(Color.parseColor("#CC0202"));

        hideProgress();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, or they return null.
        setContentView(R.layout.activity_list_tinnhan_chitiet);

        dataLayout = findViewById(R.id.layoutData);
        resultLayout = findViewById(R.id.layoutKetQua);
        typeButton = findViewById(R.id.btnType);
        totalAfterDiscountText = findViewById(R.id.tvTienDanhCKTongAll);
        totalBeforeDiscountText = findViewById(R.id.tvTienDanhChuaCKTongAll);
        totalRewardText = findViewById(R.id.tvTongTienTraThuongAll);
        totalRewardPointsText = findViewById(R.id.tvTongDiemTraThuongAll);
        titleText = findViewById(R.id.tvTitle);

        // The menu callback takes the region id from the chosen item (0 if absent) and reloads.
        // Totals and rows are fully rebuilt, not filtered in place.
        typeButton.setOnClickListener(view ->
                MenuHelper.getInstance(ListSmsChiTietActivity.this).showRangeMenu(true, typeButton, item -> {
                    typeButton.setText(item.getString("name"));
                    filterType = item.getInt("id", 0);
                    reloadData();
                }));

        // Sets the initial label to match the default filterType of 0 before any menu choice.
        typeButton.setText("MI\u1ec0N NAM");

        // dataRecord is used without a null check in setTitle and in reloadData, so the intent
        // must carry it. date becomes null if the extra is absent.
        dataRecord = getIntent().getParcelableExtra("data");
        date = getIntent().getStringExtra("date");

        setTitle(dataRecord.getString("name", ""));
        setSubtitle(AppSettings.joinJsonArray(dataRecord.getString("phoneNumber", ""), ","));

        // First load, after every field that reloadData reads has been set.
        reloadData();
    }
}
