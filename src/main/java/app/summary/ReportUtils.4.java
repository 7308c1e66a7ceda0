package app.summary;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.db.DbSupport;
import app.model.SmsRecord;
import com.torvelia.lua24htrungnam.R;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportUtils {
    private static String mode = "nhan_ve";
    static JSONObject smsIndex = new JSONObject();
    private static ArrayList<SmsRecord> allItems = new ArrayList<>();
    private static HashMap<String, Boolean> flags = new HashMap<>();
    private static HashMap<String, SmsRecord> cacheThongKe = new HashMap<>();

    /**
     * Builds the per-message detail view for one sender on one date. mien selects the region shown
     * (0, 1 or 2 as computed for each station below, 4 meaning all regions), and filterDai is a
     * station name or "all". Returns a no-data view instead when nothing was staked.
     */
    public static View buildMessageDetailView(Activity activity, int mien, String date, String sender,
                                              String filterDai) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.layout_chitiet_tinnhan, null, false);
        HashMap<String, SmsRecord> contacts = new HashMap<>();
        TextView tvTienDanhCKTongAll = (TextView) view.findViewById(R.id.tvTienDanhCKTongAll);
        TextView tvTienDanhChuaCKTongAll = (TextView) view.findViewById(R.id.tvTienDanhChuaCKTongAll);
        TextView tvTongTienTraThuongAll = (TextView) view.findViewById(R.id.tvTongTienTraThuongAll);
        TextView tvTongDiemTraThuongAll = (TextView) view.findViewById(R.id.tvTongDiemTraThuongAll);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        LinearLayout layoutData = (LinearLayout) view.findViewById(R.id.layoutData);
        LinearLayout layoutKetQua = (LinearLayout) view.findViewById(R.id.layoutKetQua);
        View btnSaveImage = view.findViewById(R.id.btnSaveImage);
        // The save button captures the whole inflated view as an image. A null result from
        // saveViewAsImage is reported as failure.
        btnSaveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message;
                if (ReportUtils.saveViewAsImage(activity, view) != null) {
                    message = "\u0110\u00e3 l\u01b0u \u1ea3nh!";
                } else {
                    message = "Kh\u00f4ng l\u01b0u \u0111\u01b0\u1ee3c \u1ea3nh!";
                }
                Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            }
        });

        ArrayList<SmsRecord> smsList = DbSupport.getMessages(sender, date);
        // ket qua xo so theo tung dai
        HashMap<String, SmsRecord> results = new HashMap<>();
        // tong hop theo kieu danh cho tat ca tin nhan
        JSONObject totals = new JSONObject();
        int count = 0;
        for (int i = 0; i < smsList.size(); i++) {
            SmsRecord sms = smsList.get(i);
            // Only messages that have already been processed carry dataProcessed, so all others
            // are skipped.
            if (!sms.getBoolean("processed", false)) {
                continue;
            }
            String smsDetail = "";
            String uid = sms.getString("uid", "");
            new SmsRecord();
            SmsRecord contact;
            // Contacts are cached by uid so each one is loaded from the database only once per
            // call.
            if (contacts.containsKey(uid)) {
                contact = contacts.get(uid);
            } else {
                contact = DbSupport.getContact(uid);
                contacts.put(uid, contact);
            }
            // tong hop theo kieu danh cho tin nhan nay
            JSONObject typeTotals = new JSONObject();
            int smsType = sms.getInt("type", 1);
            try {
                JSONArray array = new JSONArray(sms.getString("dataProcessed", ""));
                smsDetail = "";
                for (int j = 0; j < array.length(); j++) {
                    JSONObject item = array.getJSONObject(j);
                    JSONArray soDanh = item.getJSONArray("soDanh");
                    String kieuDanh = item.optString("type", "");
                    // Totals are grouped by the normalized type key, while the displayed text
                    // keeps the raw kieuDanh label.
                    String typeKey = BetTypes.getTypeKey(kieuDanh);
                    double tien = item.optDouble("tien", 0.0);
                    // Stations are comma-separated. Each one is trimmed before use, both here and
                    // everywhere below.
                    String[] dais = item.optString("dai", "").split(",");
                    for (int k = 0; k < dais.length; k++) {
                        String daiName = dais[k].trim();
                        // Lottery results are fetched once per station and cached for the rest of
                        // this call.
                        if (!results.containsKey(daiName)) {
                            results.put(daiName, DbSupport.getLotteryResult(date, daiName, activity));
                        }
                    }

                    String daiThuong = "";
                    String soDanhText = "";
                    boolean hasWin = false;
                    for (int k = 0; k < soDanh.length(); k++) {
                        String number = soDanh.getString(k);
                        // Numbers are joined with "." in the displayed text.
                        if (k > 0) {
                            soDanhText = soDanhText + ".";
                        }
                        if (!kieuDanh.equals("daxien")) {
                            double tongThuongSo = 0.0;
                            for (int m = 0; m < dais.length; m++) {
                                String daiName = dais[m].trim();
                                if (!filterDai.equals(daiName) && !filterDai.equals("all")) {
                                    continue;
                                }
                                // Region code: 0 for isMienNam, 1 for isMienTrung (checked second,
                                // so it overrides), and 2 for everything else.
                                int region = StationUtils.isMienNam(daiName) ? 0 : 2;
                                if (StationUtils.isMienTrung(daiName)) {
                                    region = 1;
                                }
                                // A station is skipped unless its region matches mien, except when
                                // mien is 4, which accepts every region.
                                if (region != mien && mien != 4) {
                                    continue;
                                }
                                double tienDanhChuaCK = applyPayoutRate(mien, kieuDanh, tien);
                                double diem = calculateWinnings(kieuDanh, number, results.get(daiName), mien, contact);
                                double tienDanhCK;
                                double tienThuong;
                                // Payout branches are chosen by region; region 2 uses the MB
                                // formulas, and regions 1 and 0 then overwrite the zero defaults
                                // with their MT or MN results.
                                if (region == 2) {
                                    tienDanhCK = calcPlayMB(tien, tienDanhChuaCK, kieuDanh, contact);
                                    tienThuong = calcAnMB(tien, kieuDanh, contact, diem);
                                } else {
                                    tienThuong = 0.0;
                                    tienDanhCK = 0.0;
                                }
                                if (region == 1) {
                                    tienDanhCK = calcPlayMT(tien, tienDanhChuaCK, kieuDanh, contact, 1);
                                    tienThuong = calcAnMT(tien, kieuDanh, contact, diem);
                                }
                                if (region == 0) {
                                    tienDanhCK = calcPlayMN(tien, tienDanhChuaCK, kieuDanh, contact, 1);
                                    tienThuong = calcAnMN(tien, kieuDanh, contact, diem);
                                }
                                // For contacts that are not percent-based, the after-discount
                                // stake is scaled down by 1000 so it matches the unit of the other
                                // totals.
                                if (!isPercentType(contact)) {
                                    tienDanhCK /= 1000.0;
                                }
                                if (!typeTotals.has(typeKey)) {
                                    typeTotals.put(typeKey, new JSONObject());
                                }
                                if (!totals.has(typeKey)) {
                                    totals.put(typeKey, new JSONObject());
                                }
                                JSONObject jsonKieu = typeTotals.getJSONObject(typeKey);
                                JSONObject jsonTong = totals.getJSONObject(typeKey);
                                jsonKieu.put("tienDanhChuaCK", jsonKieu.optDouble("tienDanhChuaCK", 0.0) + tienDanhChuaCK);
                                jsonKieu.put("tienDanhCK", jsonKieu.optDouble("tienDanhCK", 0.0) + tienDanhCK);
                                jsonKieu.put("tienThuong", jsonKieu.optDouble("tienThuong", 0.0) + tienThuong);
                                jsonTong.put("tienDanhChuaCK", jsonTong.optDouble("tienDanhChuaCK", 0.0) + tienDanhChuaCK);
                                jsonTong.put("tienDanhCK", jsonTong.optDouble("tienDanhCK", 0.0) + tienDanhCK);
                                jsonTong.put("tienThuong", jsonTong.optDouble("tienThuong", 0.0) + tienThuong);
                                if (tienThuong > 0.0) {
                                    double diemThuong = jsonKieu.optDouble("diemThuong", 0.0);
                                    // Points won are stake times hit count; for example a stake of
                                    // 10 with 2 hits adds 20 points.
                                    double diemMoi = tien * diem;
                                    jsonKieu.put("diemThuong", diemThuong + diemMoi);
                                    jsonTong.put("diemThuong", jsonTong.optDouble("diemThuong", 0.0) + diemMoi);
                                    // daiThuong collects winning stations separated by "#"; it is
                                    // later matched with contains() to bold station names in the
                                    // text.
                                    daiThuong = daiThuong + daiName + "#";
                                }
                                // lai/lo tuy theo tin nhan nhan ve hay chuyen di
                                double tienTong;
                                // The sign of the net result depends on direction: type 2 counts
                                // winnings minus stake, type 1 counts stake minus winnings, and
                                // any other type adds zero.
                                if (smsType == 2) {
                                    tienTong = tienThuong - tienDanhCK;
                                } else {
                                    tienTong = 0.0;
                                }
                                if (smsType == 1) {
                                    tienTong = tienDanhCK - tienThuong;
                                }
                                jsonKieu.put("tienTong", jsonKieu.optDouble("tienTong", 0.0) + tienTong);
                                jsonTong.put("tienTong", jsonTong.optDouble("tienTong", 0.0) + tienTong);
                                tongThuongSo += tienThuong;
                            }
                            // A number is highlighted red when any station paid out on it.
                            if (tongThuongSo > 0.0) {
                                soDanhText = soDanhText + "<b><font color='#CC0202'>" + number + "</font></b>";
                                hasWin = true;
                            } else {
                                soDanhText = soDanhText + number;
                            }
                            continue;
                        }

                        // da xien: ghep cac cap dai
                        double tienDanhChuaCK = applyPayoutRate(-1, kieuDanh, tien);
                        ArrayList<String> capDai = new ArrayList<>();
                        if (dais.length == 2) {
                            capDai.add(dais[0].trim() + "-" + dais[1].trim());
                        }
                        if (dais.length == 3) {
                            capDai.add(dais[0].trim() + "-" + dais[1].trim());
                            capDai.add(dais[0].trim() + "-" + dais[2].trim());
                            capDai.add(dais[1].trim() + "-" + dais[2].trim());
                            tienDanhChuaCK *= 3.0;
                        }
                        if (dais.length == 4) {
                            capDai.add(dais[0].trim() + "-" + dais[1].trim());
                            capDai.add(dais[0].trim() + "-" + dais[2].trim());
                            capDai.add(dais[0].trim() + "-" + dais[3].trim());
                            capDai.add(dais[1].trim() + "-" + dais[2].trim());
                            capDai.add(dais[1].trim() + "-" + dais[3].trim());
                            capDai.add(dais[2].trim() + "-" + dais[3].trim());
                            tienDanhChuaCK *= 6.0;
                        }
                        double tienDanhCK = 0.0;
                        // The region of a da xien bet is taken from its first station only. Bets
                        // outside the selected region skip this number entirely, so nothing is
                        // added for it.
                        if (StationUtils.isMienTrung(dais[0].trim())) {
                            if (mien != 1 && mien != 4) {
                                continue;
                            }
                            tienDanhCK = calcPlayMT(tien, tienDanhChuaCK, kieuDanh, contact, dais.length);
                        }
                        if (StationUtils.isMienNam(dais[0].trim())) {
                            if (mien != 0 && mien != 4) {
                                continue;
                            }
                            tienDanhCK = calcPlayMN(tien, tienDanhChuaCK, kieuDanh, contact, dais.length);
                        }
                        if (!isPercentType(contact)) {
                            tienDanhCK /= 1000.0;
                        }
                        if (!typeTotals.has(typeKey)) {
                            typeTotals.put(typeKey, new JSONObject());
                        }
                        if (!totals.has(typeKey)) {
                            totals.put(typeKey, new JSONObject());
                        }
                        JSONObject jsonKieu = typeTotals.getJSONObject(typeKey);
                        JSONObject jsonTong = totals.getJSONObject(typeKey);
                        jsonKieu.put("tienDanhChuaCK", jsonKieu.optDouble("tienDanhChuaCK", 0.0) + tienDanhChuaCK);
                        jsonKieu.put("tienDanhCK", jsonKieu.optDouble("tienDanhCK", 0.0) + tienDanhCK);
                        jsonTong.put("tienDanhChuaCK", jsonTong.optDouble("tienDanhChuaCK", 0.0) + tienDanhChuaCK);
                        jsonTong.put("tienDanhCK", jsonTong.optDouble("tienDanhCK", 0.0) + tienDanhCK);
                        double tongThuongSo = 0.0;
                        // Each pair is checked against the filter. The pair passes if either of
                        // its stations matches filterDai.
                        for (int m = 0; m < capDai.size(); m++) {
                            String dai1 = capDai.get(m).split("-")[0].trim();
                            String dai2 = capDai.get(m).split("-")[1].trim();
                            if (!filterDai.equals(dai1) && !filterDai.equals(dai2) && !filterDai.equals("all")) {
                                continue;
                            }
                            // DaXienCalculator receives the winning-station string built so far
                            // and returns an updated one, so winners accumulate across pairs and
                            // numbers.
                            SmsRecord ketQua = DaXienCalculator.calculate(daiThuong, dai1, dai2, results.get(dai1),
                                    results.get(dai2), number, contact);
                            // The hit count comes back as a long and is widened to double for the
                            // payout formulas.
                            double diem = ketQua.getLong("diemThuong", 0L);
                            daiThuong = ketQua.getString("daiThuong", "");
                            double tienThuong;
                            if (StationUtils.isMienTrung(dais[0].trim())) {
                                tienThuong = calcAnMT(tien, kieuDanh, contact, diem);
                            } else {
                                tienThuong = 0.0;
                            }
                            if (StationUtils.isMienNam(dais[0].trim())) {
                                tienThuong = calcAnMN(tien, kieuDanh, contact, diem);
                            }
                            jsonKieu.put("tienThuong", jsonKieu.optDouble("tienThuong", 0.0) + tienThuong);
                            jsonTong.put("tienThuong", jsonTong.optDouble("tienThuong", 0.0) + tienThuong);
                            if (tienThuong > 0.0) {
                                double diemThuong = jsonKieu.optDouble("diemThuong", 0.0);
                                double diemMoi = diem * tien;
                                jsonKieu.put("diemThuong", diemThuong + diemMoi);
                                jsonTong.put("diemThuong", jsonTong.optDouble("diemThuong", 0.0) + diemMoi);
                            }
                            tongThuongSo += tienThuong;
                        }
                        // Net result for the whole number uses the stake once against winnings
                        // summed over all pairs.
                        double tienTong;
                        if (smsType == 2) {
                            tienTong = tongThuongSo - tienDanhCK;
                        } else {
                            tienTong = 0.0;
                        }
                        if (smsType == 1) {
                            tienTong = tienDanhCK - tongThuongSo;
                        }
                        jsonKieu.put("tienTong", jsonKieu.optDouble("tienTong", 0.0) + tienTong);
                        jsonTong.put("tienTong", jsonTong.optDouble("tienTong", 0.0) + tienTong);
                        if (tongThuongSo > 0.0) {
                            soDanhText = soDanhText + "<b><font color='#CC0202'>" + number + "</font></b>";
                            hasWin = true;
                        } else {
                            soDanhText = soDanhText + number;
                        }
                    }

                    String tienText = FormatUtils.formatMoneyWithSuffix(tien, "n");
                    // The stake is also highlighted when any number in this item won.
                    if (hasWin) {
                        tienText = "<b><font color='#CC0202'>" + tienText + "</font></b>";
                    }
                    String daiText = "";
                    // Station names are listed only for the selected region. When mien is 4, none
                    // of the checks apply, so every station is listed.
                    for (int k = 0; k < dais.length; k++) {
                        if (mien == 2 && !StationUtils.isMienBac(dais[k].trim())) {
                            continue;
                        }
                        if (mien == 1 && !StationUtils.isMienTrung(dais[k].trim())) {
                            continue;
                        }
                        if (mien == 0 && !StationUtils.isMienNam(dais[k].trim())) {
                            continue;
                        }
                        if (!daiText.isEmpty()) {
                            daiText = daiText + ", ";
                        }
                        if (daiThuong.contains(dais[k].trim())) {
                            daiText = daiText + "<b><font color='#CC0202'>" + dais[k].trim() + "</font></b>";
                        } else {
                            daiText = daiText + dais[k].trim();
                        }
                    }
                    Log.d("ChiTietTinNhan", "dai: " + daiText);
                    // An item whose stations were all filtered out adds no text. A message with no
                    // text gets no row, and the row index count advances only for rows that are
                    // added.
                    if (!daiText.isEmpty()) {
                        String line = daiText + " " + soDanhText + " " + BetTypes.getTypeLabel(kieuDanh) + " " + tienText;
                        smsDetail = smsDetail + line + ". ";
                    }
                }
            } catch (JSONException e) {
                Log.d("ChiTietTinNhan", "JSONException: " + e.getMessage());
                e.printStackTrace();
            }
            if (!smsDetail.isEmpty()) {
                layoutData.addView(buildSmsDetailView(inflater, smsDetail, typeTotals, count));
                count++;
            }
        }

        // Summary rows follow the order given by orderedKeys rather than the map's iteration
        // order.
        ArrayList<String> mangKieuDanh = orderedKeys(totals);
        double tongTien = 0.0;
        double tongDanhChuaCK = 0.0;
        double tongDanhCK = 0.0;
        double tongDiemThuong = 0.0;
        double tongTienThuong = 0.0;
        for (int i = 0; i < mangKieuDanh.size(); i++) {
            String kieuDanh = mangKieuDanh.get(i);
            Log.d("ChiTietTinNhan", "kieuDanh: " + kieuDanh);
            try {
                JSONObject jsonKieu = totals.getJSONObject(kieuDanh);
                double tienDanhChuaCK = jsonKieu.optDouble("tienDanhChuaCK", 0.0);
                double tienDanhCK = jsonKieu.optDouble("tienDanhCK", 0.0);
                double diemThuong = jsonKieu.optDouble("diemThuong", 0.0);
                double tienThuong = jsonKieu.optDouble("tienThuong", 0.0);
                layoutKetQua.addView(buildTypeDetailRow(inflater, kieuDanh, tienDanhChuaCK, tienDanhCK,
                        diemThuong, tienThuong));
                tongDanhChuaCK += tienDanhChuaCK;
                tongDanhCK += tienDanhCK;
                tongDiemThuong += diemThuong;
                tongTienThuong += tienThuong;
                tongTien += jsonKieu.optDouble("tienTong", 0.0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A zero total stake means nothing matched the filters, so the no-data view replaces the
        // whole detail layout.
        if (tongDanhChuaCK == 0.0) {
            View noData = inflater.inflate(R.layout.view_nodata, null, false);
            ((TextView) noData.findViewById(R.id.viewNodata)).setText(R.string.sms_chitiet_sms);
            return noData;
        }
        tvTienDanhChuaCKTongAll.setText(FormatUtils.formatMoneyWithSuffix(MoneyFormatter.roundSafe(tongDanhChuaCK), "n"));
        tvTienDanhCKTongAll.setText(FormatUtils.formatMoneyWithSuffix(MoneyFormatter.roundSafe(tongDanhCK), "n"));
        tvTongDiemTraThuongAll.setText(FormatUtils.formatMoneyWithSuffix(MoneyFormatter.roundSafe(tongDiemThuong), "n"));
        tvTongTienTraThuongAll.setText(FormatUtils.formatMoneyWithSuffix(MoneyFormatter.roundSafe(tongTienThuong), "n"));
        setTotalTitle(tvTitle, "T\u1ed4NG C\u1ed8NG M\u00ccNH", tongTien);
        return view;
    }
}
