package summary;

import android.content.Context;
import android.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.db.DbSupport;
import app.model.SmsRecord;

public class ReportUtils {

    // Cache kết quả xổ số theo đài, tránh tải lặp cùng một đài trong một lần tổng hợp
    private static HashMap<String, SmsRecord> accountCache = new HashMap<>();

    // Tổng hợp các tin nhắn đã xử lý trong ngày theo miền, loại tin nhắn và loại cược,
    // rồi cập nhật công nợ phát sinh của node.
    public static JSONObject buildSummary(String date, SmsRecord nodeSetting, Context context) {
        // Lấy tất cả tin nhắn hợp lệ của node trong ngày
        ArrayList<SmsRecord> listSms = DbSupport.getProcessedMessagesByDate(date, nodeSetting.getString("id", ""), 3);
        Log.d("TongHop", "listSms: " + listSms.size());

        // Reset cache mỗi lần gọi
        accountCache = new HashMap<>();

        // ketQuas: {MB: {nhan_ve: {lo: ..., bao_lo: ...}, chuyen_di: {...}}, MN: {...}, MT: {...}}
        JSONObject ketQuas = new JSONObject();
        // totals: {MB: 50000, MN: -10000, MT: 0}
        JSONObject totals = new JSONObject();

        for (int i = 0; i < listSms.size(); i++) {
            // A JSONException abandons the rest of this message only. Amounts already added to
            // ketQuas and totals from its earlier entries stay counted, and the loop moves on to
            // the next message.
            try {
                // dataProcessed = mảng JSON [{soDanh:[], tien:..., dai:..., type:...}, ...]
                JSONArray dataProcessed = new JSONArray(listSms.get(i).getString("dataProcessed", ""));
                // type: 2=chuyển đi, còn lại là nhận về
                int loai = listSms.get(i).getInt("type", 1);
                // Any type other than 2 is filed under nhan_ve. However, results below are only
                // computed for types 1 and 2, so other types add their stake to the group but
                // nothing to tienTong or totals.
                String type = loai == 2 ? "chuyen_di" : "nhan_ve";

                for (int j = 0; j < dataProcessed.length(); j++) {
                    JSONObject dataExcept = dataProcessed.getJSONObject(j);
                    JSONArray soDanh = dataExcept.getJSONArray("soDanh"); // danh sách số đánh
                    String typeData = dataExcept.optString("type", "");        // lo, bao_lo, bao_xi...
                    String typeDataKey = NodeSettings.normalizeType(typeData);
                    double tien = dataExcept.optDouble("tien", 0);             // số tiền cược (đồng)
                    // An empty or missing dai still splits into one empty name. That name is then
                    // looked up in the cache and classified like any other station.
                    String[] listDai = dataExcept.optString("dai", "").split(","); // danh sách đài

                    // Lazy-load kết quả xổ số cho từng đài chưa có trong cache
                    for (int d = 0; d < listDai.length; d++) {
                        String daiKey = listDai[d].trim();
                        if (!accountCache.containsKey(daiKey)) {
                            // Each station is loaded at most once per call, even when many entries
                            // or numbers name it.
                            accountCache.put(daiKey, DbSupport.getLotteryResultForRegion(date, daiKey, context));
                        }
                    }

                    for (int k = 0; k < soDanh.length(); k++) {
                        // soDanh1 = số đánh dạng chuỗi
                        String soDanh1 = soDanh.getString(k);

                        if (typeData.equals("daxien")) {
                            // ── Tính đá xiên ──────────────────────────────────────────────────
                            int group = -1; // nhóm -1 dùng cho đá xiên
                            double tienDanhChuaCK = applyPayoutRate(group, typeData, tien);

                            ArrayList<String> listXiens = new ArrayList<>();

                            // Only 2, 3 or 4 stations produce pairs. With any other count the list
                            // stays empty, so no prize is computed, but the stake is still
                            // recorded below.
                            if (listDai.length == 2) {
                                listXiens.add(listDai[0].trim() + "-" + listDai[1].trim());
                            }
                            if (listDai.length == 3) {
                                // 3 đài = tổ hợp 3 cặp
                                listXiens.add(listDai[0].trim() + "-" + listDai[1].trim());
                                listXiens.add(listDai[0].trim() + "-" + listDai[2].trim());
                                listXiens.add(listDai[1].trim() + "-" + listDai[2].trim());
                                // The stake is multiplied by the number of pairs C(n,2). For
                                // example, with 4 stations and a per-pair amount of 10, the amount
                                // becomes 60. Two stations keep a multiplier of 1.
                                tienDanhChuaCK *= 3; // nhân 3 vì có 3 cặp cược
                            }
                            if (listDai.length == 4) {
                                // 4 đài = 6 cặp
                                listXiens.add(listDai[0].trim() + "-" + listDai[1].trim());
                                listXiens.add(listDai[0].trim() + "-" + listDai[2].trim());
                                listXiens.add(listDai[0].trim() + "-" + listDai[3].trim());
                                listXiens.add(listDai[1].trim() + "-" + listDai[2].trim());
                                listXiens.add(listDai[1].trim() + "-" + listDai[3].trim());
                                listXiens.add(listDai[2].trim() + "-" + listDai[3].trim());
                                tienDanhChuaCK *= 6; // nhân 6 vì có 6 cặp cược
                            }

                            // Xác định nhóm Trung cho đá xiên (cặp có tỉnh miền Trung)
                            String type1 = "";
                            double tienDanhCK = 0;
                            // The region of the whole combination is decided by the first station
                            // only. South is checked after central, so it wins when both tests
                            // match. When neither matches, type1 stays "" and the amounts are
                            // filed under an empty region key with tienDanhCK of 0.
                            if (DaiFormatter.containsCentralRegion(listDai[0].trim())) {
                                tienDanhCK = calcPlayMT(tien, tienDanhChuaCK, typeData, nodeSetting, listDai.length);
                                type1 = "MT";
                            }
                            // Miền Nam ghi đè nếu có
                            if (DaiFormatter.containsSouthRegion(listDai[0].trim())) {
                                tienDanhCK = calcPlayMN(tien, tienDanhChuaCK, typeData, nodeSetting, listDai.length);
                                type1 = "MN";
                            }
                            // Nếu không chuẩn hóa về nghìn thì chia 1000
                            if (!isPercentType(nodeSetting)) {
                                // This divides by 1000 only when the node is not a percent type.
                                // It applies to the discounted stake only, not to tienDanhChuaCK
                                // or the prize.
                                tienDanhCK = tienDanhCK / 1000;
                            }

                            // Tích lũy vào ketQuas
                            if (!ketQuas.has(type1)) ketQuas.put(type1, new JSONObject());
                            JSONObject miengObject = ketQuas.getJSONObject(type1);
                            if (!miengObject.has(type)) miengObject.put(type, new JSONObject());
                            JSONObject Object = miengObject.getJSONObject(type);
                            if (!Object.has(typeDataKey)) Object.put(typeDataKey, new JSONObject());
                            JSONObject nhom = Object.getJSONObject(typeDataKey);

                            nhom.put("tienDanhChuaCK", nhom.optDouble("tienDanhChuaCK", 0) + tienDanhChuaCK);
                            nhom.put("tienDanhCK", nhom.optDouble("tienDanhCK", 0) + tienDanhCK);

                            // Tính thưởng cho từng cặp xiên
                            double tienTong = 0;
                            for (int z = 0; z < listXiens.size(); z++) {
                                String dai1 = listXiens.get(z).split("-")[0].trim();
                                String dai2 = listXiens.get(z).split("-")[1].trim();

                                SmsRecord account1 = accountCache.get(dai1);
                                SmsRecord account2 = accountCache.get(dai2);
                                // buildXienResult trả về bản ghi có diemThuong = điểm thưởng của cặp
                                SmsRecord xienAccount = BonusCalculator.buildXienResult("", dai1, dai2, account1, account2, soDanh1, nodeSetting);
                                // The bonus points are read as a long and widened to double.
                                // Fractional points are therefore never seen here.
                                double diemThuong = xienAccount.getLong("diemThuong", 0L);

                                double tienThuong = 0;
                                // tienThuong chỉ có giá trị khi trúng
                                if (DaiFormatter.containsCentralRegion(listDai[0].trim())) {
                                    tienThuong = calcAnMT(tien, typeData, nodeSetting, diemThuong);
                                }
                                if (DaiFormatter.containsSouthRegion(listDai[0].trim())) {
                                    tienThuong = calcAnMN(tien, typeData, nodeSetting, diemThuong);
                                }

                                nhom.put("tienThuong", nhom.optDouble("tienThuong", 0) + tienThuong);
                                if (tienThuong > 0) {
                                    // Points are weighted by the stake and recorded only when the
                                    // pair actually paid out. For example, 2 points on a stake of
                                    // 10 adds 20.
                                    nhom.put("diemThuong", nhom.optDouble("diemThuong", 0) + diemThuong * tien);
                                }
                                tienTong += tienThuong;
                            }

                            // Tính kết quả cuối
                            double results = 0.0;
                            // Sign convention: for received messages a positive result is a gain
                            // for this side, and for forwarded messages the sign is reversed.
                            // Totals per region rely on this convention.
                            if (loai == 1) { // type=1 = nhận về bên mình
                                results += tienTong - tienDanhCK;
                            }
                            if (loai == 2) { // type=2 = chuyển đi
                                results += tienDanhCK - tienTong;
                            }
                            nhom.put("tienTong", nhom.optDouble("tienTong", 0) + results);
                            totals.put(type1, totals.optDouble(type1, 0) + results);
                        } else {
                            // ── Tính đề, lô, các loại bao ─────────────────────────────────────
                            for (int m = 0; m < listDai.length; m++) {
                                String type1 = "";
                                String dai1 = listDai[m].trim();

                                // Xác định nhóm ngay để apply đúng hệ số cược
                                int group = 2; // MB by default
                                if (DaiFormatter.containsSouthRegion(dai1)) group = 0;    // Nam
                                if (DaiFormatter.containsCentralRegion(dai1)) group = 1;  // Trung

                                // Tiền đánh chưa chiết khấu
                                double tienDanhChuaCK = applyPayoutRate(group, typeData, tien);
                                // diemThuong = số điểm thắng cho đài này
                                double diemThuong = calculateWinnings(typeData, soDanh1, accountCache.get(dai1), group, nodeSetting);

                                double tienThuong = 0;
                                double tienDanhCK = 0;

                                if (group == 2) { // MB
                                    tienDanhCK = calcPlayMB(tien, tienDanhChuaCK, typeData, nodeSetting);
                                    tienThuong = calcAnMB(tien, typeData, nodeSetting, diemThuong);
                                    type1 = "MB";
                                }
                                if (group == 1) { // MT
                                    // A single station is passed as the station count, unlike da
                                    // xien, which passes the full count.
                                    tienDanhCK = calcPlayMT(tien, tienDanhChuaCK, typeData, nodeSetting, 1);
                                    tienThuong = calcAnMT(tien, typeData, nodeSetting, diemThuong);
                                    type1 = "MT";
                                }
                                if (group == 0) { // MN
                                    tienDanhCK = calcPlayMN(tien, tienDanhChuaCK, typeData, nodeSetting, 1);
                                    tienThuong = calcAnMN(tien, typeData, nodeSetting, diemThuong);
                                    type1 = "MN";
                                }

                                // Nếu không chuẩn hóa về nghìn thì chia 1000
                                if (!isPercentType(nodeSetting)) {
                                    tienDanhCK = tienDanhCK / 1000;
                                }

                                // Tích lũy vào ketQuas[miền][loại tin nhắn][loại cược]
                                if (!ketQuas.has(type1)) ketQuas.put(type1, new JSONObject());
                                JSONObject miengObject = ketQuas.getJSONObject(type1);
                                if (!miengObject.has(type)) miengObject.put(type, new JSONObject());
                                JSONObject Object = miengObject.getJSONObject(type);
                                if (!Object.has(typeDataKey)) Object.put(typeDataKey, new JSONObject());
                                JSONObject nhom = Object.getJSONObject(typeDataKey);

                                nhom.put("tienDanhChuaCK", nhom.optDouble("tienDanhChuaCK", 0) + tienDanhChuaCK);
                                nhom.put("tienDanhCK", nhom.optDouble("tienDanhCK", 0) + tienDanhCK);
                                // tienThuong chỉ khi trúng đài
                                nhom.put("tienThuong", nhom.optDouble("tienThuong", 0) + tienThuong);
                                // Chỉ cộng điểm thưởng khi trúng (tienThuong > 0)
                                if (tienThuong > 0) {
                                    nhom.put("diemThuong", nhom.optDouble("diemThuong", 0) + tien * diemThuong);
                                }

                                // Tính kết quả cuối
                                double results = 0.0;
                                // This mirrors the da xien sign rule so both branches accumulate
                                // into the same totals consistently.
                                if (loai == 1) { // type=1 = nhận về
                                    results += tienThuong - tienDanhCK;
                                }
                                if (loai == 2) { // type=2 = chuyển đi
                                    results += tienDanhCK - tienThuong;
                                }
                                nhom.put("tienTong", nhom.optDouble("tienTong", 0) + results);
                                totals.put(type1, totals.optDouble(type1, 0) + results);
                            }
                        }
                    } // end soDanh loop
                } // end dataProcessed loop

            } catch (JSONException e) {
                Log.d("CongNoSupport", "JSONException: " + e.getMessage());
                e.printStackTrace();
            }
        } // end listSms loop

        // Áp dụng hoa hồng/hội vào tổng từng nhóm nếu kieuHoi = HOI_LO
        Iterator<String> keys = totals.keys();
        double tongTatCaTien = 0;
        // A missing typeSms defaults to 1, which selects negative totals for commission.
        int typeSms = nodeSetting.getInt("typeSms", 1);
        while (keys.hasNext()) {
            String key = keys.next();
            double tien1 = totals.optDouble(key, 0);
            double phanTramHoa = 0.0;
            switch (key) {
                case "MB": phanTramHoa = getCommissionRate(nodeSetting, 2); break;
                case "MN": phanTramHoa = getCommissionRate(nodeSetting, 0); break;
                case "MT": phanTramHoa = getCommissionRate(nodeSetting, 1); break;
            }
            Log.d("CongNoSupport", "tien1: " + tien1);
            // Commission is applied per region on the already-summed total, not per message.
            // Splitting or merging regions would therefore change the result.
            if (nodeSetting.getStringValue("kieuHoi").equals("HOI_LO")) {
                // Commission only reduces one sign of total: losses when typeSms is 1, gains when
                // typeSms is 2. For example, a total of -50000 at 5 percent becomes -50000 -
                // (-2500) = -47500, shrinking the amount toward zero. Other typeSms values, or an
                // empty-string region key that gets rate 0, are unchanged.
                if ((tien1 < 0 && typeSms == 1) || (tien1 > 0 && typeSms == 2)) {
                    tien1 = tien1 - tien1 / 100 * phanTramHoa;
                }
            }
            Log.d("CongNoSupport", "tien2: " + tien1);
            tongTatCaTien += tien1;
        }
        Log.d("CongNoSupport", "tienTong: " + tongTatCaTien);
        // Cập nhật công nợ ngày vào DB sau khi build xong summary
        SmsRecord cngAccount = DbSupport.getDebtRecord(nodeSetting.getString("id", ""), date);
        // This overwrites phatsinh with the recomputed day total rather than adding to it, so
        // calling buildSummary again for the same date and node is repeatable.
        cngAccount.setDouble("phatsinh", tongTatCaTien);
        // The debt is saved even when no messages were found, storing 0 for that day.
        DbSupport.saveDebt(cngAccount);
        Log.d("CongNoSupport", "ketQuas: " + ketQuas);
        return ketQuas;
    }

}
