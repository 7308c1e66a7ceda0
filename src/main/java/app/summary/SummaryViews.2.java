package app.summary;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.db.DbSupport;
import app.model.SmsRecord;
import com.torvelia.lua24htrungnam.R;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds per-region, per-play-type totals from processed messages and inflates the rows and
 * screens that display them. The state is static, so concurrent calls share the cache and the
 * pending amount.
 */
public class SummaryViews {

    private static double pendingAmount = 0;

    /**
     * Station results for one date, keyed by trimmed station name. It is replaced at the start of
     * each summary, so results never carry over between dates.
     */
    private static HashMap<String, SmsRecord> accountCache = new HashMap<>();

    /**
     * Returns an object shaped like region -> play kind -> money fields, plus a top-level "tong".
     * An empty list yields an empty object.
     */
    public static JSONObject buildSummaryJson(int totalType, ArrayList<SmsRecord> listSms, SmsRecord l, String date) {

        Log.d("TongHop", "listSms: " + listSms.size());

        // The cache is reset here because results depend on "date". Keeping old entries would
        // score bets against another day's results.
        accountCache = new HashMap<>();
        JSONObject jsonObjectTong = new JSONObject();

        for (int i1 = 0; i1 < listSms.size(); i1++) {
            try {

                // A record with no "dataProcessed" parses an empty string, which throws. That
                // record is then skipped through the catch below.
                JSONArray jsonTest = new JSONArray(listSms.get(i1).getString("dataProcessed", ""));

                for (int i = 0; i < jsonTest.length(); i++) {
                    JSONObject jsonLo = jsonTest.getJSONObject(i);

                    JSONArray soDanh = jsonLo.getJSONArray("soDanh");
                    String type = jsonLo.optString("type", "");

                    String kieuChoi = KieuChoiUtils.normalize(type);


                    double tien = jsonLo.optDouble("tien", 0);
                    String[] arrayDai = jsonLo.optString("dai", "").split(",");

                    // Cache each station's result for the given date
                    for (String dai : arrayDai) {
                        String tenDai = dai.trim();
                        // Each station is looked up at most once per call, even if many bets name
                        // it.
                        if (!accountCache.containsKey(tenDai)) {
                            accountCache.put(tenDai, DbSupport.getLotteryResult(date, tenDai));
                        }
                    }

                    JSONObject jsonGroup;
                    JSONObject jsonItem;

                    // Each number is scored separately against every station (or station pair)
                    // listed in "dai". Totals accumulate into the shared group and kind entry, so
                    // repeated rows add up rather than overwrite.
                    for (int j = 0; j < soDanh.length(); j++) {
                        String soDanh1 = soDanh.getString(j);

                        // A "daxien" bet pairs stations instead of scoring each station on its
                        // own. Every other type takes the per-station branch below.
                        if (type.equals("daxien")) {

                            double tienCuoc = applyPayoutRate(-1, type, tien);

                            ArrayList<String> arraySoXien = new ArrayList<>();


                            // Two stations make a single pair, so the stake stays as computed.
                            if (arrayDai.length == 2) {
                                arraySoXien.add(arrayDai[0].trim() + "-" + arrayDai[1].trim());
                            }

                            // Three stations make three pairs, and the stake is tripled to cover
                            // each pair. For example, 10 becomes 30.
                            if (arrayDai.length == 3) {
                                arraySoXien.add(arrayDai[0].trim() + "-" + arrayDai[1].trim());
                                arraySoXien.add(arrayDai[0].trim() + "-" + arrayDai[2].trim());
                                arraySoXien.add(arrayDai[1].trim() + "-" + arrayDai[2].trim());
                                tienCuoc = tienCuoc * 3;
                            }

                            // Four stations make six pairs, so the stake is multiplied by 6. Any
                            // other station count builds no pairs and keeps the single stake.
                            if (arrayDai.length == 4) {
                                arraySoXien.add(arrayDai[0].trim() + "-" + arrayDai[1].trim());
                                arraySoXien.add(arrayDai[0].trim() + "-" + arrayDai[2].trim());
                                arraySoXien.add(arrayDai[0].trim() + "-" + arrayDai[3].trim());
                                arraySoXien.add(arrayDai[1].trim() + "-" + arrayDai[2].trim());
                                arraySoXien.add(arrayDai[1].trim() + "-" + arrayDai[3].trim());
                                arraySoXien.add(arrayDai[2].trim() + "-" + arrayDai[3].trim());
                                tienCuoc = tienCuoc * 6;
                            }

                            String vung = "";
                            double tienMN = 0;

                            // Only the first station decides the region for the whole pair bet.
                            // The south check runs second, so it wins if both checks match. If
                            // neither matches, the totals go under an empty-string key.
                            if (DaiFormatter.containsCentralRegion(arrayDai[0].trim())) {
                                vung = "MT";
                                tienMN = calcPlayMT(tien, tienCuoc, type, l, arrayDai.length);
                            }

                            if (DaiFormatter.containsSouthRegion(arrayDai[0].trim())) {
                                vung = "MN";
                                tienMN = calcPlayMN(tien, tienCuoc, type, l, arrayDai.length);
                            }

                            // Non-percent settings hold amounts in thousands, so the played total
                            // is scaled down. For example, 25000 becomes 25.
                            if (!isPercentType(l)){
                                tienMN = tienMN / 1000;
                            }

                            if (!jsonObjectTong.has(vung)) {
                                jsonObjectTong.put(vung, new JSONObject());
                            }
                            jsonGroup = jsonObjectTong.getJSONObject(vung);

                            if (!jsonGroup.has(kieuChoi)) {
                                jsonGroup.put(kieuChoi, new JSONObject());
                            }
                            jsonItem = jsonGroup.getJSONObject(kieuChoi);
                            jsonItem.put("tienDanhChuaCK", jsonItem.optDouble("tienDanhChuaCK", 0) + tienCuoc);
                            jsonItem.put("tienDanhCK", jsonItem.optDouble("tienDanhCK", 0) + tienMN);

                            double tienThuong = 0;

                            // The payout is summed over every pair. Points are added only for
                            // pairs that actually paid, weighted by the stake per number.
                            for (int j2 = 0; j2 < arraySoXien.size(); j2++) {
                                String sxi[] = arraySoXien.get(j2).split("-");
                                String sxi1 = sxi[0].trim();
                                String sxi2 = sxi[1].trim();

                                double tienXien = 0;

                                SmsRecord ltA = accountCache.get(sxi1);
                                SmsRecord ltB = accountCache.get(sxi2);

                                double diemThuong = XienChecker.check("", sxi1, sxi2, ltA, ltB, soDanh1, l).getLong("diemThuong", 0);


                                if (DaiFormatter.containsCentralRegion(arrayDai[0].trim())) {
                                    tienXien = calcAnMT(tien, type, l, diemThuong);
                                }

                                if (DaiFormatter.containsSouthRegion(arrayDai[0].trim())) {
                                    tienXien = calcAnMN(tien, type, l, diemThuong);
                                }

                                jsonItem.put("tienThuong", jsonItem.optDouble("tienThuong", 0) + tienXien);

                                if (tienXien > 0) {
                                    jsonItem.put("diemThuong", jsonItem.optDouble("diemThuong", 0) + (diemThuong * tien));
                                }

                                tienThuong += tienXien;
                            }

                            double tien1 = 0;

                            // For totalType 2 the net is winnings minus played; for 1 it is played
                            // minus winnings. Any other value adds 0 to "tienTong" and "tong",
                            // while the played and winnings fields still accumulate.
                            if (totalType == 2) {
                                tien1 = (tienThuong - tienMN);
                            } else {
                                tien1 = 0;
                            }

                            if (totalType == 1) {
                                tien1 = (tienMN - tienThuong);
                            }

                            jsonItem.put("tienTong", jsonItem.optDouble("tienTong", 0) + tien1);
                            // "tong" sits at the top level next to the region keys, so readers of
                            // this object must skip it when iterating regions.
                            jsonObjectTong.put("tong", jsonObjectTong.optDouble("tong", 0) + tien1);


                        } else {

                            for (int k = 0; k < arrayDai.length; k++) {

                                String tenVung = arrayDai[k].trim();

                                // Stations that match neither check default to 2, which is "MB".
                                // The central check runs after the south one, so central wins when
                                // both match.
                                int vung = 2;
                                if (DaiFormatter.containsSouthRegion(tenVung)) {
                                    vung = 0;
                                }
                                if (DaiFormatter.containsCentralRegion(tenVung)) {
                                    vung = 1;
                                }

                                double tienCuoc = applyPayoutRate(vung, type, tien);

                                double tienA = calculateWinnings(type, soDanh1, accountCache.get(tenVung), vung, l);

                                double tien1 = 0;
                                double tienAn = 0;

                                String vung1 = "";

                                if (vung == 2) {
                                    tien1 = calcPlayMB(tien, tienCuoc, type, l);
                                    tienAn = calcAnMB(tien, type, l, tienA);
                                    vung1 = "MB";
                                }


                                if (vung == 1) {
                                    tien1 = calcPlayMT(tien, tienCuoc, type, l, 1);
                                    tienAn = calcAnMT(tien, type, l, tienA);
                                    vung1 = "MT";

                                }

                                if (vung == 0) {
                                    tien1 = calcPlayMN(tien, tienCuoc, type, l, 1);
                                    tienAn = calcAnMN(tien, type, l, tienA);
                                    vung1 = "MN";
                                }

                                // The played amount is scaled the same way as in the pair branch.
                                // The winnings here are not divided.
                                if (!isPercentType(l)){
                                    tien1 = tien1 / 1000;
                                }

                                String vung2 = vung1;

                                if (!jsonObjectTong.has(vung2)) {
                                    jsonObjectTong.put(vung2, new JSONObject());
                                }
                                jsonGroup = jsonObjectTong.getJSONObject(vung2);

                                if (!jsonGroup.has(kieuChoi)) {
                                    jsonGroup.put(kieuChoi, new JSONObject());
                                }
                                jsonItem = jsonGroup.getJSONObject(kieuChoi);

                                jsonItem.put("tienDanhChuaCK", jsonItem.optDouble("tienDanhChuaCK", 0) + tienCuoc);
                                jsonItem.put("tienDanhCK", jsonItem.optDouble("tienDanhCK", 0) + tien1);
                                jsonItem.put("tienThuong", jsonItem.optDouble("tienThuong", 0) + tienAn);
                                // Points accumulate only when this station actually paid out,
                                // weighted by the stake "tien".
                                if (tienAn > 0) {
                                    jsonItem.put("diemThuong", jsonItem.optDouble("diemThuong", 0) + (tien * tienA));
                                }

                                double tienTong = 0;

                                if (totalType == 2) {
                                    tienTong = (tienAn - tien1);
                                }

                                if (totalType == 1) {
                                    tienTong = (tien1 - tienAn);
                                }
                                jsonItem.put("tienTong", jsonItem.optDouble("tienTong", 0) + tienTong);
                                jsonObjectTong.put("tong", jsonObjectTong.optDouble("tong", 0) + tienTong);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed record stops at the first bad entry. Entries already added from that
                // record stay in the totals, and the loop continues with the next record.
                Log.d("CongNoSupport", "JSONException: " + e.getMessage());
                e.printStackTrace();
            }
        }

        Log.d("CongNoSupport", "ketQuas: " + jsonObjectTong);

        return jsonObjectTong;
    }

    /**
     * Inflates one row of the filtered summary. "dai" is rendered as HTML, so markup in it is
     * interpreted.
     */
    private static View createSummaryRow(LayoutInflater inflContext, int stt, String soDanh, double tienTong, double count, String dai, String kieuChoi) {
        View view = inflContext.inflate(R.layout.item_tonghop_loc, null, false);
        TextView tvStt = (TextView) view.findViewById(R.id.tvStt);
        TextView tvSo = (TextView) view.findViewById(R.id.tvSo);
        TextView tvDiem = (TextView) view.findViewById(R.id.tvDiem);
        TextView tvCount = (TextView) view.findViewById(R.id.tvCount);
        TextView tvDai = (TextView) view.findViewById(R.id.tvDai);
        TextView tvKieuChoi = (TextView) view.findViewById(R.id.tvKieuChoi);

        tvStt.setText(stt + "");
        tvSo.setText(soDanh);
        tvDai.setText(Html.fromHtml(dai));
        tvKieuChoi.setText(kieuChoi);
        tvDiem.setText(FormatUtils.formatMoneyWithSuffix(tienTong, ""));

        // Any positive count marks the number red. The count itself is shown only when it is above
        // 1, for example " (2.0)".
        if (count > 0) {
            tvSo.setTextColor(Color.parseColor("#CC0202"));
        }

        if (count > 1) {
            tvCount.setText(" (" + count + ")");
        }

        return view;
    }

    /**
     * Inflates one detail row showing received, forwarded and remaining amounts, each with an "n"
     * suffix.
     */
    private static View createDetailRow(LayoutInflater inflContext, String sodanh, double tienNhanVe, double tienDaChuyen, double tienConLai, int stt, String dai, double count) {
        // Negative remainders display as 0.
        if (tienConLai < 0)
            tienConLai = 0;
        View view = inflContext.inflate(R.layout.item_tonghop_chitiet, null, false);
        TextView tvSo = (TextView) view.findViewById(R.id.tvSo);
        TextView tvNhanVe = (TextView) view.findViewById(R.id.tvNhanVe);
        TextView tvDaChuyen = (TextView) view.findViewById(R.id.tvDaChuyen);
        TextView tvConLai = (TextView) view.findViewById(R.id.tvConLai);
        TextView tvStt = (TextView) view.findViewById(R.id.tvStt);
        TextView tvCount = (TextView) view.findViewById(R.id.tvCount);
        TextView tvDai = (TextView) view.findViewById(R.id.tvDai);

        tvStt.setText(stt + "");
        tvSo.setText(sodanh);
        tvNhanVe.setText(FormatUtils.formatMoneyWithSuffix(tienNhanVe, "n"));
        tvDaChuyen.setText(FormatUtils.formatMoneyWithSuffix(tienDaChuyen, "n"));
        tvConLai.setText(FormatUtils.formatMoneyWithSuffix(tienConLai, "n"));
        tvDai.setText(Html.fromHtml(dai));

        // A positive count turns every text in the row red except the count itself.
        if (count > 0) {
            tvSo.setTextColor(Color.parseColor("#CC0202"));
            tvNhanVe.setTextColor(Color.parseColor("#CC0202"));
            tvDaChuyen.setTextColor(Color.parseColor("#CC0202"));
            tvConLai.setTextColor(Color.parseColor("#CC0202"));
            tvStt.setTextColor(Color.parseColor("#CC0202"));
            tvDai.setTextColor(Color.parseColor("#CC0202"));
        }

        if (count > 1) {
            tvCount.setText(" (" + count + ")");
        }

        return view;
    }

    /**
     * Builds the full summary screen from two message groups (1 and 2) over the date range. The
     * results cache is keyed by "startDate" only.
     */
    public static View createSummaryView(Context context, int totalType, String startDate, String endDate, String startRegionRaw) {
        accountCache = new HashMap<>();

        // Reset before building, so the grand total reflects only this screen.
        pendingAmount = 0;

        LayoutInflater inflContext = LayoutInflater.from(context);

        View view_tong = inflContext.inflate(R.layout.layout_tonghop, null, false);
        LinearLayout layout = (LinearLayout) view_tong.findViewById(R.id.layout);
        TextView tvTong = (TextView) view_tong.findViewById(R.id.tvTong);

        View view_v1 = buildTotalView(inflContext, 1, DbSupport.getProcessedMessagesByDate(startDate, endDate, 1), totalType, startDate, startRegionRaw);

        if (view_v1 != null) {
            layout.addView(view_v1);
        }

        View view_v2 = buildTotalView(inflContext, 2, DbSupport.getProcessedMessagesByDate(startDate, endDate, 2), totalType, startDate, startRegionRaw);

        if (view_v2 != null) {
            layout.addView(view_v2);
        }


        // This runs only after both groups have been built, so the title shows the amount
        // accumulated across both.
        setTotalTitle(tvTong, "TỔNG CỘNG MÌNH", pendingAmount);

        // When neither group produced a view, the whole screen is replaced by the no-data message,
        // and the title set above is discarded.
        if (layout.getChildCount() == 0) {
            view_tong = inflContext.inflate(R.layout.view_nodata, null, false);
            TextView tvContent = (TextView) view_tong.findViewById(R.id.viewNodata);
            String msg = "Hiện chưa có dữ liệu tin nhắn của ngày hôm nay!";
            tvContent.setText(msg);
        }

        return view_tong;
    }
}
