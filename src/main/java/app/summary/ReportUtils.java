package app.summary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import app.model.SmsRecord;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers that turn a bet amount into "play" and "winnings" figures for each bet type.
 * Settings keys end in MB, in MT, or have no suffix, depending on which method is called.
 */
public class ReportUtils {
  private static double soTienChuaXuLy;
  private static String typeCal = "nhan_ve";
  private static JSONArray senderArray = new JSONArray();

  static JSONObject jsonData = new JSONObject();
  private static ArrayList<SmsRecord> smsRecordList = new ArrayList<>();
  private static HashMap<String, Boolean> senderChecked = new HashMap<>();


  private static HashMap<String, SmsRecord> senderMap = new HashMap<>();


  // Known bet types come first in a fixed order, followed by all other keys.
  public static ArrayList<String> orderedKeys(JSONObject jsonObject) {
    Iterator<String> keys = jsonObject.keys();
    ArrayList<String> keyList = new ArrayList<>();
    // Each known key is added only if present, so an empty object yields an empty list.
    if (jsonObject.has("dauduoi")) keyList.add("dauduoi");
    if (jsonObject.has("baolo")) keyList.add("baolo");
    if (jsonObject.has("dathang")) keyList.add("dathang");
    if (jsonObject.has("daxien")) keyList.add("daxien");
    if (jsonObject.has("xiuchu")) keyList.add("xiuchu");
    if (jsonObject.has("baolo3")) keyList.add("baolo3");
    if (jsonObject.has("duoi4")) keyList.add("duoi4");
    if (jsonObject.has("baolo4")) keyList.add("baolo4");
    // The second pass skips the eight known keys so none of them is added twice. The remaining
    // keys follow the JSONObject's own iteration order.
    while (keys.hasNext()) {
      String key = keys.next();
      if (!key.equals("dauduoi") && !key.equals("baolo") && !key.equals("dathang") && !key.equals("daxien") && !key.equals("xiuchu") &&
        !key.equals("baolo3") && !key.equals("duoi4") && !key.equals("baolo4"))
        keyList.add(key);
    }
    return keyList;
  }

  /**
   * gH 1 and 2 select the MT and MB rates. Any other value keeps the MN rate. The strings 10, 5
   * and 7 are passed to getString as fallbacks.
   */
  public static double getCommissionRate(SmsRecord sr, int gH) {
    double comm = MoneyUtil.parseNumber(sr.getString("phanTramHoiMN", "10"));
    if (gH == 1) comm = MoneyUtil.parseNumber(sr.getString("phanTramHoiMT", "5"));
    if (gH == 2) comm = MoneyUtil.parseNumber(sr.getString("phanTramHoiMB", "7"));
    return comm;
  }

  /**
   * This reads the TN variant of each region's rate, using the same gH selection as
   * getCommissionRate. All three fallbacks are 5.
   */
  public static double getTnCommissionRate(SmsRecord sr, int gH) {
    double tnComm = MoneyUtil.parseNumber(sr.getString("phanTramHoiMNTN", "5"));
    if (gH == 1) tnComm = MoneyUtil.parseNumber(sr.getString("phanTramHoiMTTN", "5"));
    if (gH == 2) tnComm = MoneyUtil.parseNumber(sr.getString("phanTramHoiMBTN", "5"));
    return tnComm;
  }

  public static double applyPayoutRate(int keyGroup, String key, double val) {
    if (key.equals("dathang")) {
      // keyGroup 2 takes the higher rate. A val of 10 on dathang gives 10 * 27 * 2 = 540 for group
      // 2 and 360 for any other group.
      if (keyGroup == 2) return val * 27 * 2;
      return val * 18 * 2;
    }
    if (key.equals("daxien")) return val * 36 * 2;
    if (key.equals("baylo")) return val * 7;
    if (key.equals("baylo3")) return val * 7;
    if (key.equals("tamlo")) return val * 8;
    if (key.equals("baolo")) return val * (keyGroup == 2 ? 27 : 18);
    if (key.equals("baolo3")) return val * (keyGroup == 2 ? 23 : 17);
    if (key.equals("baolo4")) return val * (keyGroup == 2 ? 20 : 16);
    // xiuchudau and dau are scaled only for keyGroup 2. For other groups they fall to the final
    // return and come back unscaled.
    if (key.equals("xiuchudau") && keyGroup == 2) return val * 3;
    if (key.equals("dau") && keyGroup == 2) return val * 4;
    // Any key not matched above is returned as is.
    return val;
  }

  /**
   * The MB version has no daxien case and uses tamlo where the other regions use baylo. Those keys
   * fall through to the default return here.
   */
  public static double calcPlayMB(double val, double soTien, String key, SmsRecord sr) {
    switch (key) {
      case "dathang":
        // In percent mode the result depends only on soTien. With soTien 50000 and a percentage of
        // 1, it returns 500 and ignores val. Otherwise val is scaled by a fixed factor (2 here)
        // and a per-record multiplier.
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("daThangDanhPhanTramMB", "1")) / 100);
        return val * 2 * sr.getLong("daThangDanhMB", 1);
      case "xiuchu":
      case "xiuchudau":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("xiuChu3DDanhPhanTramMB", "1")) / 100);
        // Under MB, xiuchu and xiuchudau carry a factor of 3 but xiuchuduoi does not, even though
        // all three read the same multiplier.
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
        // Under MB, dau carries a factor of 4 but duoi does not, even though both read the same
        // dau2D settings.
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
    // An unmatched key returns soTien unchanged, so the input amount passes straight through.
    return soTien;
  }

  /**
   * This mirrors calcPlayMT but reads the unsuffixed settings keys.
   */
  public static double calcPlayMN(double val, double soTien, String key, SmsRecord sr, int gH) {
    switch (key) {
      case "dathang":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("daThangDanhPhanTram", "1")) / 100);
        return val * 2 * sr.getLong("daThangDanh", 1);
      case "daxien":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("daXienDanhPhanTram", "1")) / 100);
        // The gH values 3 and 4 scale val by 3 or 6 before the common factor of 4. For example,
        // val 10 with gH 4 and multiplier 1 gives 10 * 6 * 4 = 240. Percent mode returns before
        // this, so the scaling never applies there.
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

  public static double calcPlayMT(double val, double soTien, String key, SmsRecord sr, int gH) {
    switch (key) {
      case "dathang":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("daThangDanhPhanTramMT", "1")) / 100);
        return val * 2 * sr.getLong("daThangDanhMT", 1);
      case "daxien":
        if (isPercentType(sr)) return soTien * (MoneyUtil.parseNumber(sr.getString("daXienDanhPhanTramMT", "1")) / 100);
        // This is the same gH scaling as calcPlayMN, but it reads the MT-suffixed multiplier.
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
   * The MB version has no daxien case and reads bayLo2DAnMB under the key tamlo rather than baylo.
   */
  public static double calcAnMB(double val, String key, SmsRecord sr, double soTien) {
    switch (key) {
      case "dathang":
        // Winnings are soTien times val times the configured rate. For example, soTien 2, val 1000
        // and rate 70 give 140000.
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
    // An unmatched key adds nothing to winnings.
    return 0;
  }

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

  public static boolean isPercentType(SmsRecord sr) {
    // Only the exact string TYPE_PHANTRAM selects percent mode. Any other value makes the calcPlay
    // methods use their multiplier formulas instead.
    return sr.getValue("kieuTinhTien").equals("TYPE_PHANTRAM");
  }

}
