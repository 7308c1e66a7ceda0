package summary;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.db.DbSupport;
import app.model.SmsRecord;
import com.torvelia.lua24htrungnam.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportUtils {

    private static HashMap<String, Boolean>  flags = new HashMap<String, Boolean>();


    private static double pendingAmount = 0.0;

    /**
     * Builds the summary panel for one direction (type 2 is outgoing): one block per contact with
     * per-type rows, then a merged per-type block and the grand totals.
     */
    private static View buildTotalView(LayoutInflater inflater, int type, ArrayList<SmsRecord> smsRecords, int tip, String date, String uid) {
        View layout = inflater.inflate(R.layout.view_tonghop_all, null, false);
        LinearLayout layoutUser = layout.findViewById(R.id.layoutUser);
        LinearLayout layoutKetQua = layout.findViewById(R.id.layoutKetQua);

        TextView tvTitle = layout.findViewById(R.id.tvTitle);
        TextView tvTong = layout.findViewById(R.id.tvTong);
        TextView tvTienDanhCKTong = layout.findViewById(R.id.tvTienDanhCKTongAll);
        TextView tvTienDanhChuaCKTong = layout.findViewById(R.id.tvTienDanhChuaCKTongAll);
        TextView tvTongTienTraThuong = layout.findViewById(R.id.tvTongTienTraThuongAll);
        TextView tvTongDiemTraThuong = layout.findViewById(R.id.tvTongDiemTraThuongAll);

        if (type == 2) {
            tvTitle.setText("II. CHUYỂN ĐI");
            tvTong.setText("TỔNG CHUYỂN ĐI");
        }
        // Empty input returns null before any work, but only after the title texts were set on a
        // layout that is then thrown away.
        if (smsRecords.size() == 0) {
            return null;
        }

        JSONObject totalSummary = buildTotals(smsRecords, tip, uid, date, type);
        JSONObject totalTong = new JSONObject();
        Iterator<String> iterator = totalSummary.keys();

        double tienDanhChuaCK = 0;
        double tienDanhCK = 0;
        double tongDiemTraThuong = 0;
        double tongTienTraThuong = 0;
        while (iterator.hasNext()) {
            String key = iterator.next();
            View viewTong = inflater.inflate(R.layout.item_tonghop_user, null, false);
            LinearLayout layoutTong = viewTong.findViewById(R.id.layoutLoai);
            TextView tvTitleTong = viewTong.findViewById(R.id.tvTitle);
            TextView itemTienDanhChuaCKTong = viewTong.findViewById(R.id.tvTienDanhChuaCKTong);
            TextView itemTienDanhCKTong = viewTong.findViewById(R.id.tvTienDanhCKTong);
            TextView itemTongDiemTraThuong = viewTong.findViewById(R.id.tvTongDiemTraThuong);
            TextView itemTongTienTraThuong = viewTong.findViewById(R.id.tvTongTienTraThuong);
            tvTitleTong.setBackgroundColor(type == 2 ? Color.parseColor("#35A3FC") : Color.parseColor("#E8E9EB"));
            try {
                JSONObject subJSON = totalSummary.getJSONObject(key);
                JSONObject dataItem = subJSON.getJSONObject("datas");
                ArrayList<String> store = orderedKeys(dataItem);

                for (int i = 0; i < store.size(); i++) {
                    String k = store.get(i);
                    JSONObject itemData = dataItem.getJSONObject(k);

                    double svtienDanhChuaCK = itemData.optDouble("tienDanhChuaCK", 0.00);
                    double svtienDanhCK = itemData.optDouble("tienDanhCK", 0.00);
                    double svdiemThuong = itemData.optDouble("diemThuong", 0.00);
                    double svtienThuong = itemData.optDouble("tienThuong", 0.00);



                    // A type row is shown only when its undiscounted amount is positive; its
                    // amounts still go into the overall totals below, so hidden rows still count.
                    if (svtienDanhChuaCK > 0) {
                        View viewItemTong = buildTypeRow(inflater, k, svtienDanhChuaCK, svtienDanhCK, svdiemThuong, svtienThuong);
                        layoutTong.addView(viewItemTong);
                    }

                    // Per-type totals across all contacts are kept in totalTong keyed by type,
                    // created on first sight so later contacts add into the same entry.
                    if (!totalTong.has(k)) {
                        JSONObject empty = new JSONObject();
                        totalTong.put(k, empty);
                    }
                    JSONObject tienSub = totalTong.optJSONObject(k);

                    tienSub.put("tienDanhChuaCK", tienSub.optDouble("tienDanhChuaCK", 0) + svtienDanhChuaCK);
                    tienSub.put("tienDanhCK", tienSub.optDouble("tienDanhCK", 0) + svtienDanhCK);
                    tienSub.put("diemThuong", tienSub.optDouble("diemThuong", 0) + svdiemThuong);
                    tienSub.put("tienThuong", tienSub.optDouble("tienThuong", 0) + svtienThuong);
                }

                // The contact header uses the contact-level sums from buildTotals, not the
                // per-type values added in the loop above.
                double tienTQ = subJSON.optDouble("tienDanhChuaCK", 0.00);
                double tienTQCK = subJSON.optDouble("tienDanhCK", 0.00);
                double eDiemThuong = subJSON.optDouble("diemThuong", 0.00);
                double eTienThuongk = subJSON.optDouble("tienThuong", 0.00);
                double tongTong = subJSON.optDouble("tienTong", 0.00);

                itemTienDanhChuaCKTong.setText(NumberFormatter.fm(MoneyUtil.roundNearest(tienTQ), ""));
                itemTienDanhCKTong.setText(NumberFormatter.fm(MoneyUtil.roundNearest(tienTQCK), ""));
                itemTongDiemTraThuong.setText(NumberFormatter.fm(eDiemThuong, ""));
                itemTongTienTraThuong.setText(NumberFormatter.fm(MoneyUtil.roundNearest(eTienThuongk), ""));




                setAmountText(tvTitleTong, tongTong, subJSON.optString("name", ""), subJSON.optString("phoneNumber", ""));
                // TÍNH TỔNG CẢ TẤT CẢ
                tienDanhChuaCK += tienTQ;
                tienDanhCK += tienTQCK;
                tongDiemTraThuong += eDiemThuong;
                tongTienTraThuong += eTienThuongk;


                // This adds into the shared static total, so the figure depends on every builder
                // that ran since buildSummary last reset it; calling this outside that flow
                // carries stale amounts.
                pendingAmount += tongTong;

                layoutUser.addView(viewTong);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        try {
            ArrayList<String> store = orderedKeys(totalTong);

            for (int i = 0; i < store.size(); i++) {
                String k = store.get(i);
                JSONObject itemData = totalTong.getJSONObject(k);
                double svtienDanhChuaCK = itemData.optDouble("tienDanhChuaCK", 0.00);
                if (svtienDanhChuaCK > 0) {
                    View viewItemTong = buildTypeRow(inflater, k, itemData.optDouble("tienDanhChuaCK", 0.00), itemData.optDouble("tienDanhCK", 0.00), itemData.optDouble("diemThuong", 0.00), itemData.optDouble("tienThuong", 0.00));
                    layoutKetQua.addView(viewItemTong);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tvTienDanhChuaCKTong.setText(NumberFormatter.fm(MoneyUtil.roundNearest(tienDanhChuaCK), ""));
        tvTienDanhCKTong.setText(NumberFormatter.fm(MoneyUtil.roundNearest(tienDanhCK), ""));
        tvTongDiemTraThuong.setText(NumberFormatter.fm(tongDiemTraThuong, ""));
        tvTongTienTraThuong.setText(NumberFormatter.fm(MoneyUtil.roundNearest(tongTienTraThuong), ""));

        // The panel is dropped when the discounted total of every contact sums to exactly zero,
        // even if rows were added above; a null return means nothing to show.
        if (tienDanhCK == 0) return null;

        return layout;
    }

    //TỔNG HỢP NGÀY HÔM NAY
    public static View buildSummary(Context context, String date, String uid, String phanMien) {

        // The static running total must be reset first, because both region views add into it and
        // the header is set from it after they return; without the reset, each call would stack on
        // the previous day's figure.
        pendingAmount = 0.00;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_tonghop, null, false);
        LinearLayout layout = view.findViewById(R.id.layout);
        TextView tvTong = view.findViewById(R.id.tvTong);
        View viewTraCuu = buildRegionView(inflater, 1, DbSupport.getProcessedMessagesByDate(date, uid, 1), date);
        if (viewTraCuu != null) layout.addView(viewTraCuu);
        View viewChuyenDi = buildRegionView(inflater, 2, DbSupport.getProcessedMessagesByDate(date, uid, 2), date);
        if (viewChuyenDi != null) layout.addView(viewChuyenDi);
        // The header is set before the no-data check, so it reads zero when both regions returned
        // null.
        setTotalTitle(tvTong, "TỔNG CỘNG MÌNH", pendingAmount);
        // Both region views return null for an empty message list, leaving no children; the whole
        // view is then replaced by the no-data screen and the header above is discarded.
        if (layout.getChildCount() == 0) {
            view = inflater.inflate(R.layout.view_nodata, null, false);
            TextView tv = view.findViewById(R.id.viewNodata);
            tv.setText("Hiện chưa có dữ liệu tin nhắn của ngày hôm nay!");
        }

        return view;
    }

    // HIỂN THỊ COMMON CHO TỔNG HỢP NGÀY HÔM NAY
    private static View buildRegionView(LayoutInflater inflater, int type, ArrayList<SmsRecord> smsRecords, String date) {
        if (smsRecords.size() == 0) return null;
        View layout = inflater.inflate(R.layout.view_tonghop_all_mien, null, false);
        LinearLayout layoutUser = layout.findViewById(R.id.layoutUser);

        TextView tvTitle = layout.findViewById(R.id.tvTitle);

        if (type == 2) {
            tvTitle.setText("II. CHUYỂN ĐI");
        }
        // sms che do nhom
        HashMap<String, ArrayList<SmsRecord>> mapSmsGroupDao = new HashMap<>();
        for (int i = 0; i < smsRecords.size(); i++) {
            String uid = smsRecords.get(i).optString("uid", "");
            ArrayList<SmsRecord> list = mapSmsGroupDao.containsKey(uid) ? mapSmsGroupDao.get(uid) : new ArrayList<SmsRecord>();
            list.add(smsRecords.get(i));
            mapSmsGroupDao.put(uid, list);
        }
        Set keySet = mapSmsGroupDao.keySet();
        Iterator iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String uid = (String) iterator.next();

            ArrayList<SmsRecord> smsRes = mapSmsGroupDao.get(uid);
            try {
                View viewUser = inflater.inflate(R.layout.item_tonghop_user_mien, null, false);
                LinearLayout layoutUserType = viewUser.findViewById(R.id.layoutLoai);
                TextView tvTitleUser = viewUser.findViewById(R.id.tvTitle);
                TextView tvTienDanhChuaCKTong = viewUser.findViewById(R.id.tvTienDanhChuaCKTong);
                TextView tvTienDanhCKTong = viewUser.findViewById(R.id.tvTienDanhCKTong);
                TextView tvTongTienHoi = viewUser.findViewById(R.id.tvTongTienHoi);
                TextView tvTongTienConLai = viewUser.findViewById(R.id.tvTongTienConLai);
                TextView tvTongTienTraThuong = viewUser.findViewById(R.id.tvTongTienTraThuong);


                double tienDanhChuaCKTongAll = 0.00;
                double tienDanhCKTongAll = 0.00;
                double tongTienHoi = 0.00;
                double tongTienConLai = 0.00;
                double tongTienujp = 0.00;
                SmsRecord contact = DbSupport.getContactById(uid);

                JSONObject totalSummary = buildSummaryJson(type, smsRes, contact, date);

                tvTitleUser.setBackgroundColor((type == 2) ? Color.parseColor("#35A3FC") : Color.parseColor("#E8E9EB"));
                Iterator<String> iterator2 = totalSummary.keys();

                while (iterator2.hasNext()) {
                    String sPhanMien = iterator2.next();
                    // The "tong" key holds the overall sum, not a region, so it is skipped to
                    // avoid counting it twice.
                    if (sPhanMien.equals("tong")) continue;

                    JSONObject subJSON = totalSummary.getJSONObject(sPhanMien);

                    Iterator<String> subIterator = subJSON.keys();

                    double tienDanhChuaCK = 0.00;
                    double tienDanhCK = 0.00;
                    double tienUJP = 0.00;
                    double tienTong = 0.00;

                    while (subIterator.hasNext()) {
                        String sType = subIterator.next();
                        JSONObject eValTypeJSON = subJSON.getJSONObject(sType);
                        tienDanhChuaCK += eValTypeJSON.optDouble("tienDanhChuaCK", 0.00);
                        tienDanhCK += eValTypeJSON.optDouble("tienDanhCK", 0.00);
                        tienUJP += eValTypeJSON.optDouble("tienThuong", 0.00);
                        tienTong += eValTypeJSON.optDouble("tienTong", 0.00);
                    }

                    String sMien = sPhanMien;
                    double hoiLo = 0.00;
                    // Region codes map to getCommissionRate indexes MB to 2, MT to 1, MN to 0; any
                    // other key keeps its raw name and a rate of 0.
                    switch (sPhanMien) {

                        case "MB":
                            sMien = "M.Bắc";
                            hoiLo = getCommissionRate(contact, 2);
                            break;
                        case "MT":
                            sMien = "M.Trung";
                            hoiLo = getCommissionRate(contact, 1);
                            break;
                        case "MN":
                            sMien = "M.Nam";
                            hoiLo = getCommissionRate(contact, 0);
                            break;
                    }



                    double tienHoi = 0.00;
                    // getString throws when the contact has no "kieuHoi", and the catch below then
                    // drops this contact's whole block; a null contact fails the same way.
                    String kieuHoi = contact.getString("kieuHoi");


                    // The commission applies only when the sign matches the direction: a positive
                    // total for type 1, a negative one for type 2.
                    if (kieuHoi.equals("HOI_LO") && ((tienTong > 0 && type == 1) || (tienTong < 0 && type == 2))) {

                        // The rate is a percentage of the total. For example, with a rate of 5 and
                        // a total of 2,000,000, the commission is 100,000 and 1,900,000 remains.
                        // On a negative total the commission is negative too, so the amount left
                        // moves toward zero.
                        tienHoi = hoiLo * (tienTong / 100);
                        tienTong = tienTong - tienHoi;

                    }
                    View viewTypeMien = inflater.inflate(R.layout.item_tonghop_loai_mien, null, false);
                    TextView tvNameMien = viewTypeMien.findViewById(R.id.tvName);
                    TextView tvChuaCk = viewTypeMien.findViewById(R.id.tvChuaCk);
                    TextView tvSauCk = viewTypeMien.findViewById(R.id.tvSauCk);
                    TextView tvThuong = viewTypeMien.findViewById(R.id.tvThuong);
                    TextView tvHoi = viewTypeMien.findViewById(R.id.tvHoi);
                    TextView tvConLai = viewTypeMien.findViewById(R.id.tvConLai);
                    tvNameMien.setText(sMien);
                    tvChuaCk.setText(NumberFormatter.fm(MoneyUtil.roundNearest(tienDanhChuaCK), ""));
                    tvSauCk.setText(NumberFormatter.fm(MoneyUtil.roundNearest(tienDanhCK), ""));
                    tvThuong.setText(NumberFormatter.fm(MoneyUtil.roundNearest(tienUJP), ""));
                    tvHoi.setText(NumberFormatter.fm(MoneyUtil.roundNearest(tienHoi), ""));
                    // The remainder is shown with its sign flipped, so the display reads from the
                    // other side; the same flip is used for the contact total.
                    tvConLai.setText(NumberFormatter.fm(MoneyUtil.roundNearest(tienTong * -1), ""));

                    layoutUserType.addView(viewTypeMien);
                    tienDanhChuaCKTongAll += tienDanhChuaCK;
                    tienDanhCKTongAll += tienDanhCK;

                    tongTienujp += tienUJP;
                    tongTienHoi += tienHoi;
                    tongTienConLai += tienTong;
                }

                tvTienDanhChuaCKTong.setText(NumberFormatter.fm(MoneyUtil.roundNearest(tienDanhChuaCKTongAll), ""));
                tvTienDanhCKTong.setText(NumberFormatter.fm(MoneyUtil.roundNearest(tienDanhCKTongAll), ""));
                tvTongTienHoi.setText(NumberFormatter.fm(MoneyUtil.roundNearest(tongTienHoi), ""));
                tvTongTienConLai.setText(NumberFormatter.fm(MoneyUtil.roundNearest(tongTienConLai * (-1)), ""));
                tvTongTienTraThuong.setText(NumberFormatter.fm(MoneyUtil.roundNearest(tongTienujp), ""));

                // The unflipped remainder is added to the shared total, so the header sign follows
                // these internal values rather than the displayed ones.
                pendingAmount += tongTienConLai;



                setCommissionText(tvTitleUser, tongTienConLai, contact);
                layoutUser.addView(viewUser);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return layout;
    }



}
