/*
 * Sums today's processed bet records into amounts per station, bet type and number, turns each sum
 * into a surplus, and formats the surpluses as SMS texts. getCanChuyenDetail reads today's records
 * from DbSupport and adds each entry's amount under nhanVe, or under chuyenDi for records of type
 * 2. buildCanChuyenList takes that nested object and replaces each pair with a surplus, using a
 * fixed limit from getMaxByType or a percent from getPercentByType. It then peels off equal
 * amounts with getMaxDiem and packs them into texts sized by AppSettings.isOverSmsLimit. Settings
 * live in PrefStore under per-group keys: a checkbox deciding whether a type takes part, a limit
 * kept as text and a percent kept as an int.
 */
package app.summary;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.db.DbSupport;
import app.model.SmsRecord;
import app.prefs.PrefStore;

public class CanChuyenSupport {

    /**
     * Build cân chuyển goi
     */
    public static ArrayList<String> buildCanChuyenList(boolean is_mien_nam, int tinh_toan, int region, Context context, SmsRecord tinNhanTu) {
        // region is the region selector of getCanChuyenDetail: 0
        // keeps southern stations, 1 central, 2 northern. The result is nested as dai -> type ->
        // number -> {nhanVe, chuyenDi}.
        JSONObject dataCanChuyenChiTiet = getCanChuyenDetail(context, region);
        // Holds one text per station, or per station list for daxien, each prefixed by the station
        // name; a new text starts whenever the size check trips. The texts are merged into results
        // at the end.
        ArrayList<String> tinNhanDTs = new ArrayList<>();

        // tính toán chuyển đi
        try {

            // toàn bộ dai
            Iterator<String> keys = dataCanChuyenChiTiet.keys();
            // First pass: replaces every {nhanVe, chuyenDi} object in place with a single surplus
            // number, so the second pass and getMaxDiem see plain number-to-amount maps.
            while (keys.hasNext()) {
                String dai = keys.next();
                JSONObject obDai = dataCanChuyenChiTiet.optJSONObject(dai);

                // trong dai tìm type
                Iterator<String> keysT = obDai.keys();
                while (keysT.hasNext()) {
                    String type = keysT.next();
                    JSONObject obType = obDai.optJSONObject(type);

                    // các số đánh
                    Iterator<String> keysD = obType.keys();
                    while (keysD.hasNext()) {
                        String so = keysD.next();
                        final JSONObject obActionNumbers = obType.optJSONObject(so);
                        // Missing fields count as 0. With a fixed limit of 5000, nhanVe 10000 and
                        // chuyenDi 2000 give 10000 - (2000 + 5000) = 3000; a result at or below
                        // zero is later dropped by getMaxDiem.
                        double chuyenDi = obActionNumbers.optDouble("chuyenDi", 0);
                        double nhanVe = obActionNumbers.optDouble("nhanVe", 0);

                        /*
                         * chuyển đi = nhận về - phần nhà đánh (dựa vào lô ghi đơn của type)
                         * */

                        double calculate = nhanVe - (chuyenDi + getMaxByType(type, context));

                        // neu la metrong thi lay %
                        if (tinh_toan == 1) {
                            // In percent mode the fixed limit above is discarded and replaced by a
                            // percentage taken from the settings. Only types whose checkbox is on
                            // get here, since getCanChuyenDetail skips the others.
                            int percent = getPercentByType(context, type);
                            // nha
                            calculate = MoneyUtil.percentOf((nhanVe - chuyenDi), percent);
                            // When is_mien_nam is false, the percent is taken of nhanVe alone and
                            // chuyenDi is then subtracted in full, instead of taking the percent
                            // of the net amount.
                            if (!is_mien_nam) {
                                // trung
                                calculate = MoneyUtil.percentOf(nhanVe, percent) - chuyenDi;
                            }
                        }

                        // Overwrites the nested object under the same key with the plain surplus
                        // number.
                        obType.put(so, calculate);
                    }
                }
            }

        } catch (Exception e) {
            // A failure stops the whole first pass. Entries not yet reached keep their object
            // form, which optDouble later reads as 0, so getMaxDiem drops them.
            Log.d("CanChuyenSupport", "Exception: " + e.getMessage());
            e.printStackTrace();
        }

        Log.d("CanChuyenSupport", "dataSeChuyen: " + dataCanChuyenChiTiet);

        // kết quả
        try {
            // Second pass: builds the text for each station one type at a time, appending to the
            // same running text across types.
            Iterator<String> keys = dataCanChuyenChiTiet.keys();
            while (keys.hasNext()) {
                String dai = keys.next();
                JSONObject obDai = dataCanChuyenChiTiet.optJSONObject(dai);

                // trong dai tìm type
                String tinNhanDT = "";
                Iterator<String> keysT = obDai.keys();
                while (keysT.hasNext()) {
                    String type = keysT.next();
                    // lặp đến khi không còn điểm lời
                    for (int j = 0; j < 1000000; j++) {

                        // Each round takes the smallest positive surplus m, appends every
                        // remaining number at amount m and lowers each by m, so at least one
                        // number reaches 0 and is dropped on the next round. Example {139: 3000,
                        // 27: 1000}: round 1 sends both at 1000, round 2 sends 139 at 2000, and
                        // round 3 finds nothing and breaks.
                        JSONObject obType = obDai.optJSONObject(type);

                        // tìm điểm LN nhỏ nhất còn dương
                        double diemMax = getMaxDiem(obType);
                        // getMaxDiem returns 0 once every surplus of this type is used up or the
                        // type has no numbers, which ends the rounds for the type.
                        if (diemMax <= 0) break;

                        // các số đánh
                        String tinNhanDTsCT = "";
                        Iterator<String> keysD = obType.keys();

                        // dai chuyen
                        if (type.equals("daxien")) { // riêng đá xiên kết quả chỉ có 1 đài

                            // For daxien, each number key gets its own segment holding the type
                            // code and the amount, and dashes in the key become dots.
                            while (keysD.hasNext()) {
                                String daiChuyen = keysD.next();
                                double laiDaiChuyen = obType.optDouble(daiChuyen, 0);
                                // neu lon hon ven
                                if (laiDaiChuyen >= diemMax) {

                                    // Every key left passes the test above, because getMaxDiem has
                                    // already removed non-positive values and m is the smallest
                                    // positive one. The amount is rounded with MoneyUtil.roundSafe
                                    // and then cut to an int.
                                    tinNhanDTsCT = tinNhanDTsCT + " " +

                                            // 139
                                            daiChuyen.replace("-", ".") + " " +

                                            // DX
                                            AppSettings.getShortCode(type) + " " +

                                            // 1TR
                                            (int) MoneyUtil.roundSafe(diemMax) + "n.";

                                    // trừ diểm max
                                    obType.put(daiChuyen, laiDaiChuyen - diemMax);
                                }

                            }
                        } else {
                            // Other types list all qualifying numbers first and close the round
                            // with one type code and one amount, in the form " 139 27 <code>
                            // 1000n.".
                            while (keysD.hasNext()) {
                                String daiChuyen = keysD.next();
                                double laiDaiChuyen = obType.optDouble(daiChuyen, 0);
                                // neu lon hon ven
                                if (laiDaiChuyen < diemMax) {
                                    continue;
                                }

                                tinNhanDTsCT = tinNhanDTsCT + " " + daiChuyen.replace("-", ".");
                                // trừ diểm max
                                obType.put(daiChuyen, laiDaiChuyen - diemMax);
                            }

                            // loại
                            tinNhanDTsCT = tinNhanDTsCT + " " +
                                    // BA
                                    AppSettings.getShortCode(type) + " " +
                                    // 1TR
                                    (int) MoneyUtil.roundSafe(diemMax) + "n.";
                        }

                        // gioi han chua nhan ve
                        if (AppSettings.isOverSmsLimit(context, tinNhanDT + tinNhanDTsCT, tinNhanTu)) {

                            // add
                            tinNhanDTs.add(dai.replaceAll(",\\s*", "+") + tinNhanDT);

                            // set lai
                            tinNhanDT = "";
                        }

                        // The round is appended only after the size check. If adding it would
                        // exceed the limit, the text so far is stored first, and the round opens a
                        // fresh text under the same station.
                        tinNhanDT = tinNhanDT + tinNhanDTsCT;
                    }
                }

                // neu con tin nhan, thi add lai
                if (!tinNhanDT.isEmpty()) {
                    // Flushes what is left for this station. The prefix replaces each comma and
                    // the spaces after it with '+', so a daxien station list "a, b" becomes "a+b".
                    tinNhanDTs.add(dai.replaceAll(",\\s*", "+") + tinNhanDT);
                }
            }
        } catch (Exception e) {
            // A failure here keeps the texts already added and skips the rest of the stations.
            Log.d("CanChuyenSupport", "Exception: " + e.getMessage());
            e.printStackTrace();
        }

        // gop
        ArrayList<String> results = new ArrayList<>();
        // Third pass: joins the per-station texts with a leading space each, and starts a new
        // result whenever adding the next one would trip the size check.
        String tinNhanDaiCT = "";
        for (int i = 0; i < tinNhanDTs.size(); i++) {
            String tinNhanDT = tinNhanDTs.get(i);
            Log.d("CanChuyenSupport", i + ": " + tinNhanDT);

            // vuot qua gis hạn giới hạn
            if (AppSettings.isOverSmsLimit(context, tinNhanDaiCT + tinNhanDT, tinNhanTu)) {
                // add
                results.add(tinNhanDaiCT);
                tinNhanDaiCT = "";
            }
            // gop DT
            tinNhanDaiCT = tinNhanDaiCT + " " + tinNhanDT;
        }

        // add con sot
        if (!tinNhanDaiCT.isEmpty()) {
            results.add(tinNhanDaiCT);
        }

        // Every non-empty result starts with a space. The list is empty when no type had a
        // positive surplus.
        return results;
    }

    /**
     * Maps each bet type to the checkbox of its settings group; the groups match those used by
     * getMaxByType. Unknown types return false, so getCanChuyenDetail skips their entries.
     */
    public static boolean isCanChuyenEnabled(Context context, String type) {
        switch (type) {
            case "baolo":
            case "baylo":
            case "tamlo":
                return isCbCanChuyenBao2(context);
            case "baylo3":
            case "baolo3":
                return isCbCanChuyenBao3(context);
            case "baolo4":
                return isCbCanChuyenBao4(context);
            case "duoi4":
                return isCbCanChuyenDuoi4(context);
            case "dathang":
                return isCbCanChuyenDaThang(context);
            case "daxien":
                return isCbCanChuyenDaXien(context);
            case "dau":
            case "duoi":
            case "dauduoi":
                return isCbCanChuyenDauDuoi(context);
            case "xiuchuduoi":
            case "xiuchudau":
            case "xiuchu":
                return isCbCanChuyenXiuChu(context);
            default:
                return false;
        }
    }

    /**
     * Counts today's type-2 records that are neither flagged isTinTrong nor processed. Returns an
     * empty string when the count is 0, and otherwise a warning giving the count and asking the
     * user to process or delete those records.
     */
    public static String getUnprocessedMessage() {
        String warningMsg = "";
        // truy van cac tin khong thanh cong, de nghi vao xu ly
        ArrayList<SmsRecord> processedTNT2s = DbSupport.getTodayType2Messages();
        int unprocessCount = 0;
        for (int i = 0; i < processedTNT2s.size(); i++) {
            final SmsRecord tn = processedTNT2s.get(i);
            // neu la tin chua xu ly
            if (!tn.getBoolean("isTinTrong") && !tn.getBoolean("processed")) unprocessCount++;
        }
        // counting
        if (unprocessCount != 0) {
            warningMsg = "Đang có " + unprocessCount + " tin đi chưa xử lý thành công nên không thể thực hiện được cân chuyển. Vui lòng vào xử lý (hoặc xóa) các tin này!";
        }
        return warningMsg;
    }

    /**
     * Each checkbox setter stores one boolean per settings group. isCanChuyenEnabled and
     * getPercentByType read these same keys, so renaming a key on one side alone breaks the link.
     */
    public static void setCbCanChuyenBao2(Context context, boolean b) {
        PrefStore.putBoolean("cbCanChuyenBao2", b, context);
    }

    public static void setCbCanChuyenBao3(Context context, boolean b) {
        PrefStore.putBoolean("cbCanChuyenBao3", b, context);
    }

    public static void setCbCanChuyenBao4(Context context, boolean b) {
        PrefStore.putBoolean("cbCanChuyenBao4", b, context);
    }

    public static void setCbCanChuyenDaThang(Context context, boolean b) {
        PrefStore.putBoolean("cbCanChuyenDaThang", b, context);
    }

    public static void setCbCanChuyenDaXien(Context context, boolean b) {
        PrefStore.putBoolean("cbCanChuyenDaXien", b, context);
    }

    public static void setCbCanChuyenDauDuoi(Context context, boolean b) {
        PrefStore.putBoolean("cbCanChuyenDauDuoi", b, context);
    }

    public static void setCbCanChuyenDuoi4(Context context, boolean b) {
        PrefStore.putBoolean("cbCanChuyenDuoi4", b, context);
    }

    public static void setCbCanChuyenXiuChu(Context context, boolean b) {
        PrefStore.putBoolean("cbCanChuyenXiuChu", b, context);
    }

    /**
     * Limits are stored as raw text; getMaxByType parses them with Integer.valueOf.
     */
    public static void setMaxCanChuyenBao2(Context context, String text) {
        PrefStore.putString("maxCanChuyenBao2", text, context);
    }

    public static void setMaxCanChuyenBao3(Context context, String text) {
        PrefStore.putString("maxCanChuyenBao3", text, context);
    }

    public static void setMaxCanChuyenBao4(Context context, String text) {
        PrefStore.putString("maxCanChuyenBao4", text, context);
    }

    public static void setMaxCanChuyenDaThang(Context context, String text) {
        PrefStore.putString("maxCanChuyenDaThang", text, context);
    }

    public static void setMaxCanChuyenDaXien(Context context, String text) {
        PrefStore.putString("maxCanChuyenDaXien", text, context);
    }

    public static void setMaxCanChuyenDauDuoi(Context context, String text) {
        PrefStore.putString("maxCanChuyenDauDuoi", text, context);
    }

    public static void setMaxCanChuyenDuoi4(Context context, String text) {
        PrefStore.putString("maxCanChuyenDuoi4", text, context);
    }

    public static void setMaxCanChuyenXiuChu(Context context, String text) {
        PrefStore.putString("maxCanChuyenXiuChu", text, context);
    }

    /**
     * The key joins today's date string with the station, so each day counts from 0 under a fresh
     * key. The current value is read through getCountCanChuyen and then stored plus one.
     */
    public static void incrementCanChuyenCount(Context context, String dai) {
        PrefStore.putInt("countCanChuyen" + DateUtils.todayDateString() + dai, getCountCanChuyen(context, dai) + 1, context);
    }

    /**
     * Percents are stored as ints and are used only when buildCanChuyenList runs with tinh_toan
     * equal to 1.
     */
    public static void setPercentCanChuyenBao2(int percent_canChuyenBao2, Context context) {
        PrefStore.putInt("percentCanChuyenBao2", percent_canChuyenBao2, context);
    }

    public static void setPercentCanChuyenBao3(int percent_canChuyenBao3, Context context) {
        PrefStore.putInt("percentCanChuyenBao3", percent_canChuyenBao3, context);
    }

    public static void setPercentCanChuyenBao4(int percent_canChuyenBao4, Context context) {
        PrefStore.putInt("percentCanChuyenBao4", percent_canChuyenBao4, context);
    }

    public static void setPercentCanChuyenDaThang(int percent_canChuyenDaThang, Context context) {
        PrefStore.putInt("percentCanChuyenDaThang", percent_canChuyenDaThang, context);
    }

    public static void setPercentCanChuyenDaXien(int percent_canChuyenDaXien, Context context) {
        PrefStore.putInt("percentCanChuyenDaXien", percent_canChuyenDaXien, context);
    }

    public static void setPercentCanChuyenDauDuoi(int percent_canChuyenDauDuoi, Context context) {
        PrefStore.putInt("percentCanChuyenDauDuoi", percent_canChuyenDauDuoi, context);
    }

    public static void setPercentCanChuyenDuoi4(int percent_canChuyenDuoi4, Context context) {
        PrefStore.putInt("percentCanChuyenDuoi4", percent_canChuyenDuoi4, context);
    }

    public static void setPercentCanChuyenXiuChu(int percent_canChuyenXiuChu, Context context) {
        PrefStore.putInt("percentCanChuyenXiuChu", percent_canChuyenXiuChu, context);
    }

    /**
     * Checkbox getters default to false, so a type takes no part until its group is switched on.
     */
    public static boolean isCbCanChuyenBao2(Context context) {
        return PrefStore.getBoolean("cbCanChuyenBao2", context, Boolean.FALSE);
    }

    public static boolean isCbCanChuyenBao3(Context context) {
        return PrefStore.getBoolean("cbCanChuyenBao3", context, Boolean.FALSE);
    }

    public static boolean isCbCanChuyenBao4(Context context) {
        return PrefStore.getBoolean("cbCanChuyenBao4", context, Boolean.FALSE);
    }

    public static boolean isCbCanChuyenDaThang(Context context) {
        return PrefStore.getBoolean("cbCanChuyenDaThang", context, Boolean.FALSE);
    }

    public static boolean isCbCanChuyenDaXien(Context context) {
        return PrefStore.getBoolean("cbCanChuyenDaXien", context, Boolean.FALSE);
    }

    public static boolean isCbCanChuyenDauDuoi(Context context) {
        return PrefStore.getBoolean("cbCanChuyenDauDuoi", context, Boolean.FALSE);
    }

    public static boolean isCbCanChuyenDuoi4(Context context) {
        return PrefStore.getBoolean("cbCanChuyenDuoi4", context, Boolean.FALSE);
    }

    public static boolean isCbCanChuyenXiuChu(Context context) {
        return PrefStore.getBoolean("cbCanChuyenXiuChu", context, Boolean.FALSE);
    }

    /**
     * Lấy số lần cân chuyển trong ngày
     */
    public static int getCountCanChuyen(Context context, String dai) {
        // Reads the same date-and-station key that incrementCanChuyenCount writes, and gives 0
        // when nothing has been counted today.
        return PrefStore.getInt("countCanChuyen" + DateUtils.todayDateString() + dai, context, 0);
    }

    /**
     * Percent getters default to 0 when no value has been stored.
     */
    public static int getPercentCanChuyenBao2(Context context) {
        return PrefStore.getInt("percentCanChuyenBao2", context, 0);
    }

    public static int getPercentCanChuyenBao3(Context context) {
        return PrefStore.getInt("percentCanChuyenBao3", context, 0);
    }

    public static int getPercentCanChuyenBao4(Context context) {
        return PrefStore.getInt("percentCanChuyenBao4", context, 0);
    }

    public static int getPercentDaThang(Context context) {
        return PrefStore.getInt("percentCanChuyenDaThang", context, 0);
    }

    public static int getPercentDaXien(Context context) {
        return PrefStore.getInt("percentCanChuyenDaXien", context, 0);
    }

    public static int getPercentDauDuoi(Context context) {
        return PrefStore.getInt("percentCanChuyenDauDuoi", context, 0);
    }

    public static int getPercentDuoi4(Context context) {
        return PrefStore.getInt("percentCanChuyenDuoi4", context, 0);
    }

    public static int getPercentXiuChu(Context context) {
        return PrefStore.getInt("percentCanChuyenXiuChu", context, 0);
    }

    /**
     * Get Max by type key
     */
    public static double getMaxByType(String type, Context context) {
        // Types share limits by group: tamlo, baolo and baylo use Bao2, baylo3 and baolo3 use
        // Bao3, dau, duoi and dauduoi use DauDuoi, and the three xiuchu forms use XiuChu. Stored
        // text that is not a whole number, such as "1.5" or "5,000", makes Integer.valueOf throw,
        // and the limit becomes 0; unknown types also get 0.
        switch (type) {
            case "tamlo":
            case "baolo":
            case "baylo":
                try {
                    return Integer.valueOf(getMaxCanChuyenBao2(context));
                } catch (Exception e) {
                    return 0;
                }

            case "baylo3":
            case "baolo3":
                try {
                    return Integer.valueOf(getMaxCanChuyenBao3(context));
                } catch (Exception e) {
                    return 0;
                }

            case "baolo4":
                try {
                    return Integer.valueOf(getMaxCanChuyenBao4(context));
                } catch (Exception e) {
                    return 0;
                }

            case "duoi4":
                try {
                    return Integer.valueOf(getMaxCanChuyenDuoi4(context));
                } catch (Exception e) {
                    return 0;
                }

            case "dathang":
                try {
                    return Integer.valueOf(getMaxCanChuyenDaThang(context));
                } catch (Exception e) {
                    return 0;
                }

            case "daxien":
                try {
                    return Integer.valueOf(getMaxCanChuyenDaXien(context));
                } catch (Exception e) {
                    return 0;
                }

            case "dauduoi":
            case "dau":
            case "duoi":
                try {
                    return Integer.valueOf(getMaxCanChuyenDauDuoi(context));
                } catch (Exception e) {
                    return 0;
                }

            case "xiuchuduoi":
            case "xiuchudau":
            case "xiuchu":
                try {
                    return Integer.valueOf(getMaxCanChuyenXiuChu(context));
                } catch (Exception e) {
                    return 0;
                }

            default:

                return 0;
        }
    }

    /**
     * Limit getters default to the text "0", which getMaxByType parses to 0.
     */
    public static String getMaxCanChuyenBao2(Context context) {
        return PrefStore.getString("maxCanChuyenBao2", context, "0");
    }

    public static String getMaxCanChuyenBao3(Context context) {
        return PrefStore.getString("maxCanChuyenBao3", context, "0");
    }

    public static String getMaxCanChuyenBao4(Context context) {
        return PrefStore.getString("maxCanChuyenBao4", context, "0");
    }

    public static String getMaxCanChuyenDaThang(Context context) {
        return PrefStore.getString("maxCanChuyenDaThang", context, "0");
    }

    public static String getMaxCanChuyenDaXien(Context context) {
        return PrefStore.getString("maxCanChuyenDaXien", context, "0");
    }

    public static String getMaxCanChuyenDauDuoi(Context context) {
        return PrefStore.getString("maxCanChuyenDauDuoi", context, "0");
    }

    public static String getMaxCanChuyenDuoi4(Context context) {
        return PrefStore.getString("maxCanChuyenDuoi4", context, "0");
    }

    public static String getMaxCanChuyenXiuChu(Context context) {
        return PrefStore.getString("maxCanChuyenXiuChu", context, "0");
    }

    /**
     * Lấy chi tiết cần chuyển
     */
    public static JSONObject getCanChuyenDetail(Context context, int region) {

        ArrayList<SmsRecord> tinNhanTuProcesseds = DbSupport.getProcessedMessagesByDate(DateUtils.currentDateString(), "", 3);

        /*
         * format:
         * {
         *   PC: {
         *      dau: {
         *          139: {
         *              nhanVe: 10000,
         *              chuyenDi: 2000
         *          },
         *          ...
         *      },
         *      ...
         *   },
         *   ...
         * }
         * */
        JSONObject ketQuas = new JSONObject();

        // tat ca tn2
        for (int i = 0; i < tinNhanTuProcesseds.size(); i++) {
            try {
                SmsRecord tinNhanTu = tinNhanTuProcesseds.get(i);
                // A dataProcessed value that does not parse as a JSON array throws JSONException.
                // That skips the rest of this record but keeps what it has already added.
                JSONArray datas = new JSONArray(tinNhanTu.getString("dataProcessed", ""));

                // nhanVe or chuyenDi
                String action = "nhanVe";

                // Records without a type count as type 1; only type 2 feeds chuyenDi, and every
                // other type feeds nhanVe.
                int type = tinNhanTu.getInt("type", 1).intValue();
                if (type == 2) {
                    action = "chuyenDi";
                }

                // phan tich data
                for (int j = 0; j < datas.length(); j++) {
                    final JSONObject laiTin = datas.getJSONObject(j);

                    final JSONArray soDanhs = laiTin.getJSONArray("soDanh");
                    final String type_laiTin = laiTin.optString("type", "");
                    // gioi han can chuyen cua laitin nay
                    if (!isCanChuyenEnabled(context, type_laiTin))
                        continue;

                    // get monney
                    final double tien = laiTin.optDouble("tien", 0);

                    // dai
                    final String dai = laiTin.optString("dai", "");
                    // Stations are comma-separated, and each piece is trimmed before use.
                    final String[] dais = dai.split(",");

                    // The amount is added once per number and per station, so an entry with two
                    // stations and three numbers adds tien to six cells.
                    for (int k = 0; k < soDanhs.length(); k++) {
                        final String soDanh = soDanhs.getString(k);

                        // dai chuyen
                        if (type_laiTin.equals("daxien")) {
                            // tim xem đá xiên có chứa miền cần kiếm không
                            // miền bắc
                            if (region == 2 && !RegionSchedule.containsNorthRegion(dais[0].trim()))
                                continue;
                            // kiểm tra miền trung
                            if (region == 1 && !RegionSchedule.containsCentralRegion(dais[0].trim()))
                                continue;
                            // miền nam
                            if (region == 0 && !RegionSchedule.containsSouthRegion(dais[0].trim()))
                                continue;

                            // daxien checks only the first station against the region and keeps
                            // the whole unsplit dai string as its station key. Any region value
                            // other than 0, 1 or 2 keeps every station.
                            if (!ketQuas.has(dai)) ketQuas.put(dai, new JSONObject());
                            JSONObject ob = ketQuas.getJSONObject(dai);
                            if (!ob.has(type_laiTin)) ob.put(type_laiTin, new JSONObject());
                            ob = ob.getJSONObject(type_laiTin);
                            if (!ob.has(soDanh)) ob.put(soDanh, new JSONObject());
                            ob = ob.getJSONObject(soDanh);

                            // A missing field starts at 0, so repeated entries for the same cell
                            // accumulate.
                            ob.put(action, ob.optDouble(action, 0) + tien);

                        } else // duyet
                            for (int l = 0; l < dais.length; l++) {

                                String daiChuyen = dais[l].trim();

                                // tim xem đài có thuộc miền cần kiếm không
                                // miền bắc
                                if (region == 2 && !RegionSchedule.containsNorthRegion(daiChuyen))
                                    continue;
                                // kiểm tra miền trung
                                if (region == 1 && !RegionSchedule.containsCentralRegion(daiChuyen))
                                    continue;
                                // miền nam
                                if (region == 0 && !RegionSchedule.containsSouthRegion(daiChuyen))
                                    continue;

                                if (!ketQuas.has(daiChuyen))
                                    ketQuas.put(daiChuyen, new JSONObject());
                                JSONObject ob = ketQuas.getJSONObject(daiChuyen);
                                if (!ob.has(type_laiTin)) ob.put(type_laiTin, new JSONObject());
                                ob = ob.getJSONObject(type_laiTin);
                                if (!ob.has(soDanh)) ob.put(soDanh, new JSONObject());
                                ob = ob.getJSONObject(soDanh);

                                ob.put(action, ob.optDouble(action, 0) + tien);

                            }
                    }
                }

            } catch (JSONException e) {
                Log.d("CanChuyenSupport", "JSONException: " + e.getMessage());
                e.printStackTrace();
            }
        }

        Log.d("CanChuyenSupport", "DataCanChuyenDetail: " + ketQuas);


        // Stations without any enabled type never get a key, so an empty object means there is
        // nothing to forward.
        return ketQuas;
    }

    /**
     * Tìm điểm lời nhỏ nhất còn dương, xóa các số không còn lời
     */
    public static double getMaxDiem(JSONObject obData) {

        /*
         * {
         *      soDanh: lai,
         *      ...
         * }
         * */
        double diemMax = 0;
        // Returns the smallest positive value and deletes every key whose value is 0 or below, so
        // the caller's map shrinks as a side effect. Example {a: 3000, b: 1000, c: -5}: c is
        // removed and 1000 is returned; an empty map returns 0.
        try {
            Iterator<String> soDanhs = obData.keys();

            // danh sach xoa
            JSONArray xoas = new JSONArray();
            // Deletions are collected first and done after the loop, because removing keys while
            // the key iterator is still in use would break the iteration.
            while (soDanhs.hasNext()) {
                String soDanh = soDanhs.next();
                double laiThu = obData.optDouble(soDanh, 0);

                // khong con lai thi xoa
                if (laiThu <= 0) {
                    xoas.put(soDanh);
                    continue;
                }

                // lay diem nho nhat
                if (diemMax == 0 || diemMax >= laiThu) {
                    // A diemMax of 0 means nothing has been found yet, so the first positive value
                    // is taken and later ones replace it only when they are smaller or equal.
                    diemMax = laiThu;
                }
            }

            // xoa
            for (int i = 0; i < xoas.length(); i++) {
                String soDanh = xoas.getString(i);
                obData.remove(soDanh);
            }
        } catch (Exception e) {
            Log.d("CanChuyenSupport", "Exception: " + e.getMessage());
            e.printStackTrace();
        }

        Log.d("CanChuyenSupport", "getMaxDiem: " + diemMax);
        Log.d("CanChuyenSupport", "data: " + obData);
        return diemMax;
    }

    /**
     * Lấy ap dung voi type
     */
    public static int getPercentByType(Context context, String type) {

        // For a type whose group checkbox is on, returns that group's stored percent; unknown
        // types return 0.
        switch (type) {
            case "dathang":
                if (isCbCanChuyenDaThang(context)) {
                    return getPercentDaThang(context);
                }
            case "daxien":
                if (isCbCanChuyenDaXien(context)) {
                    return getPercentDaXien(context);
                }
            case "dauduoi":
            case "dau":
            case "duoi":
                if (isCbCanChuyenDauDuoi(context)) {
                    return getPercentDauDuoi(context);
                }
            case "tamlo":
            case "baolo":
            case "baylo":
                if (isCbCanChuyenBao2(context)) {
                    return getPercentCanChuyenBao2(context);
                }
            case "baylo3":
            case "baolo3":
                if (isCbCanChuyenBao3(context)) {
                    return getPercentCanChuyenBao3(context);
                }
            case "xiuchuduoi":
            case "xiuchudau":
            case "xiuchu":
                if (isCbCanChuyenXiuChu(context)) {
                    return getPercentXiuChu(context);
                }
            case "baolo4":
                if (isCbCanChuyenBao4(context)) {
                    return getPercentCanChuyenBao4(context);
                }
            case "duoi4":
                if (isCbCanChuyenDuoi4(context)) {
                    return getPercentDuoi4(context);
                }
            default:
                return 0;
        }

    }

    /**
     * Xây dựng JSON kết quả theo type
     */
    public static JSONObject buildCanChuyenResult(Context context, int region) {

        /*
         * format:
         * {
         *   dau: {
         *      139: {
         *          nhanVe: 10000,
         *          chuyenDi: 2000
         *      },
         *      ...
         *   },
         *   ...
         * }
         * */
        JSONObject ketQuas = new JSONObject();
        // Does the same aggregation as getCanChuyenDetail but without the station level. Amounts
        // for the same type and number on different stations add into one cell, so tien 10 on
        // stations "a,b" adds 20.
        ArrayList<SmsRecord> tinNhanTuProcesseds = DbSupport.getProcessedMessagesByDate(DateUtils.currentDateString(), "", 3);


        // tat ca tn2
        for (int i = 0; i < tinNhanTuProcesseds.size(); i++) {
            try {
                SmsRecord tinNhanTu = tinNhanTuProcesseds.get(i);
                JSONArray datas = new JSONArray(tinNhanTu.getString("dataProcessed", ""));

                Log.d("CanChuyenSupport", "dataProcessed: " + datas);

                // nhanVe or chuyenDi
                String action = "nhanVe";

                int type = tinNhanTu.getInt("type", 1).intValue();
                if (type == 2) {
                    action = "chuyenDi";
                }

                // phan tich data
                for (int j = 0; j < datas.length(); j++) {
                    final JSONObject laiTin = datas.getJSONObject(j);

                    final JSONArray soDanhs = laiTin.getJSONArray("soDanh");
                    // The enabled check uses AppSettings.normalizeType, but the results are keyed
                    // by the raw type string.
                    final String type_laiTin = laiTin.optString("type", "");
                    // gioi han can chuyen cua laitin nay
                    if (!isCanChuyenEnabled(context, AppSettings.normalizeType(type_laiTin)))
                        continue;
                    // get monney
                    final double tien = laiTin.optDouble("tien", 0);

                    // dai
                    final String dai = laiTin.optString("dai", "");
                    final String[] dais = dai.split(",");

                    for (int k = 0; k < soDanhs.length(); k++) {
                        final String soDanh = soDanhs.getString(k);

                        // dai
                        if (type_laiTin.equals("daxien")) {

                            // tim xem đá xiên có chứa miền cần kiếm không
                            // miền bắc
                            if (region == 2 && !RegionSchedule.containsNorthRegion(dais[0].trim()))
                                continue;
                            // kiểm tra miền trung
                            if (region == 1 && !RegionSchedule.containsCentralRegion(dais[0].trim()))
                                continue;
                            // miền nam
                            if (region == 0 && !RegionSchedule.containsSouthRegion(dais[0].trim()))
                                continue;

                            // daxien checks only the first station against the region, then counts
                            // the entry once per number.
                            if (!ketQuas.has(type_laiTin)) ketQuas.put(type_laiTin, new JSONObject());
                            JSONObject ob = ketQuas.getJSONObject(type_laiTin);
                            if (!ob.has(soDanh)) ob.put(soDanh, new JSONObject());
                            ob = ob.getJSONObject(soDanh);

                            ob.put(action, ob.optDouble(action, 0) + tien);

                        } else // duyet
                            for (int l = 0; l < dais.length; l++) {

                                String daiChuyen = dais[l].trim();

                                // tim xem đài có thuộc miền cần kiếm không
                                // miền bắc
                                if (region == 2 && !RegionSchedule.containsNorthRegion(daiChuyen))
                                    continue;
                                // kiểm tra miền trung
                                if (region == 1 && !RegionSchedule.containsCentralRegion(daiChuyen))
                                    continue;
                                // miền nam
                                if (region == 0 && !RegionSchedule.containsSouthRegion(daiChuyen))
                                    continue;

                                if (!ketQuas.has(type_laiTin))
                                    ketQuas.put(type_laiTin, new JSONObject());
                                JSONObject ob = ketQuas.getJSONObject(type_laiTin);
                                if (!ob.has(soDanh)) ob.put(soDanh, new JSONObject());
                                ob = ob.getJSONObject(soDanh);

                                ob.put(action, ob.optDouble(action, 0) + tien);

                            }
                    }
                }

            } catch (JSONException e) {
                Log.d("CanChuyenSupport", "JSONException: " + e.getMessage());
                e.printStackTrace();
            }
        }

        Log.d("CanChuyenSupport", "ketQuas: " + ketQuas);

        // Empty when no record had an enabled type in the chosen region.
        return ketQuas;
    }
}
