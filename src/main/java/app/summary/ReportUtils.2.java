package app.summary;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvelia.lua24htrungnam.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.SmsRecord;

public class ReportUtils {
    private static String mode = "nhan_ve";
    private static double pendingAmount ;
    static JSONObject emptyJson = new JSONObject();
    /**
     * Sums every mien/loai/number entry of jsonObject into per-mien totals (dataTongTien) and
     * per-type number lists (dataSoDanh), then rebuilds both containers and the total text views.
     */
    static void buildSummary(JSONObject jsonObject,int tinhTongTatCa,
                                     LinearLayout layoutTongTienFilter,
                                     LinearLayout containerTongHop,
                                     LayoutInflater layoutInflater,
                                     TextView txtdGiuLai,
                                     TextView txtDiemThuong,
                                     TextView txtTienChuyenDi,
                                     TextView txtTienThuong,
                                     TextView txtKetQuaSumTotal,
                                     String daiFilter) {

        JSONObject dataTongTien = new JSONObject();
        JSONObject dataSoDanh = new JSONObject();
        // Cleared first so repeated calls replace rows instead of stacking them.
        layoutTongTienFilter.removeAllViews();
        containerTongHop.removeAllViews();
        Log.d("daiFilter", "daiFilter: " + daiFilter);
        double sumChuaCK = 0;    // tổng tiền chưa ck
        double sumCk = 0;       // tổng tiền đã ck
        double tienThuong = 0;  // tổng tiền trúng thưởng
        double sumDiemThuong = 0;  // tổng điểm trúng thưởng

        // A malformed node throws out of all three nested loops, leaving totals partially summed
        // for the rest of the render.
        try {
            Iterator<String> miens1 = jsonObject.keys();
            while (miens1.hasNext()) {
                String mien = miens1.next();
                if (!dataSoDanh.has(mien)) dataSoDanh.put(mien, new JSONObject()); // lưu sau xử lý
                if (!dataTongTien.has(mien)) dataTongTien.put(mien, new JSONObject());
                JSONObject joDai = dataSoDanh.getJSONObject(mien); // jo lưu sau khi xử lý => lưu số đã đánh
                JSONObject joTongTien = dataTongTien.getJSONObject(mien);
                Iterator<String> loais = jsonObject.getJSONObject(mien).keys();
                while (loais.hasNext()) { // loại
                    String loai = loais.next();
                    JSONObject joSo = jsonObject.getJSONObject(mien).getJSONObject(loai);
                    Iterator<String> soDanhIter = joSo.keys();
                    while (soDanhIter.hasNext()) {// số đánh
                        String soDanh = soDanhIter.next();
                        JSONObject jo_tienDanhLai = joSo.getJSONObject(soDanh);

                        if (!joDai.has(loai)) joDai.put(loai, new JSONArray());
                        JSONArray arraySo = joDai.getJSONArray(loai);

                        double tienDanh = jo_tienDanhLai.optDouble("tienDanh", 0);
                        double tienDanhChuaCK = jo_tienDanhLai.optDouble("tienDanhChuaCK", 0);
                        double tienDanhCK = jo_tienDanhLai.optDouble("tienDanhCK", 0);
                        double tienThuongTmp = jo_tienDanhLai.optDouble("tienThuong", 0);
                        double diemThuongTmp = jo_tienDanhLai.optDouble("diemThuong", 0);

                        double countThuong = jo_tienDanhLai.optDouble("countThuong", 0);
                        JSONObject joTmp = new JSONObject();
                        joTmp.put("tienDanh", tienDanh);
                        joTmp.put("countThuong", countThuong);
                        joTmp.put("dai", soDanh);
                        String daiThuong = jo_tienDanhLai.optString("daiThuong", "");
                        // RECORD NÀY DÙNG SAU KHI XỬ LÝ
                        joTmp.put("daiThuong", daiThuong);
                        arraySo.put(joTmp);

                        // tong tien tung mien
                        double tongTienTungMienDanh = joTongTien.optDouble("tienDanh", 0);
                        joTongTien.put("tienDanh", tongTienTungMienDanh + tienDanh);
                        double tongTienTungMienDanhChuaCK = joTongTien.optDouble("tienDanhChuaCK", 0);
                        joTongTien.put("tienDanhChuaCK", tongTienTungMienDanhChuaCK + tienDanhChuaCK);
                        double tongTienTungMienDanhCK = joTongTien.optDouble("tienDanhCK", 0);
                        joTongTien.put("tienDanhCK", tongTienTungMienDanhCK + tienDanhCK);
                        double tongTienTungMienThuong = joTongTien.optDouble("tienThuong", 0);
                        joTongTien.put("tienThuong", tongTienTungMienThuong + tienThuongTmp);
                        double tongTienTungMienDiemThuong = joTongTien.optDouble("diemThuong", 0);
                        joTongTien.put("diemThuong", tongTienTungMienDiemThuong + diemThuongTmp);

                        sumChuaCK += tienDanhChuaCK;
                        sumCk += tienDanhCK;
                        tienThuong += tienThuongTmp;
                        sumDiemThuong += diemThuongTmp;

                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.d("XuLyTongHop", "dataSoDanh: " + dataSoDanh);

        try {
            ArrayList<String> mienkeys = orderedKeys(dataTongTien);
            for (int i = 0; i < mienkeys.size(); i++) {
                String mien = mienkeys.get(i);
                JSONObject data_loai = dataTongTien.getJSONObject(mien);
                double tong = data_loai.optDouble("tienDanh", 0);
                // Miens whose total stake is zero or negative get no total row and are dropped
                // from dataSoDanh so they get no detail block either.
                if (tong <= 0) {
                    dataSoDanh.remove(mien);// xóa miền không có tiền đánh khỏi dataSoDanh
                } else {
                    double tongTienDanhChuaCK = data_loai.optDouble("tienDanhChuaCK", 0);
                    double tongTienDanhCK = data_loai.optDouble("tienDanhCK", 0);
                    double tongTienDiem = data_loai.optDouble("diemThuong", 0);
                    double tongTienThuong = data_loai.optDouble("tienThuong", 0);
                    View view = buildTypeRowAlt(layoutInflater, mien, tongTienDanhChuaCK, tongTienDanhCK, tongTienDiem, tongTienThuong);
                    layoutTongTienFilter.addView(view);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Reads dataSoDanh after the removals above, so only miens with a positive stake are
            // listed.
            ArrayList<String> mienkeys = orderedKeys(dataSoDanh);
            for (int i = 0; i < mienkeys.size(); i++) {
                String mien = mienkeys.get(i);
                View mienTongHop = layoutInflater.inflate(R.layout.view_tonghop_filter, null, false);
                LinearLayout layoutChuaSoDanh = mienTongHop.findViewById(R.id.layoutSo);
                JSONObject loais = dataSoDanh.getJSONObject(mien);
                // lấy riêng loai đánh trong miền
                loais = sortByAmount(loais); // sắp xếp mảng theo số tiền giảm dần
                String tmien = AppSettings.getLongBetName(mien);
                Iterator<String> loaiKeys = loais.keys();
                Log.d("XuLyTongHop", "loai: " + loais);
                // k numbers rows continuously across all types inside one mien and restarts at 1
                // for the next mien.
                int k = 1;
                while (loaiKeys.hasNext()) { // loại
                    String loai = loaiKeys.next();
                    Log.d("XuLyTongHop", k + ": " + loai);
                    JSONArray jsSo = loais.getJSONArray(loai); // mảng số
                    // Replaces each per-number list with stake-level groups; this also zeroes the
                    // "tienDanh" values kept in dataSoDanh, so its later log shows zeros.
                    jsSo = sortBetNumbers(jsSo);

                    for (int l = 0; l < jsSo.length(); l++) {
                        JSONObject joSo = jsSo.getJSONObject(l);
                        // Passes countThuong, not tienThuong, as the win amount shown for the row.
                        double tienThuongInSo = joSo.optDouble("countThuong", 0);
                        double tienDanh = joSo.optDouble("tienDanh", 0);
                        String so = joSo.optString("dai", "");

                        View tongHopItem = createSummaryRow(layoutInflater, k, loai, tienDanh, tienThuongInSo, so, tmien);

                        layoutChuaSoDanh.addView(tongHopItem);
                        k++;
                    }
                }
                containerTongHop.addView(mienTongHop);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String text1 = MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(sumCk), "");
        String text2 = MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(sumChuaCK), "");
        String text3 = MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tienThuong), "");
        // Points are formatted without roundSafe, unlike the three money totals.
        String text4 = MoneyFormatter.formatMoneyWithSuffix(sumDiemThuong, "");

        // The label names do not match their values: the discounted total goes to txtDiemThuong,
        // the pre-discount total to txtdGiuLai, and points to txtTienChuyenDi.
        txtDiemThuong.setText(text1);
        txtdGiuLai.setText(text2);
        txtTienThuong.setText(text3); // tiền trúng
        txtTienChuyenDi.setText(text4); // điểm trúng

        // Only these three mode values set the title; any other value leaves txtKetQuaSumTotal
        // unchanged. The amount shown is pendingAmount, not a sum computed here.
        switch (ReportUtils.mode) {
            case "nhan_ve":
                ReportUtils.setTotalTitle(txtKetQuaSumTotal,"TỔNG NHẬN VỀ", pendingAmount);
                break;
            case "giu_lai":
                ReportUtils.setTotalTitle(txtKetQuaSumTotal, "TỔNG GIỮ LẠI", pendingAmount);
                break;
            case "chuyen_di":
                ReportUtils.setTotalTitle(txtKetQuaSumTotal, "TỔNG CHUYỂN ĐI", pendingAmount);
                break;
        }
        Log.d("setTextKetQuaTitle", "dataTongTien: " + dataTongTien);
        Log.d("createDataAll", "dataSoDanh: " + dataSoDanh);
    }

    // Gom các số theo từng mức tiền đánh nhỏ nhất, tối đa 1000 lượt
    public static JSONArray sortBetNumbers(JSONArray listSoGoc) {
        Log.d("sapXepSoDanhDai", "listGoc: " + listSoGoc);
        JSONArray list = new JSONArray();
        try {
            double minTien = -1;
            // Makes at most 1000 passes; each pass peels off the smallest positive remaining stake
            // and emits one group row, so inputs needing more than 1000 distinct levels are cut
            // off without error.
            for (int y = 0; y < 1000; y++) {

                // tìm min

                for (int s = 0; s < listSoGoc.length(); s++) {
                    JSONObject joSoDanh = listSoGoc.getJSONObject(s);
                    double tienDanh = joSoDanh.optDouble("tienDanh", 0);
                    if (tienDanh <= 0) continue;
                    if ((tienDanh < minTien || minTien == -1)) minTien = tienDanh;
                }
                // minTien is still -1 when no entry has a positive stake left, which ends the
                // loop; an empty array returns an empty list.
                if (minTien <= 0) break;
                JSONObject joTmp = new JSONObject();
                // xử lý -> nhớ trừ số gốc và chồng lên số tmp
                for (int s = 0; s < listSoGoc.length(); s++) {
                    JSONObject joSoDanh = listSoGoc.getJSONObject(s);
                    double tienDanh = joSoDanh.optDouble("tienDanh", 0);
                    if (tienDanh <= 0) continue;

                    double countThuong = joSoDanh.optDouble("countThuong", 0);
                    String so = joSoDanh.optString("dai", "");
                    String dadThuong = joSoDanh.optString("daiThuong", "");
                    String tmpSo = joTmp.optString("dai", "");

                    // trừ số gốc
                    joSoDanh.put("tienDanh", tienDanh - minTien);
                    //  chồng lên file tmp
                    joTmp.put("tienDanh", minTien);
                    // giữ countThuong lớn nhất
                    if (joTmp.optDouble("countThuong", 0) <= countThuong)
                        joTmp.put("countThuong", countThuong);

                    // tô đỏ các đài trúng thưởng
                    if (countThuong > 0) {
                        String[] domen = so.split(",");
                        so = "";
                        for (int m = 0; m < domen.length; m++) {

                            if (!so.isEmpty()) so += ", ";
                            // Matching is a substring test on the whole daiThuong string, so a
                            // short name also matches inside a longer winning name.
                            if (dadThuong.contains(domen[m].trim())) {
                                so += "<font color='#CC0202'>" + domen[m].trim() + "</font>";
                            } else {
                                so += domen[m].trim();
                            }
                        }
                    }

                    // Appends to the numbers already merged into this row; numbers with no win
                    // keep their raw text, comma spacing unchanged.
                    if (!tmpSo.isEmpty()) so = tmpSo + ", " + so;
                    joTmp.put("dai", so);


                }
                // lưu tmp
                list.put(joTmp);
                // Reset so the next pass searches for a new minimum instead of reusing this one.
                minTien = -1;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("sapXepSoDanhDai", "list: " + list);
        return list;
    }

    // SẮP XÉP SỐ ĐÁNH GIẢM DẦN
    public static JSONObject sortByAmount(JSONObject loais) {
        Iterator<String> loaiKeys = loais.keys();
        ArrayList<SmsRecord> mGroups = new ArrayList<>();

        while (loaiKeys.hasNext()) {
            String loai = loaiKeys.next(); // lấy ra kiểu chơi
            SmsRecord group = new SmsRecord();

            group.putString("so", loai);
            try {
                // If an array is empty or lacks "tienDanh", the exception leaves "tien" unset and
                // the comparator treats it as 0, sorting that type last.
                group.putDouble("tien", loais.getJSONArray(loai).getJSONObject(0).getDouble("tienDanh"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            mGroups.add(group);
        }

        // sắp xếp theo tiền đánh của số đầu, lớn hơn đứng trước
        Collections.sort(mGroups, new Comparator<SmsRecord>() {

            @Override
            public int compare(SmsRecord o1, SmsRecord o2) {
                double h1 = o1.getDouble("tien", 0L);
                double h2 = o2.getDouble("tien", 0L);
                if (h1 > h2) {
                    return -1;
                } else if (h1 < h2) {
                    return 1;
                }
                return 0;
            }

        });
        JSONObject jo = new JSONObject();

        for (int i = 0; i < mGroups.size(); i++) {
            SmsRecord r = mGroups.get(i);
            String key = r.getString("so");
            try {
                jo.put(key, loais.getJSONArray(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return jo;
    }

    /**
     * type 4 accepts every mien, 2/1/0 test the north/central/south region; any other value
     * matches nothing.
     */
    public static boolean matchesType(int type, String mien) {
        if (type == 4) { // TẤT CẢ
            return true;
        }
        else if (type == 2) {
            return DaiFormatter.containsNorthRegion(mien);
        }
        else if (type == 1) {
            return DaiFormatter.containsCentralRegion(mien);
        }
        else if (type == 0) { //MIỀN NAM
            return DaiFormatter.containsSouthRegion(mien);
        }
        return false;
    }

    private static File saveViewAsImage(Context context, View v) {
        File picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));

        if (!picturesDir.exists()) {
            picturesDir.mkdirs();
        }
        // The name is the current milliseconds plus ".jpg"; two saves within the same millisecond
        // reuse one file.
        String timeStamp = System.currentTimeMillis() + ".jpg";

        String path = picturesDir.getPath() + File.separator + timeStamp;
        File imageFile = new File(path);

        Bitmap bitmap = captureView(v);
        try {
            imageFile.createNewFile();
            FileOutputStream ostream = new FileOutputStream(imageFile);

            // Writes PNG data under the .jpg name; quality 100 is ignored for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            ostream.flush();
            ostream.close();
            Log.i("TAG", "OKi bitmap");
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
        }
        // Runs even when writing failed, and the File is returned either way, so callers cannot
        // tell from the result whether saving worked.
        scanMediaFile(context, imageFile.getAbsolutePath());
        return imageFile;
    }

    /**
     * Registers the file with the media scanner so it shows in the gallery; the completion
     * callback does nothing.
     */
    private static void scanMediaFile(Context context, String photoPath) {
        // Make the media scanner aware of the new file, so it shows up in the gallery.
        try {
            MediaScannerConnection.scanFile(context,
                    new String[]{photoPath}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void setAmountText(TextView textView, double money, String tenKh, String sdt) {
        String choiText = "Thu: ";
        String moneyColor = "#0100fe";
        // Zero reads "Hòa", negative reads "Bù" in red, positive reads "Thu" in blue.
        if (money == 0) {
            choiText = "Hòa: ";
        } else if (money < 0) {
            moneyColor = "#CC0202";
            choiText = "Bù: ";
        }

        // Amounts are passed through negateBelowOne before formatting with the "n" suffix.
        String text = "<font color='" + moneyColor + "'>" + choiText + MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.negateBelowOne(money), "n") + "</font>";
        String soDienThoai = "<font color='#000000'>" + AppSettings.joinJsonArray(sdt, ",") + "</font>";
        String tenNguoiNhan = "<b><font color='#007600'>" + tenKh + "</font></b>-";
        textView.setText(Html.fromHtml(tenNguoiNhan + soDienThoai + " " + text));

    }

    /**
     * Same colouring as setAmountText, but name and phone come from the record and the whole line
     * is bold.
     */
    private static void setRecordText(TextView textView, double money, SmsRecord record) {
        String choiText = "Thu: ";
        String moneyColor = "#0100fe";
        if (money == 0) {
            choiText = "Hòa: ";
        } else if (money < 0) {
            moneyColor = "#CC0202";
            choiText = "Bù: ";
        }
        String text = "<font color='" + moneyColor + "'>" + choiText + MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.negateBelowOne(money), "n") + "</font>";
        String soDienThoai = "<font color='#000000'>" + AppSettings.joinJsonArray(record.getString("phoneNumber", ""), ",") + "</font>";
        String tenNguoiNhan = "<b><font color='#007600'>" + record.getString("name", "") + "</font></b>-";

        String s = "<b>" + tenNguoiNhan + soDienThoai + " " + text + "</b>";
        textView.setText(Html.fromHtml(s));
    }

    private static void setTotalTitle(TextView textView,String title, double money ){
        String moneyColor = "#0100fe";
        // Only a negative total is shown in red; zero keeps the blue colour.
        if (money < 0) {
            moneyColor = "#CC0202";
        }
        String text = "<b><font color='#2196F3'>" + title + ": </font> <font color='" + moneyColor + "'>"
                + MoneyFormatter.formatMoneyWithSuffix(money, "n") + "</font></b>";
        textView.setText(Html.fromHtml(text));
    }
}
