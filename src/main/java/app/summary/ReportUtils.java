/*
 * Computes betting summaries from processed messages and builds the Android views that show them.
 * Each parsed entry (numbers, stake, stations, kind) becomes a bet amount through applyPayoutRate
 * and a commission through the calcPlay* methods. Its winnings come from calculateWinnings or
 * BonusCalculator.buildXienResult, then the calcAn* methods. The builders share static state:
 * senderMap caches results per station, soTienChuaXuLy collects the net total that several
 * builders add into and then print, and typeCal and senderArray carry the filter screen's mode and
 * grouped data from initLayoutFilter into createDataAll and buildSummary. Nothing synchronizes
 * that state, so overlapping calls would mix their totals. Region codes are 0, 1 and 2 for the
 * south, central and north groups tested by RegionSchedule, and 4 accepts all.
 */
package app.summary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvelia.lua24htrungnam.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import app.db.DbSupport;
import app.model.SmsRecord;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportUtils {
  /**
   * Running net total shared by several builders. createDataAll, createSummaryView and
   * buildSummary(Context, ...) set it to zero. createDataAll, buildTotalView and buildRegionView
   * add to it. buildSummary(JSONObject, ...), createSummaryView and buildSummary(Context, ...)
   * print it through setTotalTitle. It only means something right after the builder that reset it.
   */
  private static double soTienChuaXuLy;
  /**
   * Mode of the filter screen. "nhan_ve" sums received data, "chuyen_di" sums only sent data and
   * "giu_lai" sums received minus sent. initLayoutFilter sets it before calling createDataAll,
   * which branches on it, and buildSummary(JSONObject, ...) picks the title of the total from it.
   */
  private static String typeCal = "nhan_ve";
  /**
   * Per-user stake tree from buildSummaryByUser, one {uid, datas} element per user.
   * initLayoutFilter assigns it and createDataAll reads it, so it holds whatever the last
   * initLayoutFilter call loaded.
   */
  private static JSONArray senderArray = new JSONArray();

  /**
   * Last tree returned by createDataAll, stored by initLayoutFilter: bet type → number → station
   * key → totals. It has package visibility, so other classes in app.summary can read the data the
   * filter screen was built from.
   */
  static JSONObject jsonData = new JSONObject();
  /**
   * These three maps act as a cache across calls; createDataAll never clears them. A station id is
   * listed in smsRecordList only once, and its result is fetched from DbSupport only once per run,
   * whatever date is passed later.
   */
  private static ArrayList<SmsRecord> smsRecordList = new ArrayList<>();
  /**
   * Station ids already added to smsRecordList. Only Boolean.TRUE is ever stored, and only whether
   * a key is present is tested.
   */
  private static HashMap<String, Boolean> senderChecked = new HashMap<>();


  /**
   * Station id → result record from DbSupport, filled lazily the first time a station is needed.
   * initLayoutFilter, buildResultData, buildTotals, buildSummaryJson, createSummaryView and
   * buildSummary(String, ...) each start it fresh. calculateWinnings removes two fields from the
   * records it receives, and these cached records are what most callers pass it.
   */
  private static HashMap<String, SmsRecord> senderMap = new HashMap<>();

  // Known bet types come first in a fixed order, followed by all other keys.
  public static ArrayList<String> orderedKeys(JSONObject jsonObject) {
    Iterator<String> keys = jsonObject.keys();
    ArrayList<String> keyList = new ArrayList<>();
    if (jsonObject.has("dauduoi")) keyList.add("dauduoi");
    if (jsonObject.has("baolo")) keyList.add("baolo");
    if (jsonObject.has("dathang")) keyList.add("dathang");
    if (jsonObject.has("daxien")) keyList.add("daxien");
    if (jsonObject.has("xiuchu")) keyList.add("xiuchu");
    if (jsonObject.has("baolo3")) keyList.add("baolo3");
    if (jsonObject.has("duoi4")) keyList.add("duoi4");
    if (jsonObject.has("baolo4")) keyList.add("baolo4");
    // The remaining keys are appended in the object's own iteration order. For keys {dau, baolo,
    // dauduoi} the result is [dauduoi, baolo, dau]. A fixed key the object lacks is not listed,
    // and an empty object gives an empty list.
    while (keys.hasNext()) {
      String key = keys.next();
      if (!key.equals("dauduoi") && !key.equals("baolo") && !key.equals("dathang") && !key.equals("daxien") && !key.equals("xiuchu") &&
        !key.equals("baolo3") && !key.equals("duoi4") && !key.equals("baolo4"))
        keyList.add(key);
    }
    return keyList;
  }

  /**
   * Commission percentage from the contact's settings, chosen by region code. 1 reads
   * phanTramHoiMT, 2 reads phanTramHoiMB, and every other code, including 0 and 4, keeps
   * phanTramHoiMN. The strings 10, 5 and 7 are the fallbacks given to getString, and
   * MoneyUtil.parseNumber turns the text into a number.
   */
  public static double getCommissionRate(SmsRecord sr, int gH) {
    double comm = MoneyUtil.parseNumber(sr.getString("phanTramHoiMN", "10"));
    if (gH == 1) comm = MoneyUtil.parseNumber(sr.getString("phanTramHoiMT", "5"));
    if (gH == 2) comm = MoneyUtil.parseNumber(sr.getString("phanTramHoiMB", "7"));
    return comm;
  }

  /**
   * Same region selection as getCommissionRate, but over the settings ending in TN; all three
   * fallbacks are 5. buildTotals uses it for the HOI_TINNHAN reduction applied to each message's
   * net.
   */
  public static double getTnCommissionRate(SmsRecord sr, int gH) {
    double tnComm = MoneyUtil.parseNumber(sr.getString("phanTramHoiMNTN", "5"));
    if (gH == 1) tnComm = MoneyUtil.parseNumber(sr.getString("phanTramHoiMTTN", "5"));
    if (gH == 2) tnComm = MoneyUtil.parseNumber(sr.getString("phanTramHoiMBTN", "5"));
    return tnComm;
  }

  /**
   * Scales a stake into the bet amount stored as tienDanhChuaCK. keyGroup is the region code, and
   * 2 picks the larger factor where a kind has two: a baolo stake of 10 gives 270 with group 2 and
   * 180 otherwise, and a dathang stake of 10 gives 540 or 360. Kinds with no branch here, such as
   * duoi or xiuchu, come back unchanged. xiuchudau and dau are only scaled in group 2.
   */
  public static double applyPayoutRate(int keyGroup, String key, double val) {
    if (key.equals("dathang")) {
      if (keyGroup == 2) return val * 27 * 2;
      return val * 18 * 2;
    }
    // daxien ignores keyGroup, which is why several callers pass -1 for it. A stake of 10 becomes
    // 720 before the callers multiply it by the number of station pairs.
    if (key.equals("daxien")) return val * 36 * 2;
    if (key.equals("baylo")) return val * 7;
    if (key.equals("baylo3")) return val * 7;
    if (key.equals("tamlo")) return val * 8;
    if (key.equals("baolo")) return val * (keyGroup == 2 ? 27 : 18);
    if (key.equals("baolo3")) return val * (keyGroup == 2 ? 23 : 17);
    if (key.equals("baolo4")) return val * (keyGroup == 2 ? 20 : 16);
    if (key.equals("xiuchudau") && keyGroup == 2) return val * 3;
    if (key.equals("dau") && keyGroup == 2) return val * 4;
    return val;
  }

  /**
   * Commission for a north-region entry. In percentage mode (isPercentType) it takes the
   * configured percentage of soTien, the bet amount from applyPayoutRate. Otherwise it multiplies
   * the stake by a per-kind factor and the contact's per-unit price, and the callers later divide
   * that by 1000. Example: baolo, stake 10, price 800 gives 8000, stored as 8 after the division.
   * In percentage mode, soTien 270 at 80 percent gives 216.
   */
  public static double calcPlayMB(double val, double soTien, String key, SmsRecord sr) {
    // dathang doubles the stake, xiuchu and xiuchudau triple it and dau quadruples it before the
    // price is applied. This map has a tamlo case rather than baylo. A kind with no case, such as
    // daxien, returns soTien unchanged, so the bet amount itself becomes the commission.
    switch (key) {
      case "dathang":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("daThangDanhPhanTramMB", "1")) / 100);
        return val * 2 * sr.getLong("daThangDanhMB", 1);
      case "xiuchu":
      case "xiuchudau":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("xiuChu3DDanhPhanTramMB", "1")) / 100);
        return val * 3 * sr.getLong("xiuChu3DDanhMB", 1);
      case "xiuchuduoi":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("xiuChu3DDanhPhanTramMB", "1")) / 100);
        return val * sr.getLong("xiuChu3DDanhMB", 1);
      case "baolo3":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("baoLo3DDanhPhanTramMB", "1")) / 100);
        return val * sr.getLong("baoLo3DDanhMB", 1);
      case "baylo3":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("bayLo3DDanhPhanTramMB", "1")) / 100);
        return val * sr.getLong("bayLo3DDanhMB", 1);
      case "dau":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("dau2DDanhPhanTramMB", "1")) / 100);
        return val * 4 * sr.getLong("dau2DDanhMB", 1);
      case "duoi":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("dau2DDanhPhanTramMB", "1")) / 100);
        return val * sr.getLong("dau2DDanhMB", 1);
      case "baolo":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("baoLo2DDanhPhanTramMB", "1")) / 100);
        return val * sr.getLong("baoLo2DDanhMB", 1);
      case "tamlo":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("bayLo2DDanhPhanTramMB", "1")) / 100);
        return val * sr.getLong("bayLo2DDanhMB", 1);
      case "duoi4":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("duoi4DDanhPhanTramMB", "1")) / 100);
        return val * sr.getLong("duoi4DDanhMB", 1);
      case "baolo4":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("muoiSauLo4DDanhPhanTramMB", "1")) / 100);
        return val * sr.getLong("muoiSauLo4DDanhMB", 1);
    }
    return soTien;
  }

  /**
   * Commission for a south-region entry, with the same two modes as calcPlayMB but reading the
   * settings without a region suffix. gH is the number of stations a daxien entry names; the
   * callers pass 1 for every other kind. Three stations triple the stake and four multiply it by
   * 6, before the ×4 factor and the price.
   */
  public static double calcPlayMN(double val, double soTien, String key, SmsRecord sr, int gH) {
    switch (key) {
      case "dathang":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("daThangDanhPhanTram", "1")) / 100);
        return val * 2 * sr.getLong("daThangDanh", 1);
      // Example: daxien, stake 10, three stations, price 750 gives 10 × 3 × 4 × 750 = 90000, or 90
      // after the callers divide by 1000. With two stations the stake is not scaled, giving 30000.
      case "daxien":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("daXienDanhPhanTram", "1")) / 100);
        if (gH == 3) val *= 3;
        if (gH == 4) val *= 6;
        return val * 4 * sr.getLong("daXienDanh", 1);
      case "xiuchu":
      case "xiuchudau":
      case "xiuchuduoi":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("xiuChu3DDanhPhanTram", "1")) / 100);
        return val * sr.getLong("xiuChu3DDanh", 1);
      case "baolo3":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("baoLo3DDanhPhanTram", "1")) / 100);
        return val * sr.getLong("baoLo3DDanh", 1);
      case "baylo3":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("bayLo3DDanhPhanTram", "1")) / 100);
        return val * sr.getLong("bayLo3DDanh", 1);
      case "dau":
      case "duoi":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("dau2DDanhPhanTram", "1")) / 100);
        return val * sr.getLong("dau2DDanh", 1);
      case "baolo":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("baoLo2DDanhPhanTram", "1")) / 100);
        return val * sr.getLong("baoLo2DDanh", 1);
      case "baylo":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("bayLo2DDanhPhanTram", "1")) / 100);
        return val * sr.getLong("bayLo2DDanh", 1);
      case "duoi4":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("duoi4DDanhPhanTram", "1")) / 100);
        return val * sr.getLong("duoi4DDanh", 1);
      case "baolo4":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("muoiSauLo4DDanhPhanTram", "1")) / 100);
        return val * sr.getLong("muoiSauLo4DDanh", 1);
    }
    return soTien;
  }

  /**
   * Central-region twin of calcPlayMN, reading the settings that end in MT. The daxien scaling by
   * station count, the fallbacks of 1 and the soTien result for unknown kinds are the same.
   */
  public static double calcPlayMT(double val, double soTien, String key, SmsRecord sr, int gH) {
    switch (key) {
      case "dathang":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("daThangDanhPhanTramMT", "1")) / 100);
        return val * 2 * sr.getLong("daThangDanhMT", 1);
      case "daxien":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("daXienDanhPhanTramMT", "1")) / 100);
        if (gH == 3) val *= 3;
        if (gH == 4) val *= 6;
        return val * 4 * sr.getLong("daXienDanhMT", 1);
      case "xiuchu":
      case "xiuchudau":
      case "xiuchuduoi":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("xiuChu3DDanhPhanTramMT", "1")) / 100);
        return val * sr.getLong("xiuChu3DDanhMT", 1);
      case "baolo3":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("baoLo3DDanhPhanTramMT", "1")) / 100);
        return val * sr.getLong("baoLo3DDanhMT", 1);
      case "baylo3":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("bayLo3DDanhPhanTramMT", "1")) / 100);
        return val * sr.getLong("bayLo3DDanhMT", 1);
      case "dau":
      case "duoi":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("dau2DDanhPhanTramMT", "1")) / 100);
        return val * sr.getLong("dau2DDanhMT", 1);
      case "baolo":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("baoLo2DDanhPhanTramMT", "1")) / 100);
        return val * sr.getLong("baoLo2DDanhMT", 1);
      case "baylo":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("bayLo2DDanhPhanTramMT", "1")) / 100);
        return val * sr.getLong("bayLo2DDanhMT", 1);
      case "duoi4":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("duoi4DDanhPhanTramMT", "1")) / 100);
        return val * sr.getLong("duoi4DDanhMT", 1);
      case "baolo4":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("muoiSauLo4DDanhPhanTramMT", "1")) / 100);
        return val * sr.getLong("muoiSauLo4DDanhMT", 1);
    }
    return soTien;
  }

  /**
   * Winnings for a north-region entry. Here soTien is the hit count from calculateWinnings, val is
   * the stake and the setting is a per-unit payout, so 2 hits on a stake of 10 at a payout of 75
   * give 1500. Zero hits give 0. A kind without a case, such as daxien or baylo, also gives 0.
   */
  public static double calcAnMB(double val, String key, SmsRecord sr, double soTien) {
    switch (key) {
      case "dathang":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("daThangAnMB", "1"));
      case "xiuchu":
      case "xiuchudau":
      case "xiuchuduoi":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("xiuChu3DAnMB", "1"));
      case "baolo3":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("baoLo3DAnMB", "1"));
      case "baylo3":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("bayLo3DAnMB", "1"));
      case "dau":
      case "duoi":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("dau2DAnMB", "1"));
      case "baolo":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("baoLo2DAnMB", "1"));
      case "tamlo":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("bayLo2DAnMB", "1"));
      case "duoi4":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("duoi4DAnMB", "1"));
      case "baolo4":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("muoiSauLo4DAnMB", "1"));
    }
    return 0;
  }

  /**
   * South-region winnings, computed as hits × stake × payout setting like calcAnMB. This map has
   * daxien and baylo cases. For daxien the hit count passed in is the pair score from
   * BonusCalculator.buildXienResult.
   */
  public static double calcAnMN(double val, String key, SmsRecord sr, double soTien) {
    switch (key) {
      case "dathang":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("daThangAn", "1"));
      case "daxien":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("daXienAn", "1"));
      case "xiuchu":
      case "xiuchudau":
      case "xiuchuduoi":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("xiuChu3DAn", "1"));
      case "baolo3":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("baoLo3DAn", "1"));
      case "baylo3":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("bayLo3DAn", "1"));
      case "dau":
      case "duoi":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("dau2DAn", "1"));
      case "baolo":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("baoLo2DAn", "1"));
      case "baylo":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("bayLo2DAn", "1"));
      case "duoi4":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("duoi4DAn", "1"));
      case "baolo4":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("muoiSauLo4DAn", "1"));
    }
    return 0;
  }

  /**
   * Central-region twin of calcAnMN, reading the payout settings that end in MT; unknown kinds
   * give 0.
   */
  public static double calcAnMT(double val, String key, SmsRecord sr, double soTien) {
    switch (key) {
      case "dathang":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("daThangAnMT", "1"));
      case "daxien":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("daXienAnMT", "1"));
      case "xiuchu":
      case "xiuchudau":
      case "xiuchuduoi":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("xiuChu3DAnMT", "1"));
      case "baolo3":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("baoLo3DAnMT", "1"));
      case "baylo3":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("bayLo3DAnMT", "1"));
      case "dau":
      case "duoi":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("dau2DAnMT", "1"));
      case "baolo":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("baoLo2DAnMT", "1"));
      case "baylo":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("bayLo2DAnMT", "1"));
      case "duoi4":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("duoi4DAnMT", "1"));
      case "baolo4":
        return soTien * val * MoneyUtil.parseNumber(sr.getString("muoiSauLo4DAnMT", "1"));
    }
    return 0;
  }

  /**
   * True when the contact's kieuTinhTien setting equals TYPE_PHANTRAM. It chooses between the
   * percentage and per-unit branches of the calcPlay* methods. Each caller in this class divides
   * the commission by 1000 when it is false.
   */
  public static boolean isPercentType(SmsRecord sr) {
    return sr.getString("kieuTinhTien").equals("TYPE_PHANTRAM");
  }


    /**
     * Renders the tree from createDataAll: bet type → number → station key → {tienDanh,
     * tienDanhChuaCK, tienDanhCK, tienThuong, diemThuong, countThuong, daiThuong}. In the loops
     * below, "mien" holds the bet type, "loai" the number and "soDanh" the station key.
     * layoutTongTienFilter gets one total row per bet type, and containerTongHop gets one block
     * per bet type listing its numbers. The TextViews are filled by position, so
     * initLayoutFilter's argument order decides which figure lands in which field.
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
        // Both containers are emptied first, so a second call replaces the rows instead of
        // appending to them.
        layoutTongTienFilter.removeAllViews();
        containerTongHop.removeAllViews();
        Log.d("daiFilter", "daiFilter: " + daiFilter);
        double sumChuaCK = 0;    // tổng tiền chưa ck
        double sumCk = 0;       // tổng tiền đã ck
        double tienThuong = 0;  // tổng tiền trúng thưởng
        double sumDiemThuong = 0;  // tổng điểm trúng thưởng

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

                        // Each station key under a number becomes one element of that number's
                        // array. The element carries the raw stake as tienDanh and the station key
                        // as "dai", the shape sortBetNumbers reads.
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
                        // Sums per bet type are kept in dataTongTien next to the four grand totals
                        // below. A bet type whose summed stake is zero or less is later dropped
                        // from both lists.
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
            // A malformed node ends this first pass early. The totals collected up to that point
            // are still shown.
            e.printStackTrace();
        }

        Log.d("XuLyTongHop", "dataSoDanh: " + dataSoDanh);

        try {
            // Bet types are visited in orderedKeys order, so the total rows follow the fixed kind
            // order. Removing a type from dataSoDanh here is also what keeps it out of the second
            // list.
            ArrayList<String> mienkeys = orderedKeys(dataTongTien);
            for (int i = 0; i < mienkeys.size(); i++) {
                String mien = mienkeys.get(i);
                JSONObject data_loai = dataTongTien.getJSONObject(mien);
                double tong = data_loai.optDouble("tienDanh", 0);
                // A bet type whose net stake is zero or negative gets no row and is removed from
                // the detail list. In giu_lai mode this happens when the sent amounts cancel the
                // received ones.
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
            ArrayList<String> mienkeys = orderedKeys(dataSoDanh);
            for (int i = 0; i < mienkeys.size(); i++) {
                String mien = mienkeys.get(i);
                // Each bet type gets its own inflated block. Its numbers are ordered by
                // sortByAmount, and each number's stations are grouped into stake tiers by
                // sortBetNumbers before the rows are added.
                View mienTongHop = layoutInflater.inflate(R.layout.view_tonghop_filter, null, false);
                LinearLayout layoutChuaSoDanh = mienTongHop.findViewById(R.id.layoutSo);
                JSONObject loais = dataSoDanh.getJSONObject(mien);
                // lấy riêng loai đánh trong miền
                loais = sortByAmount(loais); // sắp xếp mảng theo số tiền giảm dần
                String tmien = AppSettings.getLongBetName(mien);
                Iterator<String> loaiKeys = loais.keys();
                Log.d("XuLyTongHop", "loai: " + loais);
                // k numbers the rows of one bet type from 1 and keeps counting across all its
                // numbers and their stake tiers.
                int k = 1;
                while (loaiKeys.hasNext()) { // loại
                    String loai = loaiKeys.next();
                    Log.d("XuLyTongHop", k + ": " + loai);
                    JSONArray jsSo = loais.getJSONArray(loai); // mảng số
                    // After grouping, each element is one stake tier. Its "dai" holds the stations
                    // bet at that amount, with winning stations wrapped in red font tags, and its
                    // countThuong is the largest hit count among them.
                    jsSo = sortBetNumbers(jsSo);

                    for (int l = 0; l < jsSo.length(); l++) {
                        JSONObject joSo = jsSo.getJSONObject(l);
                        double tienThuongInSo = joSo.optDouble("countThuong", 0);
                        double tienDanh = joSo.optDouble("tienDanh", 0);
                        String so = joSo.optString("dai", "");

                        // The row gets the tier number, the bet number, the tier's stake, the
                        // countThuong that colors the number, the station list as HTML and the
                        // long bet-type name.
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

        // These grand totals are summed over every station, including bet types whose rows were
        // dropped above for a non-positive stake, so they can differ from the sum of the visible
        // rows.
        String text1 = MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(sumCk), "");
        String text2 = MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(sumChuaCK), "");
        String text3 = MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tienThuong), "");
        String text4 = MoneyFormatter.formatMoneyWithSuffix(sumDiemThuong, "");

        // The parameter names do not tell which figure each view gets. With initLayoutFilter's
        // argument order, the commission total goes to tvTienDanhCKTongAll, the bet total to
        // tvTienDanhChuaCKTongAll, the prize total to tvTongTienTraThuongAll and the points total,
        // which is not rounded, to tvTongDiemTraThuongAll.
        txtDiemThuong.setText(text1);
        txtdGiuLai.setText(text2);
        txtTienThuong.setText(text3); // tiền trúng
        txtTienChuyenDi.setText(text4); // điểm trúng

        // Only these three mode values set the title; any other value leaves txtKetQuaSumTotal
        // unchanged. The amount shown is soTienChuaXuLy, not a sum computed here.
        switch (ReportUtils.typeCal) {
            case "nhan_ve":
                ReportUtils.setTotalTitle(txtKetQuaSumTotal,"TỔNG NHẬN VỀ", soTienChuaXuLy);
                break;
            case "giu_lai":
                ReportUtils.setTotalTitle(txtKetQuaSumTotal, "TỔNG GIỮ LẠI", soTienChuaXuLy);
                break;
            case "chuyen_di":
                ReportUtils.setTotalTitle(txtKetQuaSumTotal, "TỔNG CHUYỂN ĐI", soTienChuaXuLy);
                break;
        }
        Log.d("setTextKetQuaTitle", "dataTongTien: " + dataTongTien);
        Log.d("createDataAll", "dataSoDanh: " + dataSoDanh);
    }

    // Gom các số theo từng mức tiền đánh nhỏ nhất, tối đa 1000 lượt
    public static JSONArray sortBetNumbers(JSONArray listSoGoc) {
        // Splits stakes into tiers. Each pass takes the smallest positive tienDanh left, records
        // that amount once for every entry still positive, and subtracts it from those entries.
        // Example: stations A 30, B 10 and C 10 give [{tienDanh 10, dai "A, B, C"}, {tienDanh 20,
        // dai "A"}]. The input objects are changed in place and end with tienDanh 0, so the array
        // cannot be read for stakes again after this call.
        Log.d("sapXepSoDanhDai", "listGoc: " + listSoGoc);
        JSONArray list = new JSONArray();
        try {
            double minTien = -1;
            for (int y = 0; y < 1000; y++) {

                // tìm min

                for (int s = 0; s < listSoGoc.length(); s++) {
                    JSONObject joSoDanh = listSoGoc.getJSONObject(s);
                    double tienDanh = joSoDanh.optDouble("tienDanh", 0);
                    // Zero or negative stakes never join a tier. An array in which every stake is
                    // 0 or less returns an empty list.
                    if (tienDanh <= 0) continue;
                    // -1 marks "no minimum yet". It cannot clash with a real stake, since only
                    // positive stakes reach this test.
                    if ((tienDanh < minTien || minTien == -1)) minTien = tienDanh;
                }
                // No positive stake is left, so further passes would add nothing.
                if (minTien <= 0) break;
                JSONObject joTmp = new JSONObject();
                // xử lý -> nhớ trừ số gốc và chồng lên số tmp
                for (int s = 0; s < listSoGoc.length(); s++) {
                    JSONObject joSoDanh = listSoGoc.getJSONObject(s);
                    double tienDanh = joSoDanh.optDouble("tienDanh", 0);
                    if (tienDanh <= 0) continue;

                    // countThuong and the station text are read again on every pass, so a station
                    // that stays in several tiers carries its hit count and coloring into each of
                    // them.
                    double countThuong = joSoDanh.optDouble("countThuong", 0);
                    String so = joSoDanh.optString("dai", "");
                    String dadThuong = joSoDanh.optString("daiThuong", "");
                    // tmpSo is the station text gathered so far for this tier; each new station is
                    // appended after it with ", ".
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
                        // Only an entry with a hit is rewritten. Each of its comma-separated
                        // stations found by String.contains in daiThuong, a #-separated list such
                        // as "#A#C#", is wrapped in a red font tag.
                        String[] domen = so.split(",");
                        so = "";
                        for (int m = 0; m < domen.length; m++) {

                            if (!so.isEmpty()) so += ", ";
                            if (dadThuong.contains(domen[m].trim())) {
                                so += "<font color='#CC0202'>" + domen[m].trim() + "</font>";
                            } else {
                                so += domen[m].trim();
                            }
                        }
                    }

                    if (!tmpSo.isEmpty()) so = tmpSo + ", " + so;
                    joTmp.put("dai", so);


                }
                // lưu tmp
                list.put(joTmp);
                // Resetting the marker lets the next pass find the new smallest remainder.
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
        // Reorders a number → station-array object by the tienDanh of each array's first element,
        // largest first, and returns a new object holding the same arrays. The order only survives
        // because Android's JSONObject iterates keys in insertion order. The input object keeps
        // its own order.
        Iterator<String> loaiKeys = loais.keys();
        ArrayList<SmsRecord> mGroups = new ArrayList<>();

        while (loaiKeys.hasNext()) {
            String loai = loaiKeys.next(); // lấy ra kiểu chơi
            SmsRecord group = new SmsRecord();

            group.putString("so", loai);
            try {
                // An empty array or a missing tienDanh throws here. The exception is only logged,
                // so the group is still added, without a "tien" value, and is compared using
                // getDouble's default.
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
     * Region filter shared by the builders. 4 accepts everything. 2, 1 and 0 ask RegionSchedule
     * whether the text belongs to the north, central or south group, and any other code rejects.
     * Callers pass either one station or a whole comma-separated list, such as the key of a daxien
     * entry.
     */
    public static boolean matchesType(int type, String mien) {
        if (type == 4) { // TẤT CẢ
            return true;
        }
        else if (type == 2) {
            return RegionSchedule.containsNorthRegion(mien);
        }
        else if (type == 1) {
            return RegionSchedule.containsCentralRegion(mien);
        }
        else if (type == 0) { //MIỀN NAM
            return RegionSchedule.containsSouthRegion(mien);
        }
        return false;
    }

    /**
     * Writes the view's pixels to a subfolder of the public Pictures directory named after the app
     * string, names the file after the current time in milliseconds, compresses it as PNG at
     * quality 100 and asks the media scanner to index it. The File object is returned even when
     * the write threw an IOException.
     */
    private static File saveViewAsImage(Context context, View v) {
        File picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));

        if (!picturesDir.exists()) {
            picturesDir.mkdirs();
        }
        String timeStamp = System.currentTimeMillis() + ".jpg";

        String path = picturesDir.getPath() + File.separator + timeStamp;
        File imageFile = new File(path);

        // The view must already be laid out. Bitmap.createBitmap rejects a zero width or height,
        // and that exception is unchecked, so the IOException handler below does not catch it.
        Bitmap bitmap = captureView(v);
        try {
            imageFile.createNewFile();
            FileOutputStream ostream = new FileOutputStream(imageFile);

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, ostream);
            ostream.flush();
            ostream.close();
            Log.i("TAG", "OKi bitmap");
        } catch (IOException e) {
            e.printStackTrace();
            Log.i("TAG", "There was an issue saving the image.");
        }
        scanMediaFile(context, imageFile.getAbsolutePath());
        return imageFile;
    }

    /**
     * The null MIME type lets the scanner judge the type from the file name. The completion
     * callback is empty, so nothing waits for or reacts to the scan.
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

    /**
     * Builds a user header for buildTotalView as HTML: the name in bold green followed by "-", the
     * phone numbers joined by AppSettings.joinJsonArray, then a label and the absolute amount with
     * the "n" suffix. A positive amount is blue with "Thu: ", zero stays blue with "Hòa: ", and a
     * negative amount turns red with "Bù: ". For -1500 the label is "Bù: " and the value formatted
     * is 1500.
     */
    private static void setAmountText(TextView textView, double money, String tenKh, String sdt) {
        String choiText = "Thu: ";
        String moneyColor = "#0100fe";
        if (money == 0) {
            choiText = "Hòa: ";
        } else if (money < 0) {
            moneyColor = "#CC0202";
            choiText = "Bù: ";
        }

        // Amounts are passed through absValue before formatting with the "n" suffix.
        String text = "<font color='" + moneyColor + "'>" + choiText + MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.absValue(money), "n") + "</font>";
        String soDienThoai = "<font color='#000000'>" + AppSettings.joinJsonArray(sdt, ",") + "</font>";
        String tenNguoiNhan = "<b><font color='#007600'>" + tenKh + "</font></b>-";
        textView.setText(Html.fromHtml(tenNguoiNhan + soDienThoai + " " + text));

    }

    /**
     * Same labels and colors as setAmountText, but the name and phone numbers are read from the
     * contact record and the whole line is bold. buildRegionView calls it with each user's
     * remaining net.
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
        String text = "<font color='" + moneyColor + "'>" + choiText + MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.absValue(money), "n") + "</font>";
        String soDienThoai = "<font color='#000000'>" + AppSettings.joinJsonArray(record.getString("phoneNumber", ""), ",") + "</font>";
        String tenNguoiNhan = "<b><font color='#007600'>" + record.getString("name", "") + "</font></b>-";

        String s = "<b>" + tenNguoiNhan + soDienThoai + " " + text + "</b>";
        textView.setText(Html.fromHtml(s));
    }

    /**
     * Renders a bold "title: amount" line, with the title in a fixed blue and the amount blue, or
     * red when negative. Unlike the two header methods, it passes the signed amount to the
     * formatter, not its absolute value.
     */
    private static void setTotalTitle(TextView textView,String title, double money ){
        String moneyColor = "#0100fe";
        if (money < 0) {
            moneyColor = "#CC0202";
        }
        String text = "<b><font color='#2196F3'>" + title + ": </font> <font color='" + moneyColor + "'>"
                + MoneyFormatter.formatMoneyWithSuffix(money, "n") + "</font></b>";
        textView.setText(Html.fromHtml(text));
    }

    /**
     * Builds the kept-back totals per bet type and number from the cached rows,
     * and accumulates each user's balance into soTienChuaXuLy.
     */
    private static JSONObject createDataAll(int region, String station, String date) {
        Log.d("createDataAll", "list: " + senderArray);
        // The shared total is zeroed here and rebuilt from userTotals at the end.
        // buildSummary(JSONObject, ...) prints it, so that call has to come after this method.
        soTienChuaXuLy = 0.0;
        // userTotals collects each uid's summed commission and prize over all bet types.
        // dataGiuLai is the returned tree, bet type → number → station key → totals.
        JSONObject userTotals = new JSONObject();
        JSONObject dataGiuLai = new JSONObject();
        for (int i = 0; i < senderArray.length(); i++) {
            try {
                JSONObject item = senderArray.getJSONObject(i);
                String uid = item.optString("uid", "");
                // The contact supplies the commission and payout settings for every amount
                // computed from this user's entries.
                SmsRecord user = DbSupport.getContactById(uid);
                JSONObject datas = item.getJSONObject("datas");
                if (!userTotals.has(uid)) {
                    userTotals.put(uid, new JSONObject());
                }
                JSONObject userTotal = userTotals.getJSONObject(uid);
                // datas has the shape built by buildSummaryByUser: bet type → nhan_ve/chuyen_di →
                // station key → number → summed stake.
                Iterator<String> betTypes = datas.keys();
                while (betTypes.hasNext()) {
                    String betType = betTypes.next();
                    if (!dataGiuLai.has(betType)) {
                        dataGiuLai.put(betType, new JSONObject());
                    }
                    if (!datas.has(betType)) {
                        datas.put(betType, new JSONObject());
                    }
                    JSONObject typeData = datas.getJSONObject(betType);
                    JSONObject keptType = dataGiuLai.getJSONObject(betType);
                    // Missing directions become empty objects, so the passes below can iterate
                    // both sides without checks.
                    if (!typeData.has("nhan_ve")) {
                        typeData.put("nhan_ve", new JSONObject());
                    }
                    if (!typeData.has("chuyen_di")) {
                        typeData.put("chuyen_di", new JSONObject());
                    }
                    JSONObject received = typeData.getJSONObject("nhan_ve");
                    JSONObject sent = typeData.getJSONObject("chuyen_di");

                    // In chuyen_di mode only the sent side is summed, with a plus sign. The
                    // continue at the end of this block skips the received pass for this bet type.
                    if (typeCal.equals("chuyen_di")) {
                        // Only the sent data is added up in this mode
                        Iterator<String> sentStations = sent.keys();
                        while (sentStations.hasNext()) {
                            String stationKey = sentStations.next();
                            if (matchesType(region, stationKey)) {
                                if (!betType.equals("daxien") && !betType.equals("dathang")) {
                                    // For single-station kinds the key is one station, so it must
                                    // equal the filter unless the filter is "all".
                                    if (!station.equals(stationKey) && !station.equals("all")) {
                                        continue;
                                    }
                                    if (!senderMap.containsKey(stationKey)) {
                                        senderMap.put(stationKey, DbSupport.getLotteryResult(date, stationKey));
                                    }
                                    // Each newly seen station is also listed in smsRecordList
                                    // once. Its display name is the id, "-" and the region name
                                    // RegionSchedule gives for that date.
                                    if (!senderChecked.containsKey(stationKey)) {
                                        SmsRecord entry = new SmsRecord();
                                        entry.put("id", stationKey);
                                        entry.put("name", stationKey + "-" + RegionSchedule.findRegionName(stationKey, date));
                                        smsRecordList.add(entry);
                                        senderChecked.put(stationKey, Boolean.TRUE);
                                    }
                                } else {
                                    // The filter has to be one of the key's stations; a prefix of
                                    // a longer id does not match it.
                                    if (!Arrays.asList(stationKey.replace(" ", "").split(",")).contains(station) && !station.equals("all")) {
                                        continue;
                                    }
                                    // A dathang or daxien key lists several stations, and each one
                                    // is loaded and listed on its own.
                                    String[] parts = stationKey.split(",");
                                    for (int k = 0; k < parts.length; k++) {
                                        String part = parts[k].trim();
                                        if (!senderMap.containsKey(part)) {
                                            senderMap.put(part, DbSupport.getLotteryResult(date, part));
                                        }
                                        if (!senderChecked.containsKey(part)) {
                                            SmsRecord entry = new SmsRecord();
                                            entry.put("id", part);
                                            entry.put("name", part + "-" + RegionSchedule.findRegionName(part, date));
                                            smsRecordList.add(entry);
                                            senderChecked.put(part, Boolean.TRUE);
                                        }
                                    }
                                }
                                JSONObject stationData = sent.getJSONObject(stationKey);
                                Iterator<String> numbers = stationData.keys();
                                while (numbers.hasNext()) {
                                    String number = numbers.next();
                                    if (!keptType.has(number)) {
                                        keptType.put(number, new JSONObject());
                                    }
                                    JSONObject keptNumber = keptType.getJSONObject(number);
                                    if (!keptNumber.has(stationKey)) {
                                        keptNumber.put(stationKey, new JSONObject());
                                    }
                                    // target is the node for this number under this station key.
                                    // Received and sent amounts for the same number and key land
                                    // in the same node.
                                    JSONObject target = keptNumber.getJSONObject(stationKey);
                                    double money = stationData.optDouble(number, 0.0);
                                    String[] parts = stationKey.split(",");
                                    double betAmount;
                                    double commission;
                                    double prize;
                                    double points;
                                    String hitStations;
                                    double maxPoints;
                                    // daxien is settled per station pair: two stations make one
                                    // pair, three make three and four make six, and the bet amount
                                    // is multiplied by the pair count. Example: a stake of 10 on
                                    // three stations gives 720 from applyPayoutRate, then 2160.
                                    if (betType.equals("daxien")) {
                                        ArrayList<String> pairs = new ArrayList<>();
                                        double bet = applyPayoutRate(region, betType, money);
                                        if (parts.length == 2) {
                                            pairs.add(parts[0].trim() + "-" + parts[1].trim());
                                        }
                                        if (parts.length == 3) {
                                            pairs.add(parts[0].trim() + "-" + parts[1].trim());
                                            pairs.add(parts[0].trim() + "-" + parts[2].trim());
                                            pairs.add(parts[1].trim() + "-" + parts[2].trim());
                                            bet *= 3.0;
                                        }
                                        if (parts.length == 4) {
                                            pairs.add(parts[0].trim() + "-" + parts[1].trim());
                                            pairs.add(parts[0].trim() + "-" + parts[2].trim());
                                            pairs.add(parts[0].trim() + "-" + parts[3].trim());
                                            pairs.add(parts[1].trim() + "-" + parts[2].trim());
                                            pairs.add(parts[1].trim() + "-" + parts[3].trim());
                                            pairs.add(parts[2].trim() + "-" + parts[3].trim());
                                            bet *= 6.0;
                                        }
                                        betAmount = 0.0 + bet;
                                        // A daxien commission comes only from the central (1) or
                                        // south (0) settings, with the station count passed as gH.
                                        // Any other region code leaves it at 0.
                                        if (region == 1) {
                                            commission = 0.0 + calcPlayMT(money, bet, betType, user, parts.length);
                                        } else {
                                            commission = 0.0;
                                        }
                                        if (region == 0) {
                                            commission += calcPlayMN(money, bet, betType, user, parts.length);
                                        }
                                        hitStations = "#";
                                        prize = 0.0;
                                        points = 0.0;
                                        maxPoints = 0.0;
                                        for (int k = 0; k < pairs.size(); k++) {
                                            String first = pairs.get(k).split("-")[0].trim();
                                            String second = pairs.get(k).split("-")[1].trim();
                                            // A pair counts when either station is the filter or
                                            // the filter is "all". hitStations is passed to
                                            // buildXienResult and replaced by what it returns, so
                                            // winners build up across pairs.
                                            if (station.equals(first) || (station.equals(second) || station.equals("all"))) {
                                                SmsRecord pairResult = BonusCalculator.buildXienResult(hitStations, first, second,
                                                        senderMap.get(first), senderMap.get(second), number, user);
                                                double pairPoints = pairResult.getLong("diemThuong", 0L);
                                                hitStations = pairResult.getString("daiThuong", "");
                                                double pairPrize;
                                                if (region == 1) {
                                                    pairPrize = calcAnMT(money, betType, user, pairPoints);
                                                } else {
                                                    pairPrize = 0.0;
                                                }
                                                if (region == 0) {
                                                    pairPrize = calcAnMN(money, betType, user, pairPoints);
                                                }
                                                // countThuong keeps the best pair score rather than
                                                // a sum. points adds score × stake only for pairs
                                                // that actually pay.
                                                if (pairPoints > maxPoints) {
                                                    maxPoints = pairPoints;
                                                }
                                                prize += pairPrize;
                                                if (pairPrize > 0.0) {
                                                    points += pairPoints * money;
                                                }
                                            }
                                        }
                                    } else {
                                        // Other kinds are charged per station. Each station
                                        // passing the filter adds the same bet amount and its own
                                        // commission, so a baolo stake of 10 on two stations in
                                        // region 0 adds 180 twice, 360 in all.
                                        double bet = applyPayoutRate(region, betType, money);
                                        hitStations = "#";
                                        commission = 0.0;
                                        betAmount = 0.0;
                                        prize = 0.0;
                                        maxPoints = 0.0;
                                        points = 0.0;
                                        for (int k = 0; k < parts.length; k++) {
                                            String part = parts[k].trim();
                                            if (station.equals(part) || station.equals("all")) {
                                                double hits = calculateWinnings(betType, number, senderMap.get(part), region, user);
                                                double partPrize;
                                                // The region code picks the settings. With code 4 no
                                                // branch runs, so commission and prize stay 0 while
                                                // the bet amount is still added.
                                                if (region == 2) {
                                                    commission += calcPlayMB(money, bet, betType, user);
                                                    partPrize = calcAnMB(money, betType, user, hits);
                                                } else {
                                                    partPrize = 0.0;
                                                }
                                                if (region == 1) {
                                                    commission += calcPlayMT(money, bet, betType, user, 1);
                                                    partPrize = calcAnMT(money, betType, user, hits);
                                                }
                                                if (region == 0) {
                                                    commission += calcPlayMN(money, bet, betType, user, 1);
                                                    partPrize = calcAnMN(money, betType, user, hits);
                                                }
                                                // hitStations grows as "#A#C#" for each station that
                                                // hits. This is the text that sortBetNumbers
                                                // searches when it colors station names.
                                                if (hits > 0.0) {
                                                    hitStations = hitStations + part + "#";
                                                }
                                                if (hits > maxPoints) {
                                                    maxPoints = hits;
                                                }
                                                betAmount += bet;
                                                prize += partPrize;
                                                if (partPrize > 0.0) {
                                                    points += hits * money;
                                                }
                                            }
                                        }
                                    }
                                    // Per-unit commissions are divided by 1000, so 8000 is stored
                                    // as 8. Percentage commissions are kept as computed.
                                    if (!isPercentType(user)) {
                                        commission /= 1000.0;
                                    }
                                    // Amounts add up across users and messages. countThuong and
                                    // daiThuong are overwritten with the latest computation for
                                    // this node.
                                    target.put("tienDanh",
                                            target.optDouble("tienDanh", 0.0) + money);
                                    target.put("tienDanhChuaCK",
                                            target.optDouble("tienDanhChuaCK", 0.0) + betAmount);
                                    target.put("tienDanhCK",
                                            target.optDouble("tienDanhCK", 0.0) + commission);
                                    target.put("tienThuong",
                                            target.optDouble("tienThuong", 0.0) + prize);
                                    target.put("diemThuong",
                                            target.optDouble("diemThuong", 0.0) + points);
                                    target.put("countThuong", maxPoints);
                                    target.put("daiThuong", hitStations);
                                    // The user's running commission and prize feed the balance
                                    // worked out after the loop.
                                    userTotal.put("tienDanhCK",
                                            userTotal.optDouble("tienDanhCK", 0.0) + commission);
                                    userTotal.put("tienThuong",
                                            userTotal.optDouble("tienThuong", 0.0) + prize);
                                }
                            } else {
                                Log.d("createDataAll", "Khong thuoc khu vuc: " + region);
                            }
                        }
                        continue;
                    }

                    // Received data is added up
                    Iterator<String> receivedStations = received.keys();
                    // This pass runs in the nhan_ve and giu_lai modes. It adds each received
                    // amount to dataGiuLai and to the user's totals.
                    while (receivedStations.hasNext()) {
                        String stationKey = receivedStations.next();
                        ArrayList<SmsRecord> stationList = new ArrayList<>();
                        if (!matchesType(region, stationKey)) {
                            Log.d("createDataAll", "Khong thuoc khu vuc: " + region);
                            continue;
                        }
                        if (!betType.equals("daxien") && !betType.equals("dathang")) {
                            if (!station.equals(stationKey) && !station.equals("all")) {
                                continue;
                            }
                            if (!senderMap.containsKey(stationKey)) {
                                senderMap.put(stationKey, DbSupport.getLotteryResult(date, stationKey));
                            }
                            if (!senderChecked.containsKey(stationKey)) {
                                SmsRecord entry = new SmsRecord();
                                entry.put("id", stationKey);
                                entry.put("name", stationKey + "-" + RegionSchedule.findRegionName(stationKey, date));
                                smsRecordList.add(entry);
                                senderChecked.put(stationKey, Boolean.TRUE);
                            }
                        } else {
                            if (!Arrays.asList(stationKey.replace(" ", "").split(",")).contains(station) && !station.equals("all")) {
                                continue;
                            }
                            String[] parts = stationKey.split(",");
                            for (int k = 0; k < parts.length; k++) {
                                String part = parts[k].trim();
                                if (!senderMap.containsKey(part)) {
                                    senderMap.put(part, DbSupport.getLotteryResult(date, part));
                                }
                                stationList.add(senderMap.get(part));
                                if (!senderChecked.containsKey(part)) {
                                    SmsRecord entry = new SmsRecord();
                                    entry.put("id", part);
                                    entry.put("name", part + "-" + RegionSchedule.findRegionName(part, date));
                                    smsRecordList.add(entry);
                                    senderChecked.put(part, Boolean.TRUE);
                                }
                            }
                        }
                        Log.d("TinhThuongSupport", betType + "-> " + stationKey);
                        JSONObject stationData = received.getJSONObject(stationKey);
                        Iterator<String> numbers = stationData.keys();
                        while (numbers.hasNext()) {
                            String number = numbers.next();
                            if (!keptType.has(number)) {
                                keptType.put(number, new JSONObject());
                            }
                            JSONObject keptNumber = keptType.getJSONObject(number);
                            if (!keptNumber.has(stationKey)) {
                                keptNumber.put(stationKey, new JSONObject());
                            }
                            JSONObject target = keptNumber.getJSONObject(stationKey);
                            double money = stationData.optDouble(number, 0.0);
                            String[] parts = stationKey.split(",");
                            double betAmount;
                            double commission;
                            double prize;
                            double points;
                            String hitStations;
                            double maxPoints;
                            // Same pair scoring and per-station charging as the sent pass above,
                            // here adding the received amounts.
                            if (betType.equals("daxien")) {
                                ArrayList<String> pairs = new ArrayList<>();
                                double bet = applyPayoutRate(region, betType, money);
                                if (parts.length == 2) {
                                    pairs.add(parts[0].trim() + "-" + parts[1].trim());
                                }
                                if (parts.length == 3) {
                                    pairs.add(parts[0].trim() + "-" + parts[1].trim());
                                    pairs.add(parts[0].trim() + "-" + parts[2].trim());
                                    pairs.add(parts[1].trim() + "-" + parts[2].trim());
                                    bet *= 3.0;
                                }
                                if (parts.length == 4) {
                                    pairs.add(parts[0].trim() + "-" + parts[1].trim());
                                    pairs.add(parts[0].trim() + "-" + parts[2].trim());
                                    pairs.add(parts[0].trim() + "-" + parts[3].trim());
                                    pairs.add(parts[1].trim() + "-" + parts[2].trim());
                                    pairs.add(parts[1].trim() + "-" + parts[3].trim());
                                    pairs.add(parts[2].trim() + "-" + parts[3].trim());
                                    bet *= 6.0;
                                }
                                betAmount = 0.0 + bet;
                                if (region == 1) {
                                    commission = 0.0 + calcPlayMT(money, bet, betType, user, parts.length);
                                } else {
                                    commission = 0.0;
                                }
                                if (region == 0) {
                                    commission += calcPlayMN(money, bet, betType, user, parts.length);
                                }
                                hitStations = "#";
                                prize = 0.0;
                                points = 0.0;
                                maxPoints = 0.0;
                                for (int k = 0; k < pairs.size(); k++) {
                                    String first = pairs.get(k).split("-")[0].trim();
                                    String second = pairs.get(k).split("-")[1].trim();
                                    if (station.equals(first) || (station.equals(second) || station.equals("all"))) {
                                        SmsRecord pairResult = BonusCalculator.buildXienResult(hitStations, first, second,
                                                senderMap.get(first), senderMap.get(second), number, user);
                                        double pairPoints = pairResult.getLong("diemThuong", 0L);
                                        hitStations = pairResult.getString("daiThuong", "");
                                        double pairPrize;
                                        if (region == 1) {
                                            pairPrize = calcAnMT(money, betType, user, pairPoints);
                                        } else {
                                            pairPrize = 0.0;
                                        }
                                        if (region == 0) {
                                            pairPrize = calcAnMN(money, betType, user, pairPoints);
                                        }
                                        if (pairPoints > maxPoints) {
                                            maxPoints = pairPoints;
                                        }
                                        if (pairPrize > 0.0) {
                                            points += pairPoints * money;
                                        }
                                        prize += pairPrize;
                                    }
                                }
                            } else {
                                double bet = applyPayoutRate(region, betType, money);
                                hitStations = "#";
                                commission = 0.0;
                                betAmount = 0.0;
                                prize = 0.0;
                                points = 0.0;
                                maxPoints = 0.0;
                                for (int k = 0; k < parts.length; k++) {
                                    String part = parts[k].trim();
                                    if (station.equals(part) || station.equals("all")) {
                                        double hits = calculateWinnings(betType, number, senderMap.get(part), region, user);
                                        double partPrize;
                                        if (region == 2) {
                                            commission += calcPlayMB(money, bet, betType, user);
                                            partPrize = calcAnMB(money, betType, user, hits);
                                        } else {
                                            partPrize = 0.0;
                                        }
                                        if (region == 1) {
                                            commission += calcPlayMT(money, bet, betType, user, 1);
                                            partPrize = calcAnMT(money, betType, user, hits);
                                        }
                                        if (region == 0) {
                                            commission += calcPlayMN(money, bet, betType, user, 1);
                                            partPrize = calcAnMN(money, betType, user, hits);
                                        }
                                        if (hits > 0.0) {
                                            hitStations = hitStations + part + "#";
                                        }
                                        if (hits > maxPoints) {
                                            maxPoints = hits;
                                        }
                                        betAmount += bet;
                                        prize += partPrize;
                                        if (partPrize > 0.0) {
                                            points += hits * money;
                                        }
                                    }
                                }
                            }
                            if (!isPercentType(user)) {
                                commission /= 1000.0;
                            }
                            target.put("tienDanh",
                                    target.optDouble("tienDanh", 0.0) + money);
                            target.put("tienDanhChuaCK",
                                    target.optDouble("tienDanhChuaCK", 0.0) + betAmount);
                            target.put("tienDanhCK",
                                    target.optDouble("tienDanhCK", 0.0) + commission);
                            target.put("tienThuong",
                                    target.optDouble("tienThuong", 0.0) + prize);
                            target.put("diemThuong",
                                    target.optDouble("diemThuong", 0.0) + points);
                            target.put("countThuong", maxPoints);
                            target.put("daiThuong", hitStations);
                            userTotal.put("tienDanhCK",
                                    userTotal.optDouble("tienDanhCK", 0.0) + commission);
                            userTotal.put("tienThuong",
                                    userTotal.optDouble("tienThuong", 0.0) + prize);
                        }
                    }

                    // In nhan_ve mode the tree holds received amounts only. giu_lai goes on to the
                    // subtraction pass.
                    if (typeCal.equals("nhan_ve")) {
                        continue;
                    }

                    // Sent data is taken back off the received totals
                    Iterator<String> sentStations = sent.keys();
                    // Subtraction pass for giu_lai: sent amounts are taken off the node the
                    // received pass made for the same number and station key. Apart from the
                    // region test, the key itself is not checked against the station filter here.
                    // Filtering happens per station or per pair below.
                    while (sentStations.hasNext()) {
                        String stationKey = sentStations.next();
                        if (!matchesType(region, stationKey)) {
                            Log.d("createDataAll", "Khong thuoc khu vuc: " + region);
                            continue;
                        }
                        JSONObject stationData = sent.getJSONObject(stationKey);
                        Iterator<String> numbers = stationData.keys();
                        while (numbers.hasNext()) {
                            String number = numbers.next();
                            try {
                                // When nothing was received for this number and key, getJSONObject
                                // throws and the catch below skips the sent amount. Because of
                                // this, the tree only holds nodes created from received data.
                                JSONObject target = keptType.getJSONObject(number).getJSONObject(stationKey);
                                double money = stationData.optDouble(number, 0.0);
                                String[] parts = stationKey.split(",");
                                double betAmount;
                                double commission;
                                double prize;
                                double points;
                                double maxPoints;
                                String hitStations;
                                if (betType.equals("daxien")) {
                                    double bet = applyPayoutRate(region, betType, money);
                                    ArrayList<String> pairs = new ArrayList<>();
                                    if (parts.length == 2) {
                                        pairs.add(parts[0].trim() + "-" + parts[1].trim());
                                    }
                                    if (parts.length == 3) {
                                        pairs.add(parts[0].trim() + "-" + parts[1].trim());
                                        pairs.add(parts[0].trim() + "-" + parts[2].trim());
                                        pairs.add(parts[1].trim() + "-" + parts[2].trim());
                                        bet *= 3.0;
                                    }
                                    if (parts.length == 4) {
                                        pairs.add(parts[0].trim() + "-" + parts[1].trim());
                                        pairs.add(parts[0].trim() + "-" + parts[2].trim());
                                        pairs.add(parts[0].trim() + "-" + parts[3].trim());
                                        pairs.add(parts[1].trim() + "-" + parts[2].trim());
                                        pairs.add(parts[1].trim() + "-" + parts[3].trim());
                                        pairs.add(parts[2].trim() + "-" + parts[3].trim());
                                        bet *= 6.0;
                                    }
                                    betAmount = 0.0 + bet;
                                    if (region == 1) {
                                        commission = 0.0 + calcPlayMT(money, bet, betType, user, parts.length);
                                    } else {
                                        commission = 0.0;
                                    }
                                    if (region == 0) {
                                        commission += calcPlayMN(money, bet, betType, user, parts.length);
                                    }
                                    hitStations = "#";
                                    prize = 0.0;
                                    points = 0.0;
                                    maxPoints = 0.0;
                                    for (int k = 0; k < pairs.size(); k++) {
                                        String first = pairs.get(k).split("-")[0].trim();
                                        String second = pairs.get(k).split("-")[1].trim();
                                        if (station.equals(first) || station.equals(second) || station.equals("all")) {
                                            SmsRecord pairResult = BonusCalculator.buildXienResult(hitStations, first, second,
                                                    senderMap.get(first), senderMap.get(second), number, user);
                                            double pairPoints = pairResult.getLong("diemThuong", 0L);
                                            hitStations = pairResult.getString("daiThuong", "");
                                            double pairPrize;
                                            if (region == 1) {
                                                pairPrize = calcAnMT(money, betType, user, pairPoints);
                                            } else {
                                                pairPrize = 0.0;
                                            }
                                            if (region == 0) {
                                                pairPrize = calcAnMN(money, betType, user, pairPoints);
                                            }
                                            if (pairPoints > maxPoints) {
                                                maxPoints = pairPoints;
                                            }
                                            prize += pairPrize;
                                            if (pairPrize > 0.0) {
                                                points += pairPoints * money;
                                            }
                                        }
                                    }
                                } else {
                                    double bet = applyPayoutRate(region, betType, money);
                                    hitStations = "#";
                                    betAmount = 0.0;
                                    commission = 0.0;
                                    prize = 0.0;
                                    points = 0.0;
                                    maxPoints = 0.0;
                                    for (int k = 0; k < parts.length; k++) {
                                        String part = parts[k].trim();
                                        if (!station.equals(part) && !station.equals("all")) {
                                            continue;
                                        }
                                        // A station never loaded into senderMap is skipped,
                                        // not fetched. Its bet and commission are then not
                                        // subtracted.
                                        if (!senderMap.containsKey(part)) {
                                            continue;
                                        }
                                        double hits = calculateWinnings(betType, number, senderMap.get(part), region, user);
                                        double partPrize;
                                        if (region == 2) {
                                            commission += calcPlayMB(money, bet, betType, user);
                                            partPrize = calcAnMB(money, betType, user, hits);
                                        } else {
                                            partPrize = 0.0;
                                        }
                                        if (region == 1) {
                                            commission += calcPlayMT(money, bet, betType, user, 1);
                                            partPrize = calcAnMT(money, betType, user, hits);
                                        }
                                        if (region == 0) {
                                            commission += calcPlayMN(money, bet, betType, user, 1);
                                            partPrize = calcAnMN(money, betType, user, hits);
                                        }
                                        if (hits > 0.0) {
                                            hitStations = hitStations + part + "#";
                                        }
                                        if (hits > maxPoints) {
                                            maxPoints = hits;
                                        }
                                        betAmount += bet;
                                        prize += partPrize;
                                        if (partPrize > 0.0) {
                                            points += hits * money;
                                        }
                                    }
                                }
                                if (!isPercentType(user)) {
                                    commission /= 1000.0;
                                }
                                target.put("tienDanh",
                                        target.optDouble("tienDanh", 0.0) - money);
                                target.put("tienDanhChuaCK",
                                        target.optDouble("tienDanhChuaCK", 0.0) - betAmount);
                                target.put("tienDanhCK",
                                        target.optDouble("tienDanhCK", 0.0) - commission);
                                target.put("tienThuong",
                                        target.optDouble("tienThuong", 0.0) - prize);
                                target.put("diemThuong",
                                        target.optDouble("diemThuong", 0.0) - points);
                                target.put("countThuong", maxPoints);
                                target.put("daiThuong", hitStations);
                                // A node whose remaining stake is zero or below has its commission
                                // cleared. Received 10 and sent 10 leave tienDanh 0 and tienDanhCK
                                // 0.
                                if (target.optDouble("tienDanh", 0.0) <= 0.0) {
                                    target.put("tienDanhCK", 0);
                                }
                                userTotal.put("tienDanhCK",
                                        userTotal.optDouble("tienDanhCK", 0.0) + commission);
                                userTotal.put("tienThuong",
                                        userTotal.optDouble("tienThuong", 0.0) + prize);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // This turns each user's commission and prize into a balance and sums them into
        // soTienChuaXuLy.
        try {
            Iterator<String> uids = userTotals.keys();
            while (uids.hasNext()) {
                String uid = uids.next();
                // If getContactById returns null, the first access to user throws. The inner catch
                // then breaks, so users after that one are not added.
                SmsRecord user = DbSupport.getContactById(uid);
                try {
                    double tienDanhCK = userTotals.getJSONObject(uid).optDouble("tienDanhCK", 0.0);
                    double tienThuong = userTotals.getJSONObject(uid).optDouble("tienThuong", 0.0);
                    double balance = tienThuong - tienDanhCK;
                    // typeSms picks the direction of the balance: 1 gives commission minus prize,
                    // and any other value gives prize minus commission. Commission 1000, prize 400
                    // and typeSms 1 give 600.
                    int typeSms = user.getInt("typeSms", 1);
                    if (typeSms == 1) {
                        balance = tienDanhCK - tienThuong;
                    }
                    // HOI_LO takes the commission rate of the region code off the balance: 600 at
                    // 10 percent becomes 540. Region codes other than 1 and 2, including 4, read
                    // the south rate.
                    if (user.getString("kieuHoi").equals("HOI_LO")) {
                        double hoiPercent = getCommissionRate(user, region);
                        // && binds tighter than ||, so this reads: (positive and typeSms 1) or
                        // (negative and typeSms 2).
                        if (balance > 0.0 && typeSms == 1 || balance < 0.0 && typeSms == 2) {
                            balance -= balance / 100.0 * hoiPercent;
                        }
                    }
                    soTienChuaXuLy += balance;
                } catch (Exception e) {
                    break;
                }
            }
        } catch (Exception e) {
            // the total keeps what was summed up to this point
        }
        Log.d("createDataAll", "dataGiuLai: " + dataGiuLai);
        Log.d("createDataAll", "dataTongTienUser: " + userTotals);
        return dataGiuLai;
    }

    /**
     * Builds the per-message detail screen for one sender and date. Each processed message becomes
     * a line of stations, numbers, bet code and stake, with winning parts in red, followed by its
     * per-type totals. The bottom holds per-type totals over all messages. mien filters by region
     * (4 for all) and filterDai by station ("all" for every station). When no bet amount passes
     * the filters, a no-data view is returned instead.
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
        // The button captures the whole detail layout, so the screen must already be shown and
        // laid out when it is clicked. A toast reports the outcome.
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

        // Messages keep the order DbSupport returns them in, and unprocessed ones are skipped.
        ArrayList<SmsRecord> smsList = DbSupport.getMessagesByUidDate(sender, date);
        // ket qua xo so theo tung dai
        HashMap<String, SmsRecord> results = new HashMap<>();
        // tong hop theo kieu danh cho tat ca tin nhan
        JSONObject totals = new JSONObject();
        int count = 0;
        for (int i = 0; i < smsList.size(); i++) {
            SmsRecord sms = smsList.get(i);
            if (!sms.getBoolean("processed", false)) {
                continue;
            }
            String smsDetail = "";
            String uid = sms.getString("uid", "");
            SmsRecord contact;
            // Contacts are looked up once per uid for the whole screen.
            if (contacts.containsKey(uid)) {
                contact = contacts.get(uid);
            } else {
                contact = DbSupport.getContactById(uid);
                contacts.put(uid, contact);
            }
            // tong hop theo kieu danh cho tin nhan nay
            JSONObject typeTotals = new JSONObject();
            int smsType = sms.getInt("type", 1);
            try {
                // dataProcessed holds the parsed entries: numbers under soDanh, stake under tien,
                // stations under dai and the bet kind under type. Totals are keyed by the
                // normalized kind, while the branches below test the raw kind.
                JSONArray array = new JSONArray(sms.getString("dataProcessed", ""));
                smsDetail = "";
                for (int j = 0; j < array.length(); j++) {
                    JSONObject item = array.getJSONObject(j);
                    JSONArray soDanh = item.getJSONArray("soDanh");
                    String kieuDanh = item.optString("type", "");
                    String typeKey = AppSettings.normalizeType(kieuDanh);
                    double tien = item.optDouble("tien", 0.0);
                    String[] dais = item.optString("dai", "").split(",");
                    // Each named station's result is loaded once per screen, before any filter,
                    // into a map local to this call.
                    for (int k = 0; k < dais.length; k++) {
                        String daiName = dais[k].trim();
                        if (!results.containsKey(daiName)) {
                            results.put(daiName, DbSupport.getLotteryResultForRegion(date, daiName, activity));
                        }
                    }

                    String daiThuong = "";
                    String soDanhText = "";
                    boolean hasWin = false;
                    for (int k = 0; k < soDanh.length(); k++) {
                        String number = soDanh.getString(k);
                        if (k > 0) {
                            soDanhText = soDanhText + ".";
                        }
                        // Kinds other than daxien are computed per station. For each number, every
                        // station that passes the station and region filters adds its bet amount,
                        // commission, prize and net result to both the message totals and the
                        // screen totals.
                        if (!kieuDanh.equals("daxien")) {
                            double tongThuongSo = 0.0;
                            for (int m = 0; m < dais.length; m++) {
                                String daiName = dais[m].trim();
                                if (!filterDai.equals(daiName) && !filterDai.equals("all")) {
                                    continue;
                                }
                                // Region code: 0 for a south station, 1 for a central one (checked second,
                                // so it overrides), and 2 for everything else.
                                int region = RegionSchedule.containsSouthRegion(daiName) ? 0 : 2;
                                if (RegionSchedule.containsCentralRegion(daiName)) {
                                    region = 1;
                                }
                                // mien 4 accepts every station. Otherwise the station's own region
                                // code must equal mien, so a south station is skipped when mien is
                                // 2.
                                if (region != mien && mien != 4) {
                                    continue;
                                }
                                double tienDanhChuaCK = applyPayoutRate(region, kieuDanh, tien);
                                double diem = calculateWinnings(kieuDanh, number, results.get(daiName), region, contact);
                                double tienDanhCK;
                                double tienThuong;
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
                                // A per-unit commission is divided by 1000 before it is summed, as
                                // in the other builders.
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
                                // Points and the winning-station list only grow when the entry
                                // pays. diemThuong adds stake × hit count, so 2 hits on a stake of
                                // 10 add 20.
                                if (tienThuong > 0.0) {
                                    double diemThuong = jsonKieu.optDouble("diemThuong", 0.0);
                                    double diemMoi = tien * diem;
                                    jsonKieu.put("diemThuong", diemThuong + diemMoi);
                                    jsonTong.put("diemThuong", jsonTong.optDouble("diemThuong", 0.0) + diemMoi);
                                    daiThuong = daiThuong + daiName + "#";
                                }
                                // lai/lo tuy theo tin nhan nhan ve hay chuyen di
                                double tienTong;
                                // The net follows the message direction: type 2 gives prize minus
                                // commission, type 1 gives commission minus prize, and any other
                                // type gives 0.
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
                            // A number that paid at any station is drawn bold red and marks the
                            // whole entry as a win, which later colors its stake.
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
                        // The region is judged by the first station only. A central or south first
                        // station outside the mien filter skips the number without adding its
                        // text. A first station in neither group leaves the commission at 0 and
                        // the number is still processed.
                        if (RegionSchedule.containsCentralRegion(dais[0].trim())) {
                            if (mien != 1 && mien != 4) {
                                continue;
                            }
                            tienDanhCK = calcPlayMT(tien, tienDanhChuaCK, kieuDanh, contact, dais.length);
                        }
                        if (RegionSchedule.containsSouthRegion(dais[0].trim())) {
                            if (mien != 0 && mien != 4) {
                                continue;
                            }
                            tienDanhCK = calcPlayMN(tien, tienDanhChuaCK, kieuDanh, contact, dais.length);
                        }
                        // A bet none of whose stations is the filter adds nothing, as for the other types.
                        if (!filterDai.equals("all") && !Arrays.asList(item.optString("dai", "").replace(" ", "").split(",")).contains(filterDai)) {
                            soDanhText = soDanhText + number;
                            continue;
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
                        // Each pair that includes the filter station is scored, or every pair
                        // under "all". The prize uses the central or south payout of the first
                        // station, and any other first station gives no prize.
                        for (int m = 0; m < capDai.size(); m++) {
                            String dai1 = capDai.get(m).split("-")[0].trim();
                            String dai2 = capDai.get(m).split("-")[1].trim();
                            if (!filterDai.equals(dai1) && !filterDai.equals(dai2) && !filterDai.equals("all")) {
                                continue;
                            }
                            // BonusCalculator.buildXienResult receives the winning-station string built so far
                            // and returns an updated one, so winners accumulate across pairs and
                            // numbers.
                            SmsRecord ketQua = BonusCalculator.buildXienResult(daiThuong, dai1, dai2, results.get(dai1),
                                    results.get(dai2), number, contact);
                            double diem = ketQua.getLong("diemThuong", 0L);
                            daiThuong = ketQua.getString("daiThuong", "");
                            double tienThuong;
                            if (RegionSchedule.containsCentralRegion(dais[0].trim())) {
                                tienThuong = calcAnMT(tien, kieuDanh, contact, diem);
                            } else {
                                tienThuong = 0.0;
                            }
                            if (RegionSchedule.containsSouthRegion(dais[0].trim())) {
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
                        // The net for a daxien number uses the prizes summed over its pairs and
                        // the single commission, with the same direction rule as the other kinds.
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

                    // The stake is shown once per entry, in red when any of its numbers paid.
                    String tienText = MoneyFormatter.formatMoneyWithSuffix(tien, "n");
                    if (hasWin) {
                        tienText = "<b><font color='#CC0202'>" + tienText + "</font></b>";
                    }
                    // daiText lists only the stations of the mien region, or all of them for mien
                    // 4, coloring those found in daiThuong. An entry with no station left adds
                    // nothing to the message text, even though its totals were already counted.
                    String daiText = "";
                    for (int k = 0; k < dais.length; k++) {
                        if (mien == 2 && !RegionSchedule.containsNorthRegion(dais[k].trim())) {
                            continue;
                        }
                        if (mien == 1 && !RegionSchedule.containsCentralRegion(dais[k].trim())) {
                            continue;
                        }
                        if (mien == 0 && !RegionSchedule.containsSouthRegion(dais[k].trim())) {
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
                    if (!daiText.isEmpty()) {
                        String line = daiText + " " + soDanhText + " " + AppSettings.getCodeSlug(kieuDanh) + " " + tienText;
                        smsDetail = smsDetail + line + ". ";
                    }
                }
            } catch (JSONException e) {
                Log.d("ChiTietTinNhan", "JSONException: " + e.getMessage());
                e.printStackTrace();
            }
            // Only a message with text gets a block. count numbers those blocks and drives their
            // alternating background.
            if (!smsDetail.isEmpty()) {
                layoutData.addView(buildSmsDetailView(inflater, smsDetail, typeTotals, count));
                count++;
            }
        }

        // Screen totals are shown in orderedKeys order, and the tienTong values add up to the
        // amount in the title.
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
        // A zero bet total means nothing passed the filters, so the no-data view replaces the
        // whole layout.
        if (tongDanhChuaCK == 0.0) {
            View noData = inflater.inflate(R.layout.view_nodata, null, false);
            ((TextView) noData.findViewById(R.id.viewNodata)).setText(R.string.sms_chitiet_sms);
            return noData;
        }
        tvTienDanhChuaCKTongAll.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tongDanhChuaCK), "n"));
        tvTienDanhCKTongAll.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tongDanhCK), "n"));
        tvTongDiemTraThuongAll.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tongDiemThuong), "n"));
        tvTongTienTraThuongAll.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tongTienThuong), "n"));
        setTotalTitle(tvTitle, "T\u1ed4NG C\u1ed8NG M\u00ccNH", tongTien);
        return view;
    }

    /**
     * Entry point of the filtered summary screen. It clears the static caches, puts the "all"
     * choice first in smsRecordList and loads the processed messages of the date; mode 4 reads
     * group 3. It then groups them with buildSummaryByUser, sets typeCal from mode (2 → chuyen_di,
     * 4 → giu_lai, otherwise nhan_ve), builds the tree with createDataAll and renders it with
     * buildSummary.
     */
    public static View initLayoutFilter(Activity context, int region, int mode, String date, String sender,
                                final String selectedDai) {
        ReportUtils.typeCal = "nhan_ve";
        senderArray = new JSONArray();
        senderMap = new  HashMap<String, SmsRecord>();
        senderChecked = new HashMap<String, Boolean>();
        smsRecordList = new ArrayList<SmsRecord>();
        SmsRecord temp = new SmsRecord();
        temp.put("id", "all");
        temp.put("name", "TẤT CẢ");
        smsRecordList.add(temp);
        LayoutInflater inflater = LayoutInflater.from(context);
        View box01 = inflater.inflate(R.layout.layout_tonghop_filter, null, false);; ////ket qua
        final LinearLayout layoutMain = (LinearLayout) box01.findViewById(R.id.layoutKetQua);
        final LinearLayout layoutCacLoai = (LinearLayout) box01.findViewById(R.id.layoutLoai);
        final TextView tvTienDanhChuaCKTongAll = (TextView) box01.findViewById(R.id.tvTienDanhChuaCKTongAll);
        final TextView tvTienDanhCKTongAll = (TextView) box01.findViewById(R.id.tvTienDanhCKTongAll);
        final TextView tvTongTienTraThuongAll = (TextView) box01.findViewById(R.id.tvTongTienTraThuongAll);
        final TextView tvTongDiemTraThuongAll = (TextView) box01.findViewById(R.id.tvTongDiemTraThuongAll);
        final TextView tvTong = (TextView) box01.findViewById(R.id.tvTong);
        final TextView btnLoaiDanh = (TextView) box01.findViewById(R.id.btnLoaiDanh);

        // The bet-type button's listener gets the same layouts and total views that buildSummary
        // fills below.
        btnLoaiDanh.setOnClickListener(new TypeClickListener(context, btnLoaiDanh, region, layoutMain,
                layoutCacLoai, inflater, tvTienDanhChuaCKTongAll, tvTienDanhCKTongAll, tvTongTienTraThuongAll,
                tvTong,selectedDai));
        ArrayList<SmsRecord> tinNhan = new ArrayList<>();
        tinNhan = DbSupport.getProcessedMessagesByDate(date, sender, mode == 4 ? 3 : mode);////3 la dam bao lay toan bộ tin nhan
        // senderArray has to be assigned before createDataAll, which reads it from the field
        // rather than a parameter.
        senderArray = buildSummaryByUser(tinNhan, region, selectedDai);
        // typeCal is set after grouping, as buildSummaryByUser does not read it, but it has to be
        // set before createDataAll, which branches on it. createDataAll has to run before
        // buildSummary, which prints the total it computes.
        if (mode == 2) ReportUtils.typeCal = "chuyen_di";
        if (mode == 4) ReportUtils.typeCal = "giu_lai";
        jsonData = createDataAll(region, selectedDai, date);

        buildSummary(jsonData, region, layoutMain, layoutCacLoai, inflater,
                tvTienDanhChuaCKTongAll, tvTienDanhCKTongAll,tvTongDiemTraThuongAll,
                tvTongTienTraThuongAll, tvTong, selectedDai);
        // layoutMain gets one row per bet type with a positive net stake, so no rows means no data
        // for this filter. The returned view is then a no-data view whose text depends on mode.
        if(layoutMain.getChildCount() == 0){
            box01 = inflater.inflate(R.layout.view_nodata, null, false);; ////ket qua
            final TextView viewNodaTv =  (TextView) box01.findViewById(R.id.viewNodata);
            viewNodaTv.setText("Hiện chưa có dữ liệu nhận về của ngày hôm nay!");
            if(mode == 2){
                viewNodaTv.setText("Hiện chưa có dữ liệu chuyển đi của ngày hôm nay!");
            }
            if(mode == 4){
                viewNodaTv.setText("Không có dữ liệu giữ lại của ngày hôm nay!");
            }
        }
        return box01;
    }

    /**
     * One row of per-kind totals. The name comes from AppSettings.getBetLabelSms; the bet amount,
     * commission and prize are rounded with MoneyUtil.roundSafe and the points are not. Everything
     * is formatted without a suffix.
     */
    public static View buildTypeRow(LayoutInflater inflater, String type,double tienDanhChuaCK,
                                       double tienDanhCK, double diemThuong, double tienTraThuong) {
        View rowView = inflater.inflate(R.layout.item_tonghop_loai, null, false);
        final TextView tvName = (TextView) rowView.findViewById(R.id.tvName);
        final TextView tvChuaCk = (TextView) rowView.findViewById(R.id.tvChuaCk);
        final TextView tvSauCk = (TextView) rowView.findViewById(R.id.tvSauCk);
        final TextView tvTraThuongDiem = (TextView) rowView.findViewById(R.id.tvTraThuongDiem);
        final TextView tvTraThuongTien = (TextView) rowView.findViewById(R.id.tvTraThuongTien);
        tvName.setText(AppSettings.getBetLabelSms(type));
        tvChuaCk.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tienDanhChuaCK), ""));
        tvSauCk.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tienDanhCK), ""));
        tvTraThuongDiem.setText(MoneyFormatter.formatMoneyWithSuffix(diemThuong, ""));
        tvTraThuongTien.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tienTraThuong), ""));
        return  rowView;
    }

    /**
     * Per-kind row for buildMessageDetailView. It is like buildTypeRow but uses another layout,
     * adds the "n" suffix and leaves the bet amount unrounded.
     */
    public static View buildTypeDetailRow(LayoutInflater inflater, String type,double tienDanhChuaCK,
                                    double tienDanhCK, double diemThuong, double tienTraThuong) {

        View rowView = inflater.inflate(R.layout.item_tonghop_loai_chitiet, null, false);
        final TextView tvName = (TextView) rowView.findViewById(R.id.tvName);
        final TextView tvChuaCk = (TextView) rowView.findViewById(R.id.tvChuaCk);
        final TextView tvSauCk = (TextView) rowView.findViewById(R.id.tvSauCk);
        final TextView tvTraThuongDiem = (TextView) rowView.findViewById(R.id.tvTraThuongDiem);
        final TextView tvTraThuongTien = (TextView) rowView.findViewById(R.id.tvTraThuongTien);
        tvName.setText(AppSettings.getBetLabelSms(type));
        tvChuaCk.setText(MoneyFormatter.formatMoneyWithSuffix(tienDanhChuaCK, "n"));
        tvSauCk.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tienDanhCK), "n"));
        tvTraThuongDiem.setText(MoneyFormatter.formatMoneyWithSuffix(diemThuong, "n"));
        tvTraThuongTien.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tienTraThuong), "n"));
        return  rowView;
    }

    public static View buildTypeRowAlt(LayoutInflater inflater, String type,double tienDanhChuaCK,
                                    double tienDanhCK, double diemThuong, double tienTraThuong) {
        View rowView = inflater.inflate(R.layout.item_tonghop_loai, null, false);
        final TextView tvName = (TextView) rowView.findViewById(R.id.tvName);
        final TextView tvChuaCk = (TextView) rowView.findViewById(R.id.tvChuaCk);
        final TextView tvSauCk = (TextView) rowView.findViewById(R.id.tvSauCk);
        final TextView tvTraThuongDiem = (TextView) rowView.findViewById(R.id.tvTraThuongDiem);
        final TextView tvTraThuongTien = (TextView) rowView.findViewById(R.id.tvTraThuongTien);
        // This variant differs from buildTypeRow only in naming the type with AppSettings.getLongBetName.
        tvName.setText(AppSettings.getLongBetName(type));
        tvChuaCk.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tienDanhChuaCK), ""));
        tvSauCk.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tienDanhCK), ""));
        tvTraThuongDiem.setText(MoneyFormatter.formatMoneyWithSuffix(diemThuong, ""));
        tvTraThuongTien.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tienTraThuong), ""));
        return  rowView;
    }

    /**
     * Builds one message block. It starts with a bold "Tin N." heading, numbered from index + 1,
     * before the message text. Then comes one line per bet kind, in orderedKeys order, with its
     * bet amount and points, and a closing "Tổng" line with the summed bet amount. Even indexes
     * get a white background, so consecutive blocks alternate.
     */
    public static View buildSmsDetailView(LayoutInflater inflater, String smsProcessed, JSONObject typeTotals, int index){
        View box01 = inflater.inflate(R.layout.item_chitiet_tinnhan, null, false);; ////ket qua
        final TextView tvSmsXuLy = (TextView) box01.findViewById(R.id.tvSmsXuLy);
        final LinearLayout layoutDetail = (LinearLayout) box01.findViewById(R.id.layoutDetail);
        double tongTienDanhChuaCK=0;
        tvSmsXuLy.setText(Html.fromHtml("<b>Tin " + (index + 1) + ".</b> " + smsProcessed));
        ArrayList<String> keys= orderedKeys(typeTotals);
        for (int j = 0; j < keys.size(); j++) {
            try {
                View boxItem = inflater.inflate(R.layout.item_chitiet_kieudanh, null, false);
                final TextView tvTienDanh = (TextView) boxItem.findViewById(R.id.tvTienDanh);
                final TextView tvDiemThuong = (TextView) boxItem.findViewById(R.id.tvDiemThuong);
                final TextView tvKieuDanh = (TextView) boxItem.findViewById(R.id.tvKieuDanh);
                final TextView tvTrung = (TextView) boxItem.findViewById(R.id.tvTrung);
                JSONObject dataEach = typeTotals.getJSONObject(keys.get(j));
                double tongTienChuaCK =  dataEach.optDouble("tienDanhChuaCK",0);
                tvKieuDanh.setText(AppSettings.getBetLabelSms(keys.get(j)));
                tvTienDanh.setText(  ": "+ MoneyFormatter.formatMoneyWithSuffix(tongTienChuaCK,"n"));
                tvDiemThuong.setText(  ": "+ MoneyFormatter.formatMoneyWithSuffix(typeTotals.getJSONObject(keys.get(j)).optDouble("diemThuong", 0) ,"n"));
                tvTrung.setText(  "Trúng");
                layoutDetail.addView(boxItem);
                tongTienDanhChuaCK += tongTienChuaCK;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ///add tong hop
        View boxItem = inflater.inflate(R.layout.item_chitiet_kieudanh, null, false);
        final TextView tvTienDanh = (TextView) boxItem.findViewById(R.id.tvTienDanh);
        final TextView tvDiemThuong = (TextView) boxItem.findViewById(R.id.tvDiemThuong);
        final TextView tvKieuDanh = (TextView) boxItem.findViewById(R.id.tvKieuDanh);
        final TextView tvTrung = (TextView) boxItem.findViewById(R.id.tvTrung);
        tvTienDanh.setText(": "+ MoneyFormatter.formatMoneyWithSuffix(tongTienDanhChuaCK,"n"));
        tvKieuDanh.setText(  "Tổng");
        tvDiemThuong.setText("");
        tvTrung.setText("");
        layoutDetail.addView(boxItem);


        if (index % 2 == 0) {
            box01.setBackgroundColor(Color.WHITE);
        }
        return  box01;
    }


    /**
     * One summary row per bet kind for createDetailView, showing received, passed-on and remaining
     * amounts with the "n" suffix. The remainder passed in is the signed sum from
     * createDetailView; only the displayed value is clamped.
     */
    private static View buildTotalRow(LayoutInflater inflater, String item, double nhanVe,
                                      double daChuyen, double conLai) {
        conLai= conLai < 0 ? 0 : conLai;
        ///neu con lai nho hơn 0 thi han che = 0
        View rowView = inflater.inflate(R.layout.item_tonghop_chitiet_tong, null, false);
        final TextView tvTitle =  (TextView) rowView.findViewById(R.id.tvTitle);
        tvTitle.setText(AppSettings.getBetLabelSms(item));
        final TextView tvNhanVe =  (TextView) rowView.findViewById(R.id.tvNhanVe);
        final TextView tvDaChuyen =  (TextView) rowView.findViewById(R.id.tvDaChuyen);
        final TextView tvConLai =  (TextView) rowView.findViewById(R.id.tvConLai);
        tvNhanVe.setText(MoneyFormatter.formatMoneyWithSuffix(nhanVe,"n"));
        tvDaChuyen.setText(MoneyFormatter.formatMoneyWithSuffix(daChuyen,"n"));
        tvConLai.setText(MoneyFormatter.formatMoneyWithSuffix(conLai,"n"));
        return  rowView;
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size. The background drawable is
     * painted first, or plain white when there is none, so transparent areas are not saved
     * transparent; the view itself is drawn on top.
     */
    private static Bitmap captureView(View view){
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable =view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        }else{
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }


    //=====//load data tu danh sach tin nhan
    private static JSONObject buildResultData(int region, String date, String sender, String selectedDai) {

        // Builds the data for createDetailView: bet kind → number → {nhanVe, chuyenDi,
        // countThuong, daiThuong, daiFull, dai}. Stakes are summed separately for received
        // messages (type other than 2) and sent ones (type 2). senderMap is replaced here, so the
        // results all come from this date.
        senderMap = new  HashMap<String, SmsRecord>();
        HashMap<String, SmsRecord> uidsTemp = new HashMap<>();///chua nguoi nhan uid
        JSONArray dataProcessed ;
        ArrayList<SmsRecord> records = DbSupport.getProcessedMessagesByDate(date, sender, 3);/// 3 la de tat ca
        JSONObject ketQuas= new JSONObject();

        for (int pp = 0; pp < records.size(); pp++) {
            try {
                // Unprocessed messages have no parsed entries and are skipped.
                if( records.get(pp).getBoolean("processed", false )==false) continue;

                dataProcessed = new JSONArray(records.get(pp).getString("dataProcessed", ""));
                Log.d("CanChuyenSupport", "dataProcessed: " + dataProcessed);
                int type = records.get(pp).getInt("type", 1);///nhan hoac gui
                String mode = (type == 2) ? "chuyenDi" : "nhanVe"; ///zem tin no se chuyen di hay nhan ve de xu ly

                String uid = records.get(pp).getString("uid", "");
                SmsRecord smsRecord = new SmsRecord();
                // Contacts are cached per uid for this call; the empty record created above is
                // replaced either way.
                if(uidsTemp.containsKey(uid)) smsRecord = uidsTemp.get(uid);
                else{
                    smsRecord = DbSupport.getContactById(uid);
                    uidsTemp.put(uid, smsRecord);
                }

                for (int i = 0; i < dataProcessed.length(); i++) {

                    JSONObject dataDanhs = dataProcessed.getJSONObject(i); /// moi tin nhap se chua nhieu dan
                    JSONArray soDanhs = dataDanhs.getJSONArray("soDanh");

                    String kieuDanh = dataDanhs.optString("type", "");
                    AppSettings.normalizeType(kieuDanh);

                    double tien = dataDanhs.optDouble("tien", 0);///tien 1 dai
                    String daiFullTemp = dataDanhs.optString("dai", "");
                    Log.d("createDataAll", "dai: "+ daiFullTemp);
                    // The region test runs on the entry's whole station list. For non-daxien kinds
                    // each single station is tested again below.
                    if(matchesType(region,daiFullTemp) == false){
                        Log.d("createDataAll", "Khong thuoc khu vuc: "+ region);
                        continue;
                    }

                    String[] daiFullSplits = daiFullTemp.split(",");
                    for (int j = 0; j < soDanhs.length(); j++) {///tung so danh
                        String soDanh = soDanhs.getString(j);
                        if(!ketQuas.has(kieuDanh))  ketQuas.put(kieuDanh , new JSONObject());////neu ko co thi put moi vo

                        JSONObject danhItem = ketQuas.getJSONObject(kieuDanh);///item cu

                        if(!danhItem.has(soDanh)) danhItem.put(soDanh, new JSONObject());////neu ko co soDanh thi put moi vo

                        JSONObject itemSoDanh = danhItem.getJSONObject(soDanh);///item cu

                        double diemThuong;
                        // The node keeps what earlier messages found. daiThuong, the best score
                        // and the station list start from the stored values, so a number bet in
                        // several messages gathers all of them.
                        String daiThuong = itemSoDanh.optString("daiThuong", "#");
                        diemThuong = itemSoDanh.optDouble("countThuong", 0);
                        String daiFull =  itemSoDanh.optString("daiFull", "");

                        if(kieuDanh.equals("daxien")){
                            // A daxien entry is kept only when its first station belongs to the
                            // filtered region. Regions 2 and 4 do no check here.
                            if(region ==1 && RegionSchedule.containsCentralRegion(daiFullSplits[0].trim())==false)  continue;
                            if(region ==0 && RegionSchedule.containsSouthRegion(daiFullSplits[0].trim())==false)  continue;
                            ArrayList<String> dsThang = new ArrayList<>();
                            if(daiFullSplits.length ==2){
                                dsThang.add(daiFullSplits[0].trim()+"-"+ daiFullSplits[1].trim());
                            }
                            if(daiFullSplits.length ==3){
                                dsThang.add(daiFullSplits[0].trim()+"-"+ daiFullSplits[1].trim());
                                dsThang.add(daiFullSplits[0].trim()+"-"+ daiFullSplits[2].trim());
                                dsThang.add(daiFullSplits[1].trim()+"-"+ daiFullSplits[2].trim());
                            }

                            if(daiFullSplits.length ==4){
                                dsThang.add(daiFullSplits[0].trim()+"-"+ daiFullSplits[1].trim());
                                dsThang.add(daiFullSplits[0].trim()+"-"+ daiFullSplits[2].trim());
                                dsThang.add(daiFullSplits[0].trim()+"-"+ daiFullSplits[3].trim());
                                dsThang.add(daiFullSplits[1].trim()+"-"+ daiFullSplits[2].trim());
                                dsThang.add(daiFullSplits[1].trim()+"-"+ daiFullSplits[3].trim());
                                dsThang.add(daiFullSplits[2].trim()+"-"+ daiFullSplits[3].trim());
                            }

                            SmsRecord rs1;
                            SmsRecord rs2;
                            for(int k =0; k< dsThang.size(); k++){
                                String dai1 = dsThang.get(k).split("-")[0].trim();
                                String dai2 = dsThang.get(k).split("-")[1].trim();

                                // Results are loaded only for pairs that pass the station filter.
                                // Other pairs are neither fetched nor scored.
                                if(selectedDai.equals(dai1) ||selectedDai.equals(dai2) ||
                                        selectedDai.equals("all") ){
                                    if(senderMap.containsKey(dai1)==false) senderMap.put(dai1 , DbSupport.getLotteryResult(date,
                                            dai1));
                                    if(senderMap.containsKey(dai2)==false) senderMap.put(dai2 , DbSupport.getLotteryResult(date,
                                            dai2));
                                    rs1 = senderMap.get(dai1);
                                    rs2 = senderMap.get(dai2);
                                    SmsRecord resultDaix = BonusCalculator.buildXienResult(
                                            daiThuong, dai1, dai2, rs1, rs2, soDanh,smsRecord);
                                    double _diemThuong = resultDaix.getLong("diemThuong", 0L);
                                    daiThuong = resultDaix.getString("daiThuong", "");
                                    // countThuong keeps the best score seen for this number, over
                                    // pairs, stations and messages.
                                    diemThuong = (_diemThuong > diemThuong) ? _diemThuong : diemThuong;
                                }
                            }
                            // A daxien stake is counted once per number, not per pair, unlike the
                            // other kinds below, which add it once per matching station.
                            itemSoDanh.put(mode, itemSoDanh.optDouble(mode, 0) + tien);///cong don tien danh
                        }
                        else
                        for (int k = 0; k < daiFullSplits.length; k++) {
                            /////xac dinh xe tinh cung ma trung dai ko
                            String dai = daiFullSplits[k].trim();
                            // A station outside the filtered region is skipped. Region 4 meets
                            // none of these conditions and keeps every station.
                            if((region == 2 &&  RegionSchedule.containsNorthRegion(dai)==false)
                                    || (region == 1 &&  RegionSchedule.containsCentralRegion(dai)==false)
                                    || (region == 0 &&  RegionSchedule.containsSouthRegion(dai)==false)) continue;

                            ////neu trung theo dieu kien loc hoac filter all
                            if(selectedDai.equals(dai) ||selectedDai.equals("all") ){
                                SmsRecord rs;
                                if(senderMap.containsKey(dai)==false) senderMap.put(dai , DbSupport.getLotteryResult(date,
                                        dai));
                                rs = senderMap.get(dai);
                                // Example: a baolo stake of 10 on stations A and B, both passing
                                // the filters, adds 20 to the direction's amount; a hit at A
                                // appends "A#" to daiThuong.
                                double _diemThuong = calculateWinnings(kieuDanh, soDanh, rs, region, smsRecord);
                                if (_diemThuong > 0) {
                                    daiThuong += dai + "#";///de ke truong hop 1 so trung nhieu dai
                                }
                                diemThuong = (_diemThuong > diemThuong) ? _diemThuong : diemThuong;

                                ////// tinh tong tien danh o item
                                itemSoDanh.put(mode, itemSoDanh.optDouble(mode, 0) + tien);///cong don tien danh
                            }
                        }

                        itemSoDanh.put("daiThuong", daiThuong);/////gan lai dai trung
                        itemSoDanh.put("countThuong", diemThuong);/////gan lai diem thuong

                        //////gan lai dai danh
                        for (int k = 0; k < daiFullSplits.length; k++) {
                            // daiFull collects, without repeats, each station of the entry whose
                            // name contains the filter text, or all of them under "all". Both
                            // tests use String.contains, the second one on the list built so far.
                            String dai = daiFullSplits[k].trim();

                            ////chi gop khi dung dai can filter va chua ton tai
                            if((dai.contains(selectedDai) == true || selectedDai.equals("all")) && daiFull.contains(dai) ==false) {
                                //neu full khong rong, phan cach ','
                                if(daiFull.isEmpty() ==false) daiFull += ",";
                                daiFull += dai;
                            }
                        }

                        String daiFullTemps = "";
                        // The display text is rebuilt from daiFull each time. Each station that
                        // appears followed by # in daiThuong is colored red, so "A, B" shows A in
                        // red when daiThuong is "#A#".
                        daiFullSplits =daiFull.split(",");
                        for (int k = 0; k < daiFullSplits.length; k++) {
                            String dai = daiFullSplits[k].trim();
                            if(daiFullTemps.isEmpty() ==false) daiFullTemps += ", ";
                            if(daiThuong.contains(dai+"#")) daiFullTemps+="<font color='#CC0202'>"+ dai+"</font>";
                            else daiFullTemps +=dai;
                        }
                        itemSoDanh.put("dai", daiFullTemps);/////dai hien thi, dai trung to mau
                        itemSoDanh.put("daiFull", daiFull);/////gan lai dai danh
                        Log.d("CanChuyenSupport", soDanh+ ": "+ itemSoDanh.get("daiThuong"));

                        ///xong xet het dai full
                    }////ket thuc so danh
                }
            }
            catch (JSONException e) {
                Log.d("CanChuyenSupport", "JSONException: "+ e.getMessage());
                e.printStackTrace();
            }
        }////ketthuc tung tin nhan con

        Log.d("CanChuyenSupport", "ketQuas: "+ ketQuas);
        return ketQuas;

    }

    /////tinh thang cho 1 so danh
    public static double calculateWinnings(String kieuDanh, String soDanh,
                                           SmsRecord rs, int region, SmsRecord smsRecord) {
        // Returns the hit count of one number at one station for the given kind, as counted by
        // BonusCalculator. A missing result is replaced by an empty record, so the counters are
        // never handed null.
        if(rs==null) rs = new SmsRecord();
        try {
            // The two fields are removed from the record passed in. For each caller here that is
            // an entry of a result cache, so later readers of the cached record no longer see
            // them.
            rs.remove("date");///xoa thông tin ngay
            rs.remove("key");///xoa thông tin key
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // baylo and tamlo share one counter, as do baolo, baolo3 and baolo4, and also duoi and
        // duoi4. daxien and any unlisted kind return 0; the callers score daxien with
        // BonusCalculator.buildXienResult instead.
        switch (kieuDanh) {
            case "baolo":
                return  BonusCalculator.countBaoLo(rs, soDanh);
            case "baylo":
                return BonusCalculator.countBayLo(region, rs, soDanh);
            case "tamlo":
                return BonusCalculator.countBayLo(region, rs, soDanh);
            case "baylo3":
                return BonusCalculator.countBayLo3(region, rs, soDanh);
            case "baolo3":
                return  BonusCalculator.countBaoLo(rs, soDanh);
            case "baolo4":
                return  BonusCalculator.countBaoLo(rs, soDanh);
            case "xiuchudau":
                return BonusCalculator.countXiuChuDau(region, rs, soDanh);
            case "dau":
                return BonusCalculator.countDau(region, rs, soDanh);
            case "duoi":
                return BonusCalculator.countDuoi(rs, soDanh);
            case "duoi4":
                return BonusCalculator.countDuoi(rs, soDanh);
            case "xiuchuduoi":
                return BonusCalculator.countXiuChuDuoi(rs, soDanh);
            case "xiuchu":
                return BonusCalculator.countXiuChu(region, rs, soDanh);
            case "dathang":
                return BonusCalculator.countDaThang(rs, soDanh,smsRecord);
            default:
                return 0;
        }
    }




    /**
     * Groups the records by user and sums the stake placed on every number,
     * keyed as type → "nhan_ve"/"chuyen_di" → station → number.
     *
     * @param listSms list of bet records to process
     * @param mien region code each station is checked against
     * @param areaKey station filter, or "all"
     * @return JSON array where each element is `{ uid, datas }`
     */
    public static JSONArray buildSummaryByUser(ArrayList<SmsRecord> listSms, int mien, String areaKey) {
        Log.d("createDataAll","listSms: "+listSms.size());
        // Messages are grouped by uid first. Users come out in HashMap order, so the array's order
        // is not the order of the messages.
        HashMap<String, ArrayList<SmsRecord>> smsByUserId = new HashMap<>();

        for (int i = 0; i < listSms.size(); i++) {
            String uid = listSms.get(i).getString("uid", "");
            if (smsByUserId.containsKey(uid)) {
                smsByUserId.get(uid).add(listSms.get(i));
            } else {
                ArrayList<SmsRecord> smsGroup = new ArrayList<>();
                smsGroup.add(listSms.get(i));
                smsByUserId.put(uid, smsGroup);
            }
        }

        JSONArray listData = new JSONArray();
        for (String uid : smsByUserId.keySet()) {
            JSONObject itemData = new JSONObject();
            ArrayList<SmsRecord> smsList = smsByUserId.get(uid);

            for (int j = 0; j < smsList.size(); j++) {
                try {
                    Log.d("createDataAll","item: "+smsList.get(j).describe());
                    JSONArray arr = new JSONArray(smsList.get(j).getString("dataProcessed", ""));
                    // A message of type 2 is filed under chuyen_di, and any other type under
                    // nhan_ve.
                    String recOrSend = "nhan_ve";
                    if (smsList.get(j).getInt("type", 1) == 2) recOrSend = "chuyen_di";

                    for (int i = 0; i < arr.length(); i++) {
                        JSONObject objDat = arr.getJSONObject(i);
                        JSONArray soDanh = objDat.getJSONArray("soDanh");

                        String type = objDat.optString("type","");
                        double tien = objDat.optDouble("tien", 0);
                        // Multi-station kinds use the whole dai text, spaces included, as the
                        // station key, so "A, B" and "A,B" become two different keys.
                        if (type.equals("dathang") || type.equals("daxien")) {
                            String daik = objDat.optString("dai","");
                            Log.d("createDataAll","dai: " + daik);
                            // The region check uses the full dai string of a dathang or daxien
                            // entry. The filter then has to be one of its stations, so one area
                            // key can match a list of regions.
                            if (!matchesType(mien, daik)) { Log.d("createDataAll","Khong thuoc khu vuc: " + mien); continue; }
                            if (Arrays.asList(daik.replace(" ", "").split(",")).contains(areaKey) || areaKey.equals("all")) {
                                if (!itemData.has(type)) itemData.put(type, new JSONObject());
                                JSONObject obData = itemData.getJSONObject(type);
                                if (!obData.has(recOrSend)) obData.put(recOrSend, new JSONObject());
                                if (!obData.getJSONObject(recOrSend).has(daik)) obData.getJSONObject(recOrSend).put(daik, new JSONObject());
                                JSONObject data = obData.getJSONObject(recOrSend).getJSONObject(daik);

                                for (int k = 0; k < soDanh.length(); k++) {
                                    String soDanhk = soDanh.getString(k);
                                    // Stakes add up per number: two entries of 10 on the same
                                    // number and key give 20.
                                    data.put(soDanhk, data.optDouble(soDanhk,0) + tien);
                                }
                            }
                        } else {
                            // Single-station kinds are split so that each station gets its own
                            // key, and each key receives the full stake.
                            String[] dai = objDat.optString("dai","").split(",");
                            for (int k = 0; k < dai.length; k++) {
                                String daik = dai[k].trim();
                                Log.d("createDataAll","dai: " + daik);
                                if (!matchesType(mien, daik)) { Log.d("createDataAll","Khong thuoc khu vuc: " + mien); continue; }
                                if (areaKey.equals(daik) || areaKey.equals("all")) {
                                    if (!itemData.has(type)) itemData.put(type, new JSONObject());
                                    JSONObject obData = itemData.getJSONObject(type);
                                    if (!obData.has(recOrSend)) obData.put(recOrSend, new JSONObject());
                                    if (!obData.getJSONObject(recOrSend).has(daik)) obData.getJSONObject(recOrSend).put(daik, new JSONObject());
                                    JSONObject data = obData.getJSONObject(recOrSend).getJSONObject(daik);

                                    for (int k1 = 0; k1 < soDanh.length(); k1++) {
                                        String soDanhk = soDanh.getString(k1);
                                        data.put(soDanhk, data.optDouble(soDanhk,0) + tien);
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A parse error drops the rest of that one message. Entries already added
                    // stay, and the next message is still read.
                    Log.d("createDataAll","JSONException: "+e.getMessage());
                    e.printStackTrace();
                }
            }

            // Every user gets an element, even one whose messages added nothing; its datas object
            // is then empty.
            try {
                JSONObject object = new JSONObject();
                object.put("uid", uid);
                object.put("datas", itemData);
                listData.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("createDataAll","JSONException1: "+e.getMessage());
            }
        }
        Log.d("createDataAll","list: "+listData);
        return listData;
    }


    /** Sums each user's stakes and winnings per bet type, together with the net total to settle. */
    public static JSONObject buildTotals(ArrayList<SmsRecord> listSms, int mien, String areaKey, String date, int typeHoi) {
        // Results depend on "date", so the cache starts empty on every call.
        senderMap = new HashMap<>();
        // dataCate holds, per user, the sums for each normalized kind. dataTien holds, per user,
        // the overall sums and the net tienTong, plus the kind sums, name and phone after the last
        // loop. dataCheck caches contacts by uid.
        JSONObject dataCate = new JSONObject();
        JSONObject dataTien = new JSONObject();
        HashMap<String, SmsRecord> dataCheck = new HashMap<>();

        for (int i = 0; i < listSms.size(); i++) {
            try {
                String uid = listSms.get(i).getString("uid", "");
                if (!dataCheck.containsKey(uid)) {
                    dataCheck.put(uid, DbSupport.getContactById(uid));
                    dataCate.put(uid, new JSONObject());
                    dataTien.put(uid, new JSONObject());
                }
                SmsRecord smsT = dataCheck.get(uid);
                JSONObject data = dataCate.getJSONObject(uid);
                JSONObject dataMon = dataTien.getJSONObject(uid);
                String dataPro = listSms.get(i).getString("dataProcessed", "");

                JSONArray arr = new JSONArray(dataPro);

                // Regions met in this message: first = 0, first1 = 1, first2 = 2
                boolean first = false;
                boolean first1 = false;
                boolean first2 = false;

                double tienThuong = 0;
                double tienDanhCK = 0;

                for (int j = 0; j < arr.length(); j++) {
                    JSONObject objDat = arr.getJSONObject(j);

                    JSONArray soDanh = objDat.getJSONArray("soDanh");
                    String type = objDat.optString("type", "");
                    String typeData = AppSettings.normalizeType(type);

                    // The kind node is created before the region test, so a kind whose entries are
                    // all filtered out still appears with no amounts. buildTotalView only draws
                    // kinds whose bet amount is positive.
                    if (!data.has(typeData)) data.put(typeData, new JSONObject());
                    JSONObject ob = data.getJSONObject(typeData);

                    double tien = objDat.optDouble("tien", 0);
                    String daiM = objDat.optString("dai", "");
                    Log.d("createDataAll","dai: " + daiM);
                    if (!matchesType(mien, daiM)) { Log.d("createDataAll","Khong thuoc khu vuc: " + mien); continue; }

                    String[] dai = daiM.split(",");
                    String dais = "#";
                    double tienDanhDai = 0;
                    double tienThuongDai = 0;
                    double diemThuongDai = 0;
                    double maxDiem = 0;
                    double tienDaChuaChietKhau = 0;

                    for (int k = 0; k < soDanh.length(); k++) {
                        String soDanhk = soDanh.getString(k);

                        if (type.equals("daxien")) {
                            // Only a bet that names the filtered station is charged.
                            if (!areaKey.equals("all") && !Arrays.asList(daiM.replace(" ", "").split(",")).contains(areaKey)) continue;
                            ArrayList<String> arrCheck = new ArrayList<>();
                            // Example: a stake of 10 on four stations gives 720 × 6 = 4320 as the
                            // bet amount; three stations give 2160.
                            double b = applyPayoutRate(mien, type, tien);
                            if (dai.length == 2) {
                                arrCheck.add(dai[0].trim() + "-" + dai[1].trim());
                            }
                            if (dai.length == 3) {
                                arrCheck.add(dai[0].trim() + "-" + dai[1].trim());
                                arrCheck.add(dai[0].trim() + "-" + dai[2].trim());
                                arrCheck.add(dai[1].trim() + "-" + dai[2].trim());
                                b *= 3;
                            }
                            if (dai.length == 4) {
                                arrCheck.add(dai[0].trim() + "-" + dai[1].trim());
                                arrCheck.add(dai[0].trim() + "-" + dai[2].trim());
                                arrCheck.add(dai[0].trim() + "-" + dai[3].trim());
                                arrCheck.add(dai[1].trim() + "-" + dai[2].trim());
                                arrCheck.add(dai[1].trim() + "-" + dai[3].trim());
                                arrCheck.add(dai[2].trim() + "-" + dai[3].trim());
                                b *= 6;
                            }

                            tienDaChuaChietKhau += b;
                            // Only the central (1) and south (0) codes charge a daxien commission
                            // and set a region flag. Other codes leave both unchanged while the
                            // bet amount is still counted.
                            if (mien == 1) {
                                tienDanhDai += calcPlayMT(tien, b, type, smsT, dai.length);
                                first1 = true;
                            }
                            if (mien == 0) {
                                tienDanhDai += calcPlayMN(tien, b, type, smsT, dai.length);
                                first = true;
                            }

                            for (int k1 = 0; k1 < arrCheck.size(); k1++) {
                                String dais1 = arrCheck.get(k1).split("-")[0].trim();
                                String dais2 = arrCheck.get(k1).split("-")[1].trim();

                                // senderMap is emptied at the top of this method, so it only
                                // holds results for that date.
                                if (!senderMap.containsKey(dais1)) {
                                    senderMap.put(dais1, DbSupport.getLotteryResult(date, dais1));
                                }
                                if (!senderMap.containsKey(dais2)) {
                                    senderMap.put(dais2, DbSupport.getLotteryResult(date, dais2));
                                }

                                // A pair is scored when either station is the filter or the filter
                                // is "all". dais is threaded through buildXienResult, so winners
                                // build up across pairs and numbers of the entry.
                                if (areaKey.equals(dais1) || areaKey.equals(dais2) || areaKey.equals("all")) {
                                    SmsRecord sms = BonusCalculator.buildXienResult(dais, dais1, dais2, senderMap.get(dais1), senderMap.get(dais2), soDanhk, smsT);
                                    double diem = sms.getLong("diemThuong", 0L);
                                    dais = sms.getString("daiThuong", "");

                                    double tienThuongK = 0;
                                    if (mien == 1) {
                                        tienThuongK = calcAnMT(tien, type, smsT, diem);
                                    }
                                    if (mien == 0) {
                                        tienThuongK = calcAnMN(tien, type, smsT, diem);
                                    }
                                    if (diem > maxDiem) {
                                        maxDiem = diem;
                                    }
                                    tienThuongDai += tienThuongK;
                                    if (tienThuongK > 0) {
                                        diemThuongDai += diem * tien;
                                    }
                                }
                            }

                        } else {
                            // Other kinds: each station passing the region and station filters
                            // adds the bet amount once, plus its commission, prize and points. A
                            // hit also appends the station to dais.
                            double b = applyPayoutRate(mien, type, tien);
                            for (int k1 = 0; k1 < dai.length; k1++) {
                                String dais1 = dai[k1].trim();

                                if (!matchesType(mien, dais1)) { Log.d("createDataAll","Khong thuoc khu vuc: " + mien); continue; }
                                if (!areaKey.equals(dais1) && !areaKey.equals("all")) continue;

                                if (!senderMap.containsKey(dais1)) {
                                    senderMap.put(dais1, DbSupport.getLotteryResult(date, dais1));
                                }

                                double diem = calculateWinnings(type, soDanhk, senderMap.get(dais1), mien, smsT);
                                double tienThuongK = 0;
                                // Each region branch also sets its flag, which later picks the
                                // HOI_TINNHAN rate for this message.
                                if (mien == 2) {
                                    tienDanhDai += calcPlayMB(tien, b, type, smsT);
                                    tienThuongK = calcAnMB(tien, type, smsT, diem);
                                    first2 = true;
                                }
                                if (mien == 1) {
                                    tienDanhDai += calcPlayMT(tien, b, type, smsT, 1);
                                    tienThuongK = calcAnMT(tien, type, smsT, diem);
                                    first1 = true;
                                }
                                if (mien == 0) {
                                    tienDanhDai += calcPlayMN(tien, b, type, smsT, 1);
                                    tienThuongK = calcAnMN(tien, type, smsT, diem);
                                    first = true;
                                }

                                if (diem > 0) {
                                    dais = dais + dais1 + "#";
                                }

                                if (diem > maxDiem) {
                                    maxDiem = diem;
                                }

                                tienDaChuaChietKhau += b;
                                tienThuongDai += tienThuongK;

                                if (tienThuongK > 0) {
                                    diemThuongDai += diem * tien;
                                }
                            }

                        }
                    }

                    // The division by 1000 applies to the whole entry's commission at once, not
                    // per station.
                    if (!isPercentType(smsT)) {
                        tienDanhDai /= 1000;
                    }

                    // Each entry's sums go into both the kind node and the user's overall node.
                    // tienTong is only computed per message, below.
                    ob.put("tienDanhChuaCK", ob.optDouble("tienDanhChuaCK", 0) + tienDaChuaChietKhau);
                    ob.put("tienDanhCK", ob.optDouble("tienDanhCK", 0) + tienDanhDai);
                    ob.put("tienThuong", ob.optDouble("tienThuong", 0) + tienThuongDai);
                    ob.put("diemThuong", ob.optDouble("diemThuong", 0) + diemThuongDai);

                    dataMon.put("tienDanhChuaCK", dataMon.optDouble("tienDanhChuaCK", 0) + tienDaChuaChietKhau);
                    dataMon.put("tienDanhCK", dataMon.optDouble("tienDanhCK", 0) + tienDanhDai);
                    dataMon.put("tienThuong", dataMon.optDouble("tienThuong", 0) + tienThuongDai);
                    dataMon.put("diemThuong", dataMon.optDouble("diemThuong", 0) + diemThuongDai);

                    tienDanhCK += tienDanhDai;
                    tienThuong += tienThuongDai;
                }

                // typeHoi sets the sign: 2 gives prize minus commission, 1 gives commission minus
                // prize, and other values give 0.
                double tienTong = 0;
                if (typeHoi == 2) {
                    tienTong = tienThuong - tienDanhCK;
                }
                if (typeHoi == 1) {
                    tienTong = tienDanhCK - tienThuong;
                }

                // HOI_TINNHAN takes a percentage off each message's positive net for typeHoi 1, or
                // off its negative net for typeHoi 2. Example: 500 at 5 percent becomes 475.
                if (smsT.getString("kieuHoi").equals("HOI_TINNHAN")
                        && ((typeHoi == 1 && tienTong > 0) || (typeHoi == 2 && tienTong < 0))) {
                    double rate = getTnCommissionRate(smsT, 2);
                    double y = getTnCommissionRate(smsT, 1);
                    double x = getTnCommissionRate(smsT, 0);

                    // A single region takes its own rate; otherwise the highest of the three applies
                    if (!first2 || first1 || first) {
                        if (!first2 && first1 && !first) {
                            rate = y;
                        } else if (first2 || first1 || !first) {
                            if (y > rate) {
                                rate = y;
                            }
                            if (x > rate) {
                                rate = x;
                            }
                        } else {
                            rate = x;
                        }
                    }
                    tienTong -= tienTong / 100 * rate;
                }

                // The message's net adds into the user's tienTong. HOI_LO is applied once to that
                // sum below, not per message.
                dataMon.put("tienTong", dataMon.optDouble("tienTong", 0) + tienTong);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Iterator<String> keys = dataCate.keys();
        while (keys.hasNext()) {
            String uid = "";
            try {
                uid = keys.next();
                SmsRecord smsT = dataCheck.get(uid);
                JSONObject dataTienT = dataTien.getJSONObject(uid);

                double t = dataTienT.optDouble("tienTong", 0);
                // HOI_LO takes the region's commission rate off the user's summed net when it is
                // positive for typeHoi 1 or negative for typeHoi 2. Example: 1000 at 7 percent
                // becomes 930.
                if (smsT.getString("kieuHoi").equals("HOI_LO")) {
                    if ((typeHoi == 1 && t > 0) || (typeHoi == 2 && t < 0)) {
                        double x = getCommissionRate(smsT, mien);
                        t -= (t / 100) * x;
                    }
                }

                // The user node becomes the record buildTotalView reads: tienTong, datas with the
                // kind sums, name and phoneNumber.
                dataTienT.put("tienTong", t);
                dataTienT.put("datas", dataCate.getJSONObject(uid));
                dataTienT.put("name", smsT.getString("name", ""));
                dataTienT.put("phoneNumber", smsT.getString("phoneNumber", ""));
            } catch (Exception e) {
                // users without a saved contact are left without totals
            }
        }

        Log.d("createDataAll1", "dataTien: " + dataTien);
        return dataTien;
    }

    /**
     * Totals for one contact and one direction, grouped by region label and normalized kind:
     * {MB|MT|MN: {kind: {tienDanhChuaCK, tienDanhCK, tienThuong, diemThuong, tienTong}}, tong: net
     * over everything}. totalType sets the sign of the net: 2 gives prize minus commission, 1
     * gives commission minus prize. buildRegionView calls it per user and skips the "tong" key.
     */
    public static JSONObject buildSummaryJson(int totalType, ArrayList<SmsRecord> listSms, SmsRecord contact, String date) {

        Log.d("TongHop", "listSms: " + listSms.size());

        // The cache is replaced so every result below is fetched for this date.
        senderMap = new HashMap<>();
        JSONObject jsonObjectTong = new JSONObject();

        for (int i1 = 0; i1 < listSms.size(); i1++) {
            try {

                JSONArray jsonTest = new JSONArray(listSms.get(i1).getString("dataProcessed", ""));

                for (int i = 0; i < jsonTest.length(); i++) {
                    JSONObject jsonLo = jsonTest.getJSONObject(i);

                    JSONArray soDanh = jsonLo.getJSONArray("soDanh");
                    String type = jsonLo.optString("type", "");

                    String kieuChoi = AppSettings.normalizeType(type);


                    double tien = jsonLo.optDouble("tien", 0);
                    String[] arrayDai = jsonLo.optString("dai", "").split(",");

                    // Cache each station's result for the given date
                    for (String dai : arrayDai) {
                        String tenDai = dai.trim();
                        if (!senderMap.containsKey(tenDai)) {
                            senderMap.put(tenDai, DbSupport.getLotteryResult(date, tenDai));
                        }
                    }

                    JSONObject jsonGroup;
                    JSONObject jsonItem;

                    for (int j = 0; j < soDanh.length(); j++) {
                        String soDanh1 = soDanh.getString(j);

                        if (type.equals("daxien")) {

                            // daxien bet amount: stake × 72, then × 3 or × 6 when three or four
                            // stations form the pairs. A stake of 10 on three stations gives 2160.
                            double tienCuoc = applyPayoutRate(-1, type, tien);

                            ArrayList<String> arraySoXien = new ArrayList<>();


                            if (arrayDai.length == 2) {
                                arraySoXien.add(arrayDai[0].trim() + "-" + arrayDai[1].trim());
                            }

                            if (arrayDai.length == 3) {
                                arraySoXien.add(arrayDai[0].trim() + "-" + arrayDai[1].trim());
                                arraySoXien.add(arrayDai[0].trim() + "-" + arrayDai[2].trim());
                                arraySoXien.add(arrayDai[1].trim() + "-" + arrayDai[2].trim());
                                tienCuoc = tienCuoc * 3;
                            }

                            if (arrayDai.length == 4) {
                                arraySoXien.add(arrayDai[0].trim() + "-" + arrayDai[1].trim());
                                arraySoXien.add(arrayDai[0].trim() + "-" + arrayDai[2].trim());
                                arraySoXien.add(arrayDai[0].trim() + "-" + arrayDai[3].trim());
                                arraySoXien.add(arrayDai[1].trim() + "-" + arrayDai[2].trim());
                                arraySoXien.add(arrayDai[1].trim() + "-" + arrayDai[3].trim());
                                arraySoXien.add(arrayDai[2].trim() + "-" + arrayDai[3].trim());
                                tienCuoc = tienCuoc * 6;
                            }

                            // The region label comes from the first station: central gives MT and
                            // south gives MN. South is tested last, so it wins if both tests pass.
                            String vung = "";
                            double tienMN = 0;

                            if (RegionSchedule.containsCentralRegion(arrayDai[0].trim())) {
                                vung = "MT";
                                tienMN = calcPlayMT(tien, tienCuoc, type, contact, arrayDai.length);
                            }

                            if (RegionSchedule.containsSouthRegion(arrayDai[0].trim())) {
                                vung = "MN";
                                tienMN = calcPlayMN(tien, tienCuoc, type, contact, arrayDai.length);
                            }

                            if (!isPercentType(contact)){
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

                            for (int j2 = 0; j2 < arraySoXien.size(); j2++) {
                                String sxi[] = arraySoXien.get(j2).split("-");
                                String sxi1 = sxi[0].trim();
                                String sxi2 = sxi[1].trim();

                                double tienXien = 0;

                                SmsRecord ltA = senderMap.get(sxi1);
                                SmsRecord ltB = senderMap.get(sxi2);

                                // Each pair is scored on its own, starting from an empty winner
                                // list. The prize uses the payout of the first station's region.
                                double diemThuong = BonusCalculator.buildXienResult("", sxi1, sxi2, ltA, ltB, soDanh1, contact).getLong("diemThuong", 0);


                                if (RegionSchedule.containsCentralRegion(arrayDai[0].trim())) {
                                    tienXien = calcAnMT(tien, type, contact, diemThuong);
                                }

                                if (RegionSchedule.containsSouthRegion(arrayDai[0].trim())) {
                                    tienXien = calcAnMN(tien, type, contact, diemThuong);
                                }

                                jsonItem.put("tienThuong", jsonItem.optDouble("tienThuong", 0) + tienXien);

                                if (tienXien > 0) {
                                    jsonItem.put("diemThuong", jsonItem.optDouble("diemThuong", 0) + (diemThuong * tien));
                                }

                                tienThuong += tienXien;
                            }

                            double tien1 = 0;

                            // The net is computed once per number from the summed pair prizes. A
                            // totalType other than 1 or 2 gives 0.
                            if (totalType == 2) {
                                tien1 = (tienThuong - tienMN);
                            } else {
                                tien1 = 0;
                            }

                            if (totalType == 1) {
                                tien1 = (tienMN - tienThuong);
                            }

                            jsonItem.put("tienTong", jsonItem.optDouble("tienTong", 0) + tien1);
                            jsonObjectTong.put("tong", jsonObjectTong.optDouble("tong", 0) + tien1);


                        } else {

                            for (int k = 0; k < arrayDai.length; k++) {

                                String tenVung = arrayDai[k].trim();

                                // Region of each station: south gives 0, central gives 1 and
                                // anything else 2. Central is tested last, so it wins when both
                                // tests pass.
                                int vung = 2;
                                if (RegionSchedule.containsSouthRegion(tenVung)) {
                                    vung = 0;
                                }
                                if (RegionSchedule.containsCentralRegion(tenVung)) {
                                    vung = 1;
                                }

                                double tienCuoc = applyPayoutRate(vung, type, tien);

                                double diemThuong = calculateWinnings(type, soDanh1, senderMap.get(tenVung), vung, contact);

                                double tien1 = 0;
                                double tienAn = 0;

                                String vung1 = "";

                                if (vung == 2) {
                                    tien1 = calcPlayMB(tien, tienCuoc, type, contact);
                                    tienAn = calcAnMB(tien, type, contact, diemThuong);
                                    vung1 = "MB";
                                }


                                if (vung == 1) {
                                    tien1 = calcPlayMT(tien, tienCuoc, type, contact, 1);
                                    tienAn = calcAnMT(tien, type, contact, diemThuong);
                                    vung1 = "MT";

                                }

                                if (vung == 0) {
                                    tien1 = calcPlayMN(tien, tienCuoc, type, contact, 1);
                                    tienAn = calcAnMN(tien, type, contact, diemThuong);
                                    vung1 = "MN";
                                }

                                // Per-unit commissions are divided by 1000 per station before they
                                // are summed.
                                if (!isPercentType(contact)){
                                    tien1 = tien1 / 1000;
                                }

                                if (!jsonObjectTong.has(vung1)) {
                                    jsonObjectTong.put(vung1, new JSONObject());
                                }
                                jsonGroup = jsonObjectTong.getJSONObject(vung1);

                                if (!jsonGroup.has(kieuChoi)) {
                                    jsonGroup.put(kieuChoi, new JSONObject());
                                }
                                jsonItem = jsonGroup.getJSONObject(kieuChoi);

                                jsonItem.put("tienDanhChuaCK", jsonItem.optDouble("tienDanhChuaCK", 0) + tienCuoc);
                                jsonItem.put("tienDanhCK", jsonItem.optDouble("tienDanhCK", 0) + tien1);
                                jsonItem.put("tienThuong", jsonItem.optDouble("tienThuong", 0) + tienAn);
                                if (tienAn > 0) {
                                    jsonItem.put("diemThuong", jsonItem.optDouble("diemThuong", 0) + (tien * diemThuong));
                                }

                                // Per-station net with the same sign rule as for daxien. It adds
                                // both to the kind node and to the overall "tong".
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
                Log.d("CongNoSupport", "JSONException: " + e.getMessage());
                e.printStackTrace();
            }
        }

        Log.d("CongNoSupport", "ketQuas: " + jsonObjectTong);

        return jsonObjectTong;
    }

    /**
     * One row of the filter screen: sequence number, bet number, station HTML with winners in red,
     * bet-type name and stake. A count above 0 turns the number red. count is a double, so a count
     * of 2 is shown as " (2.0)".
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
        tvDiem.setText(MoneyFormatter.formatMoneyWithSuffix(tienTong, ""));

        if (count > 0) {
            tvSo.setTextColor(Color.parseColor("#CC0202"));
        }

        if (count > 1) {
            tvCount.setText(" (" + count + ")");
        }

        return view;
    }

    /**
     * One number row of createDetailView: received, passed-on and remaining stakes with the "n"
     * suffix, the station HTML and a sequence number. A negative remainder shows as 0, and a count
     * above 0 paints the whole row red.
     */
    private static View createDetailRow(LayoutInflater inflContext, String sodanh, double tienNhanVe, double tienDaChuyen, double tienConLai, int stt, String dai, double count) {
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
        tvNhanVe.setText(MoneyFormatter.formatMoneyWithSuffix(tienNhanVe, "n"));
        tvDaChuyen.setText(MoneyFormatter.formatMoneyWithSuffix(tienDaChuyen, "n"));
        tvConLai.setText(MoneyFormatter.formatMoneyWithSuffix(tienConLai, "n"));
        tvDai.setText(Html.fromHtml(dai));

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
     * Builds the full summary screen from two message groups (1 and 2) of one date. The results
     * cache is keyed by "date" only.
     */
    public static View createSummaryView(Context context, int region, String date, String sender, String selectedDai) {
        // buildTotals replaces senderMap again for each group, so group 2 reloads its results.
        senderMap = new HashMap<>();

        // The shared total starts at 0 and collects both groups' nets from buildTotalView before
        // the title prints it.
        soTienChuaXuLy = 0;

        LayoutInflater inflContext = LayoutInflater.from(context);

        View view_tong = inflContext.inflate(R.layout.layout_tonghop, null, false);
        LinearLayout layout = (LinearLayout) view_tong.findViewById(R.id.layout);
        TextView tvTong = (TextView) view_tong.findViewById(R.id.tvTong);

        // Group 1 and group 2 are built one after the other. buildTotalView uses the group number
        // as the sign rule, so group 1 nets are commission minus prize and group 2 nets are prize
        // minus commission.
        View view_v1 = buildTotalView(inflContext, 1, DbSupport.getProcessedMessagesByDate(date, sender, 1), region, date, selectedDai);

        // A null view means no messages or a zero commission total. In the second case the group's
        // nets were already added to the shared total.
        if (view_v1 != null) {
            layout.addView(view_v1);
        }

        View view_v2 = buildTotalView(inflContext, 2, DbSupport.getProcessedMessagesByDate(date, sender, 2), region, date, selectedDai);

        if (view_v2 != null) {
            layout.addView(view_v2);
        }


        setTotalTitle(tvTong, "TỔNG CỘNG MÌNH", soTienChuaXuLy);

        if (layout.getChildCount() == 0) {
            view_tong = inflContext.inflate(R.layout.view_nodata, null, false);
            TextView tvContent = (TextView) view_tong.findViewById(R.id.viewNodata);
            String msg = "Hiện chưa có dữ liệu tin nhắn của ngày hôm nay!";
            tvContent.setText(msg);
        }

        return view_tong;
    }


	/**
	 * Builds the summary screen for one date: one total row and one detail block per bet key in
	 * the result, with checkboxes that show or hide the blocks. When the result has no keys, a
	 * no-data view is returned instead.
	 */
	public static View createDetailView(final Activity activity, int region, final String date, final String sender, final String selectedDai) {

		LayoutInflater inflater = LayoutInflater.from(activity);

		View v = inflater.inflate(R.layout.layout_tonghop_chitiet, null, false);

		// Maps each bet kind to its detail block so the checkbox listeners can show or hide it.
		// The map is filled in the loop below, and the listeners only read it when a box changes.
		final HashMap<String, View> detailViews = new HashMap<String, View>();

		CheckBox cbDauDuoi = v.findViewById(R.id.cbDauDuoi);
		CheckBox cbBao2 = v.findViewById(R.id.cbBao2);
		CheckBox cbDaThang = v.findViewById(R.id.cbDaThang);
		CheckBox cbDaXien = v.findViewById(R.id.cbDaXien);
		CheckBox cbXiuChu = v.findViewById(R.id.cbXiuChu);
		CheckBox cbBao3 = v.findViewById(R.id.cbBao3);
		CheckBox cbDuoi4 = v.findViewById(R.id.cbDuoi4);
		CheckBox cbBao4 = v.findViewById(R.id.cbBao4);

		// The eight boxes each cover kinds: dau/duoi, baolo/baylo/tamlo, dathang, daxien,
		// xiuchudau/xiuchuduoi, baolo3/baylo3, duoi4 and baolo4. A kind with no block yet is
		// ignored.
		cbDauDuoi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (detailViews.containsKey("dau")) {
					detailViews.get("dau").setVisibility(isChecked ? View.VISIBLE : View.GONE);
				}
				if (detailViews.containsKey("duoi")) {
					detailViews.get("duoi").setVisibility(isChecked ? View.VISIBLE : View.GONE);
				}
			}
		});
		cbBao2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (detailViews.containsKey("baolo")) {
					detailViews.get("baolo").setVisibility(isChecked ? View.VISIBLE : View.GONE);
				}
				if (detailViews.containsKey("baylo")) {
					detailViews.get("baylo").setVisibility(isChecked ? View.VISIBLE : View.GONE);
				}
				if (detailViews.containsKey("tamlo")) {
					detailViews.get("tamlo").setVisibility(isChecked ? View.VISIBLE : View.GONE);
				}
			}
		});
		cbDaThang.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (detailViews.containsKey("dathang")) {
					detailViews.get("dathang").setVisibility(isChecked ? View.VISIBLE : View.GONE);
				}
			}
		});

		cbDaXien.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (detailViews.containsKey("daxien")) {
					detailViews.get("daxien").setVisibility(isChecked ? View.VISIBLE : View.GONE);
				}
			}
		});

		cbXiuChu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (detailViews.containsKey("xiuchudau")) {
					detailViews.get("xiuchudau").setVisibility(isChecked ? View.VISIBLE : View.GONE);
				}
				if (detailViews.containsKey("xiuchuduoi")) {
					detailViews.get("xiuchuduoi").setVisibility(isChecked ? View.VISIBLE : View.GONE);
				}
			}
		});

		cbBao3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (detailViews.containsKey("baolo3")) {
					detailViews.get("baolo3").setVisibility(isChecked ? View.VISIBLE : View.GONE);
				}
				if (detailViews.containsKey("baylo3")) {
					detailViews.get("baylo3").setVisibility(isChecked ? View.VISIBLE : View.GONE);
				}
			}
		});

		cbDuoi4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (detailViews.containsKey("duoi4")) {
					detailViews.get("duoi4").setVisibility(isChecked ? View.VISIBLE : View.GONE);
				}
			}
		});

		cbBao4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (detailViews.containsKey("baolo4")) {
					detailViews.get("baolo4").setVisibility(isChecked ? View.VISIBLE : View.GONE);
				}
			}
		});

		final LinearLayout layoutTong = v.findViewById(R.id.layoutTong);
		final LinearLayout layoutChiTiet = v.findViewById(R.id.layoutChiTiet);

		// buildResultData replaces senderMap and reads this sender's processed messages for the
		// date.
		JSONObject result = buildResultData(region, date, sender, selectedDai);

		Iterator<String> keys = result.keys();
		View chiTietV;
		Iterator<String> iterator;
		JSONObject soV;
		String key0, key1;
		int stt;
		double tongChuyenDi, tongNhanVe, tongConLai;

		layoutTong.removeAllViews();
		layoutChiTiet.removeAllViews();

		while (keys.hasNext()) {
			chiTietV = activity.getLayoutInflater().inflate(R.layout.item_tonghop_chitiet_detail, null, false);
			TextView tvTitle = chiTietV.findViewById(R.id.tvTitle);
			LinearLayout sov = chiTietV.findViewById(R.id.layoutSo);

			key0 = keys.next();
			soV = result.optJSONObject(key0);

			// Each number's node is tagged with its own key as soDanh so it can still be labelled
			// after sorting.
			iterator = soV.keys();
			List<JSONObject> j = new ArrayList<JSONObject>();
			JSONObject go;
			while (iterator.hasNext()) {
				key1 = iterator.next();
				go = soV.optJSONObject(key1);
				try {
					go.put("soDanh", key1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				j.add(go);

			}

			// highest "nhanVe" first
			Collections.sort(j, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject j1, JSONObject j2) {
					double nv1 = j1.optDouble("nhanVe", 0);
					double nv2 = j2.optDouble("nhanVe", 0);
					if (nv1 > nv2) {
						return -1;
					} else if (nv1 < nv2) {
						return 1;
					}
					return 0;
				}
			});
			// stt starts at 0, so the first row of each block is numbered 0.
			stt = 0;
			tongChuyenDi = 0;
			tongNhanVe = 0;
			tongConLai = 0;
			JSONObject g2;
			int j2;
			double chuyenDi = 0;
			double conLai = 0;
			double nhanVe = 0;
			for (j2 = 0; j2 < j.size(); j2++) {
				g2 = j.get(j2);

				chuyenDi = g2.optDouble("chuyenDi", 0);
				nhanVe = g2.optDouble("nhanVe", 0);
				// Example: received 100 and passed on 30 leave 70. Passed on 120 leaves -20, shown
				// as 0 in the row, while the signed value still lowers the block's total.
				conLai = nhanVe - chuyenDi;

				tongChuyenDi += chuyenDi;
				tongNhanVe += nhanVe;
				tongConLai += conLai;

				sov.addView(createDetailRow(inflater, g2.optString("soDanh", ""), nhanVe, chuyenDi, conLai, stt, g2.optString("dai", ""), g2.optDouble("countThuong", 0)));

				stt++;
			}
			tvTitle.setText(AppSettings.getBetLabelSms(key0));
			// The total row and the detail block are added in the same order, so both lists follow
			// the key order of the result.
			layoutTong.addView(buildTotalRow(inflater, key0, tongNhanVe, tongChuyenDi, tongConLai));

			layoutChiTiet.addView(chiTietV);

			detailViews.put(key0, chiTietV);

			// Checking a box after the block is in detailViews fires its listener, which makes the
			// matching blocks visible. CompoundButton.setChecked only fires when the state
			// changes, so a box already checked in the layout gets no event here.
			switch (key0) {
				case "dau":
				case "duoi":
					cbDauDuoi.setChecked(true);
					break;
				case "dathang":
					cbDaThang.setChecked(true);
					break;
				case "baolo":
				case "baylo":
				case "tamlo":
					cbBao2.setChecked(true);
					break;
				case "daxien":
					cbDaXien.setChecked(true);
					break;
				case "xiuchudau":
				case "xiuchuduoi":
					cbXiuChu.setChecked(true);
					break;
				case "baolo3":
				case "baylo3":
					cbBao3.setChecked(true);
					break;
				case "duoi4":
					cbDuoi4.setChecked(true);
					break;
				case "baolo4":
					cbBao4.setChecked(true);
					break;
				default:
					break;
			}
		}
		// No total row means the result had no keys, so the no-data view is returned in place of
		// the layout.
		if (layoutTong.getChildCount() == 0) {
			v = inflater.inflate(R.layout.view_nodata, null, false);
			TextView nv = v.findViewById(R.id.viewNodata);
			nv.setText("Hiện chưa có dữ liệu tin nhắn của ngày hôm nay!");
		}
		return v;
	}

    // Tổng hợp các tin nhắn đã xử lý trong ngày theo miền, loại tin nhắn và loại cược,
    // rồi cập nhật công nợ phát sinh của node.
    public static JSONObject buildSummary(String date, SmsRecord nodeSetting, Context context) {
        // Lấy tất cả tin nhắn hợp lệ của node trong ngày
        ArrayList<SmsRecord> listSms = DbSupport.getProcessedMessagesByDate(date, nodeSetting.getString("id", ""), 3);
        Log.d("TongHop", "listSms: " + listSms.size());

        // Reset cache mỗi lần gọi
        senderMap = new HashMap<>();

        // ketQuas: {MB: {nhan_ve: {lo: ..., bao_lo: ...}, chuyen_di: {...}}, MN: {...}, MT: {...}}
        JSONObject ketQuas = new JSONObject();
        // totals: {MB: 50000, MN: -10000, MT: 0}
        JSONObject totals = new JSONObject();

        // Each message gives one direction for all its entries. Type 1 entries net prize minus
        // commission and type 2 entries net commission minus prize. Other type values are filed
        // under nhan_ve with a net of 0.
        for (int i = 0; i < listSms.size(); i++) {
            try {
                // dataProcessed = mảng JSON [{soDanh:[], tien:..., dai:..., type:...}, ...]
                JSONArray dataProcessed = new JSONArray(listSms.get(i).getString("dataProcessed", ""));
                // type: 2=chuyển đi, còn lại là nhận về
                int loai = listSms.get(i).getInt("type", 1);
                String type = loai == 2 ? "chuyen_di" : "nhan_ve";

                for (int j = 0; j < dataProcessed.length(); j++) {
                    JSONObject dataExcept = dataProcessed.getJSONObject(j);
                    JSONArray soDanh = dataExcept.getJSONArray("soDanh"); // danh sách số đánh
                    String typeData = dataExcept.optString("type", "");        // lo, bao_lo, bao_xi...
                    String typeDataKey = AppSettings.normalizeType(typeData);
                    double tien = dataExcept.optDouble("tien", 0);             // số tiền cược (đồng)
                    String[] listDai = dataExcept.optString("dai", "").split(","); // danh sách đài

                    // Lazy-load kết quả xổ số cho từng đài chưa có trong cache
                    for (int d = 0; d < listDai.length; d++) {
                        String daiKey = listDai[d].trim();
                        if (!senderMap.containsKey(daiKey)) {
                            senderMap.put(daiKey, DbSupport.getLotteryResultForRegion(date, daiKey, context));
                        }
                    }

                    for (int k = 0; k < soDanh.length(); k++) {
                        // soDanh1 = số đánh dạng chuỗi
                        String soDanh1 = soDanh.getString(k);

                        if (typeData.equals("daxien")) {
                            // ── Tính đá xiên ──────────────────────────────────────────────────
                            int group = -1; // nhóm -1 dùng cho đá xiên
                            // Example: a stake of 10 gives 720, then 2160 for three stations or
                            // 4320 for four.
                            double tienDanhChuaCK = applyPayoutRate(group, typeData, tien);

                            ArrayList<String> listXiens = new ArrayList<>();

                            if (listDai.length == 2) {
                                listXiens.add(listDai[0].trim() + "-" + listDai[1].trim());
                            }
                            if (listDai.length == 3) {
                                // 3 đài = tổ hợp 3 cặp
                                listXiens.add(listDai[0].trim() + "-" + listDai[1].trim());
                                listXiens.add(listDai[0].trim() + "-" + listDai[2].trim());
                                listXiens.add(listDai[1].trim() + "-" + listDai[2].trim());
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
                            if (RegionSchedule.containsCentralRegion(listDai[0].trim())) {
                                tienDanhCK = calcPlayMT(tien, tienDanhChuaCK, typeData, nodeSetting, listDai.length);
                                type1 = "MT";
                            }
                            // Miền Nam ghi đè nếu có
                            if (RegionSchedule.containsSouthRegion(listDai[0].trim())) {
                                tienDanhCK = calcPlayMN(tien, tienDanhChuaCK, typeData, nodeSetting, listDai.length);
                                type1 = "MN";
                            }
                            // Nếu không chuẩn hóa về nghìn thì chia 1000
                            if (!isPercentType(nodeSetting)) {
                                tienDanhCK = tienDanhCK / 1000;
                            }

                            // Tích lũy vào ketQuas
                            if (!ketQuas.has(type1)) ketQuas.put(type1, new JSONObject());
                            JSONObject miengObject = ketQuas.getJSONObject(type1);
                            if (!miengObject.has(type)) miengObject.put(type, new JSONObject());
                            JSONObject directionObject = miengObject.getJSONObject(type);
                            if (!directionObject.has(typeDataKey)) directionObject.put(typeDataKey, new JSONObject());
                            JSONObject nhom = directionObject.getJSONObject(typeDataKey);

                            nhom.put("tienDanhChuaCK", nhom.optDouble("tienDanhChuaCK", 0) + tienDanhChuaCK);
                            nhom.put("tienDanhCK", nhom.optDouble("tienDanhCK", 0) + tienDanhCK);

                            // Tính thưởng cho từng cặp xiên
                            double tienTong = 0;
                            for (int z = 0; z < listXiens.size(); z++) {
                                String dai1 = listXiens.get(z).split("-")[0].trim();
                                String dai2 = listXiens.get(z).split("-")[1].trim();

                                SmsRecord account1 = senderMap.get(dai1);
                                SmsRecord account2 = senderMap.get(dai2);
                                // buildXienResult trả về bản ghi có diemThuong = điểm thưởng của cặp
                                SmsRecord xienAccount = BonusCalculator.buildXienResult("", dai1, dai2, account1, account2, soDanh1, nodeSetting);
                                double diemThuong = xienAccount.getLong("diemThuong", 0L);

                                double tienThuong = 0;
                                // tienThuong chỉ có giá trị khi trúng
                                if (RegionSchedule.containsCentralRegion(listDai[0].trim())) {
                                    tienThuong = calcAnMT(tien, typeData, nodeSetting, diemThuong);
                                }
                                if (RegionSchedule.containsSouthRegion(listDai[0].trim())) {
                                    tienThuong = calcAnMN(tien, typeData, nodeSetting, diemThuong);
                                }

                                nhom.put("tienThuong", nhom.optDouble("tienThuong", 0) + tienThuong);
                                if (tienThuong > 0) {
                                    nhom.put("diemThuong", nhom.optDouble("diemThuong", 0) + diemThuong * tien);
                                }
                                tienTong += tienThuong;
                            }

                            // Tính kết quả cuối
                            double results = 0.0;
                            if (loai == 1) { // type=1 = nhận về bên mình
                                results += tienTong - tienDanhCK;
                            }
                            if (loai == 2) { // type=2 = chuyển đi
                                results += tienDanhCK - tienTong;
                            }
                            nhom.put("tienTong", nhom.optDouble("tienTong", 0) + results);
                            // totals holds one net per region label. It feeds the commission and
                            // debt step after the loop.
                            totals.put(type1, totals.optDouble(type1, 0) + results);
                        } else {
                            // ── Tính đề, lô, các loại bao ─────────────────────────────────────
                            for (int m = 0; m < listDai.length; m++) {
                                String type1 = "";
                                String dai1 = listDai[m].trim();

                                // Xác định nhóm ngay để apply đúng hệ số cược
                                int group = 2; // MB by default
                                if (RegionSchedule.containsSouthRegion(dai1)) group = 0;    // Nam
                                if (RegionSchedule.containsCentralRegion(dai1)) group = 1;  // Trung

                                // Tiền đánh chưa chiết khấu
                                double tienDanhChuaCK = applyPayoutRate(group, typeData, tien);
                                // diemThuong = số điểm thắng cho đài này
                                double diemThuong = calculateWinnings(typeData, soDanh1, senderMap.get(dai1), group, nodeSetting);

                                double tienThuong = 0;
                                double tienDanhCK = 0;

                                if (group == 2) { // MB
                                    tienDanhCK = calcPlayMB(tien, tienDanhChuaCK, typeData, nodeSetting);
                                    tienThuong = calcAnMB(tien, typeData, nodeSetting, diemThuong);
                                    type1 = "MB";
                                }
                                if (group == 1) { // MT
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
                                JSONObject directionObject = miengObject.getJSONObject(type);
                                if (!directionObject.has(typeDataKey)) directionObject.put(typeDataKey, new JSONObject());
                                JSONObject nhom = directionObject.getJSONObject(typeDataKey);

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
        int typeSms = nodeSetting.getInt("typeSms", 1);
        // Each region's net loses its HOI_LO rate when it is negative with typeSms 1 or positive
        // with typeSms 2: -2000 at 10 percent becomes -1800. The adjusted nets are summed into
        // tongTatCaTien.
        while (keys.hasNext()) {
            String key = keys.next();
            double tien1 = totals.optDouble(key, 0);
            double phanTramHoa = 0.0;
            // An unknown region label gets a rate of 0, and its net passes unchanged.
            switch (key) {
                case "MB": phanTramHoa = getCommissionRate(nodeSetting, 2); break;
                case "MN": phanTramHoa = getCommissionRate(nodeSetting, 0); break;
                case "MT": phanTramHoa = getCommissionRate(nodeSetting, 1); break;
            }
            Log.d("CongNoSupport", "tien1: " + tien1);
            if (nodeSetting.getString("kieuHoi").equals("HOI_LO")) {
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
        cngAccount.putDouble("phatsinh", tongTatCaTien);
        DbSupport.saveDebt(cngAccount);
        Log.d("CongNoSupport", "ketQuas: " + ketQuas);
        return ketQuas;
    }


    /**
     * Builds one group's block (1 received, 2 sent) from buildTotals. It has one header per user
     * with the user's net, a row per kind with a positive bet amount, the kind totals summed over
     * all users and the group totals. type is both buildTotals' sign rule and the header color.
     * Returns null when there are no messages or the group's commission total is exactly 0.
     */
    private static View buildTotalView(LayoutInflater inflater, int type, ArrayList<SmsRecord> smsRecords, int region, String date, String selectedDai) {
        View layout = inflater.inflate(R.layout.view_tonghop_all, null, false);
        LinearLayout layoutUser = layout.findViewById(R.id.layoutUser);
        LinearLayout layoutKetQua = layout.findViewById(R.id.layoutKetQua);

        TextView tvTitle = layout.findViewById(R.id.tvTitle);
        TextView tvTong = layout.findViewById(R.id.tvTong);
        TextView tvTienDanhCKTong = layout.findViewById(R.id.tvTienDanhCKTongAll);
        TextView tvTienDanhChuaCKTong = layout.findViewById(R.id.tvTienDanhChuaCKTongAll);
        TextView tvTongTienTraThuong = layout.findViewById(R.id.tvTongTienTraThuongAll);
        TextView tvTongDiemTraThuong = layout.findViewById(R.id.tvTongDiemTraThuongAll);

        // Only group 2 changes the titles; group 1 keeps the layout's texts.
        if (type == 2) {
            tvTitle.setText("II. CHUYỂN ĐI");
            tvTong.setText("TỔNG CHUYỂN ĐI");
        }
        if (smsRecords.size() == 0) {
            return null;
        }

        JSONObject totalSummary = buildTotals(smsRecords, region, selectedDai, date, type);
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



                    if (svtienDanhChuaCK > 0) {
                        View viewItemTong = buildTypeRow(inflater, k, svtienDanhChuaCK, svtienDanhCK, svdiemThuong, svtienThuong);
                        layoutTong.addView(viewItemTong);
                    }

                    // totalTong sums each kind over all users, including kinds whose user rows
                    // were hidden. Its rows are drawn after the user blocks.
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

                double tienTQ = subJSON.optDouble("tienDanhChuaCK", 0.00);
                double tienTQCK = subJSON.optDouble("tienDanhCK", 0.00);
                double eDiemThuong = subJSON.optDouble("diemThuong", 0.00);
                double eTienThuongk = subJSON.optDouble("tienThuong", 0.00);
                double tongTong = subJSON.optDouble("tienTong", 0.00);

                itemTienDanhChuaCKTong.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tienTQ), ""));
                itemTienDanhCKTong.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tienTQCK), ""));
                itemTongDiemTraThuong.setText(MoneyFormatter.formatMoneyWithSuffix(eDiemThuong, ""));
                itemTongTienTraThuong.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(eTienThuongk), ""));




                // The header shows the net after both commission steps, and its label and color
                // come from the net's sign.
                setAmountText(tvTitleTong, tongTong, subJSON.optString("name", ""), subJSON.optString("phoneNumber", ""));
                // TÍNH TỔNG CẢ TẤT CẢ
                tienDanhChuaCK += tienTQ;
                tienDanhCK += tienTQCK;
                tongDiemTraThuong += eDiemThuong;
                tongTienTraThuong += eTienThuongk;


                // This adds into the shared static total, so the figure depends on every builder
                // that ran since createSummaryView last reset it; calling this outside that flow
                // carries stale amounts.
                soTienChuaXuLy += tongTong;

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
        tvTienDanhChuaCKTong.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tienDanhChuaCK), ""));
        tvTienDanhCKTong.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tienDanhCK), ""));
        tvTongDiemTraThuong.setText(MoneyFormatter.formatMoneyWithSuffix(tongDiemTraThuong, ""));
        tvTongTienTraThuong.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tongTienTraThuong), ""));

        // The commission total decides whether the block is shown, after the shared total has
        // already been increased.
        if (tienDanhCK == 0) return null;

        return layout;
    }

    //TỔNG HỢP NGÀY HÔM NAY
    public static View buildSummary(Context context, String date, String uid, String phanMien) {

        // The shared total is cleared here and filled by buildRegionView for groups 1 and 2 before
        // the title prints it.
        soTienChuaXuLy = 0.00;

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_tonghop, null, false);
        LinearLayout layout = view.findViewById(R.id.layout);
        TextView tvTong = view.findViewById(R.id.tvTong);
        // Group 1 is built before group 2, and a group with no messages returns null and adds
        // nothing.
        View viewTraCuu = buildRegionView(inflater, 1, DbSupport.getProcessedMessagesByDate(date, uid, 1), date);
        if (viewTraCuu != null) layout.addView(viewTraCuu);
        View viewChuyenDi = buildRegionView(inflater, 2, DbSupport.getProcessedMessagesByDate(date, uid, 2), date);
        if (viewChuyenDi != null) layout.addView(viewChuyenDi);
        setTotalTitle(tvTong, "TỔNG CỘNG MÌNH", soTienChuaXuLy);
        if (layout.getChildCount() == 0) {
            view = inflater.inflate(R.layout.view_nodata, null, false);
            TextView tv = view.findViewById(R.id.viewNodata);
            tv.setText("Hiện chưa có dữ liệu tin nhắn của ngày hôm nay!");
        }

        return view;
    }

    // HIỂN THỊ COMMON CHO TỔNG HỢP NGÀY HÔM NAY
    private static View buildRegionView(LayoutInflater inflater, int type, ArrayList<SmsRecord> smsRecords, String date) {
        // No messages means no block. Otherwise the messages are grouped by uid, and each user
        // gets one block with a row per region.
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
            String uid = smsRecords.get(i).getString("uid", "");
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
                double tongTienThuong = 0.00;
                SmsRecord contact = DbSupport.getContactById(uid);

                // buildSummaryJson replaces senderMap and returns this user's region sums for the
                // group; type sets the sign of tienTong.
                JSONObject totalSummary = buildSummaryJson(type, smsRes, contact, date);

                tvTitleUser.setBackgroundColor((type == 2) ? Color.parseColor("#35A3FC") : Color.parseColor("#E8E9EB"));
                Iterator<String> iterator2 = totalSummary.keys();

                while (iterator2.hasNext()) {
                    String sPhanMien = iterator2.next();
                    // The "tong" key is the overall net, not a region, so it is left out of the
                    // rows.
                    if (sPhanMien.equals("tong")) continue;

                    JSONObject subJSON = totalSummary.getJSONObject(sPhanMien);

                    Iterator<String> subIterator = subJSON.keys();

                    double tienDanhChuaCK = 0.00;
                    double tienDanhCK = 0.00;
                    double tienThuong = 0.00;
                    double tienTong = 0.00;

                    while (subIterator.hasNext()) {
                        String sType = subIterator.next();
                        JSONObject eValTypeJSON = subJSON.getJSONObject(sType);
                        tienDanhChuaCK += eValTypeJSON.optDouble("tienDanhChuaCK", 0.00);
                        tienDanhCK += eValTypeJSON.optDouble("tienDanhCK", 0.00);
                        tienThuong += eValTypeJSON.optDouble("tienThuong", 0.00);
                        tienTong += eValTypeJSON.optDouble("tienTong", 0.00);
                    }

                    String sMien = sPhanMien;
                    double hoiLo = 0.00;
                    // Region labels get a display name and the HOI_LO rate of their region. Any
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
                    String kieuHoi = contact.getString("kieuHoi");


                    // HOI_LO: for group 1 a positive net loses hoiLo percent, and for group 2 a
                    // negative one does. Example: 2000 at 7 percent gives tienHoi 140 and leaves
                    // 1860.
                    if (kieuHoi.equals("HOI_LO") && ((tienTong > 0 && type == 1) || (tienTong < 0 && type == 2))) {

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
                    tvChuaCk.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tienDanhChuaCK), ""));
                    tvSauCk.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tienDanhCK), ""));
                    tvThuong.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tienThuong), ""));
                    tvHoi.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tienHoi), ""));
                    // The remaining amount is passed negated to the formatter, so a net of 1860 is
                    // formatted as -1860. The shared total below adds the value without negation.
                    tvConLai.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tienTong * -1), ""));

                    layoutUserType.addView(viewTypeMien);
                    tienDanhChuaCKTongAll += tienDanhChuaCK;
                    tienDanhCKTongAll += tienDanhCK;

                    tongTienThuong += tienThuong;
                    tongTienHoi += tienHoi;
                    tongTienConLai += tienTong;
                }

                tvTienDanhChuaCKTong.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tienDanhChuaCKTongAll), ""));
                tvTienDanhCKTong.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tienDanhCKTongAll), ""));
                tvTongTienHoi.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tongTienHoi), ""));
                tvTongTienConLai.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tongTienConLai * (-1)), ""));
                tvTongTienTraThuong.setText(MoneyFormatter.formatMoneyWithSuffix(MoneyUtil.roundSafe(tongTienThuong), ""));

                // The user's remaining net is added to the shared total that buildSummary(Context,
                // ...) prints.
                soTienChuaXuLy += tongTienConLai;



                // The header's label and color follow the sign of the remaining net.
                setRecordText(tvTitleUser, tongTienConLai, contact);
                layoutUser.addView(viewUser);

            } catch (Exception e) {
                // Any failure, such as a missing contact, skips that user's block, and the other
                // users are still built.
                e.printStackTrace();
            }

        }

        return layout;
    }




}
