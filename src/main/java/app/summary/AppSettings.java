/*
 * Static helpers for stored settings, number formatting for input fields, bet-type label tables
 * and device identity. Setters and getters pair up on string keys given to PrefStore, and each
 * getter passes its own fallback for a key never written. The expiry value is stored as yyyy-MM-dd
 * and reformatted both for display and for a day count. The digit formatters feed the TextWatcher
 * factories, which rewrite an EditText after each edit and put the caret back at the same distance
 * from the end. Several label methods branch on whether an SmsRecord's "nguon" field equals
 * NGUON_SMS.
 */
package app.summary;

import android.content.Context;
import android.os.AsyncTask;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.torvelia.lua24htrungnam.ThemKhachHangActivity;

import device.ImeiProvider;
import app.ui.StringListener;
import app.model.SmsRecord;
import app.prefs.PrefStore;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class AppSettings {
    /**
     * The value is stored unchecked, but getHsdDisplayDate and getDaysUntilExpiry parse it as
     * yyyy-MM-dd. Any other shape makes them fall back to "" and 10.
     */
    public static void setHsd(String hsd, Context context) {
        PrefStore.put("SETTING_HSD", hsd, context);
    }
    public static void setPassCap1(String passCap1, Context context) {
        PrefStore.put("SETTING_PASS_CAP1", passCap1, context);
    }

    public static void setEnable05 (boolean enable05, Context context) {
        PrefStore.put("enable05", enable05, context);
    }

    public static void setEnableDa (boolean enableDa, Context context) {
        PrefStore.put("enableDa", enableDa, context);
    }

    public static void setEnableTrungTin (boolean bloEnableTrungTin, Context context) {
        PrefStore.put("enableTrungTin", bloEnableTrungTin, context);
    }

    /**
     * Stored as an int under SETTING_ENABLE. getEnableSetting returns -1 when this was never
     * called, so callers can tell "unset" apart from any value written here.
     */
    public static void setEnable(int enable, Context context) {
        PrefStore.put("SETTING_ENABLE", enable, context);
    }
    public static void setPassCap2(String passCap2, Context context) {
        PrefStore.put("SETTING_PASS_CAP2", passCap2, context);
    }

    public static void setSavePass(Context context, boolean savePass) {
        PrefStore.put("SAVE_PASS", savePass, context);
    }

    public static void setTypeCatSms(int typeCatSms, Context context) {
        PrefStore.put("TYPE_CATSMS", typeCatSms, context);
    }

    public static void setAutoCat(Context context, boolean isAutoCat) {
        PrefStore.put("isAutoCat", isAutoCat, context);
    }

    /**
     * Returns false until setAutoCat has stored a value.
     */
    public static boolean isAutoCat(Context context) {
        return PrefStore.getBoolean("isAutoCat", context, false); 
    }

    public static void setTypeDuyetTin(int typeDuyetTin, Context context) {
        PrefStore.put("TYPE_DUYETTIN", typeDuyetTin, context);
    }

    public static void setUidDuyetTin(String uidDuyetTin, Context context) {
        PrefStore.put("UID_DUYETTIN", uidDuyetTin, context);
    }

    /**
     * -1 is the fallback for a key that was never written.
     */
    public static int getEnableSetting(Context context) {
        int enable = PrefStore.getInt("SETTING_ENABLE", context, -1); 
        return enable;
    }

    public static boolean isEnable05(Context context)
    {
        return PrefStore.getBoolean("enable05", context, false); 
    }

    public static boolean isEnableDa(Context context)
    {
        return PrefStore.getBoolean("enableDa", context, false); 
    }

    /**
     * Returns true whatever the context or stored values; the context is not read.
     */
    public static boolean isAlwaysEnabledA(Context context) {
        return true;
    }

    /**
     * Like isAlwaysEnabledA, this ignores both the context and stored settings.
     */
    public static boolean isAlwaysEnabledB(Context context) {
        return true;
    }

    public static boolean isEnableTrungTin(Context context)
    {
        return PrefStore.getBoolean("enableTrungTin", context, false); 
    }

    /**
     * The fallback is 1 when TYPE_DUYETTIN was never stored.
     */
    public static int getTypeDuyetTin(Context context) {
        return PrefStore.getInt("TYPE_DUYETTIN", context, 1); // Trả về int
    }

   

    public static boolean isSavePass(Context context) {
        return PrefStore.getBoolean("SAVE_PASS", context, false); // Trả về boolean
    }

    /**
     * The fallback is 2, which isOverSmsLimit treats as a 320-character limit.
     */
    public static int getTypeCatSms(Context context) {
        return PrefStore.getInt("TYPE_CATSMS", context, 2); // Trả về int
    }

    /**
     * Reads the stored yyyy-MM-dd text and rewrites it as dd/MM/yyyy. The empty fallback cannot be
     * parsed, so an unset expiry yields "" rather than an exception.
     */
    public static String getHsdDisplayDate(Context context) {
        String sqlDate = PrefStore.getString("SETTING_HSD", context, ""); // yyyy-MM-dd
        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            // parse throws ParseException on empty or malformed text; the catch turns that into
            // "".
            date = originalFormat.parse(sqlDate);
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }

        SimpleDateFormat targetFormat = new SimpleDateFormat("dd/MM/yyyy");
        return targetFormat.format(date); // dd/MM/yyyy
    }

    public static String getUidDuyetTin(Context context) {
        return PrefStore.getString("UID_DUYETTIN", context, ""); // Trả về String, mặc định là ""
    }

    public static String getPassCap1(Context context) {
        return PrefStore.getString("SETTING_PASS_CAP1", context, ""); // Trả về String, mặc định là ""
    }

    public static String getPassCap2(Context context) {
        return PrefStore.getString("SETTING_PASS_CAP2", context, ""); // Trả về String, mặc định là ""
    }

    public static boolean isBatBuoGiaTri(Context context) {
        return PrefStore.getBoolean("isBatBuoGiaTriTien", context, false);
    }

    public static void setBatBuoGiaTri(Context context, boolean batBuoGiaTri) {
         PrefStore.put("isBatBuoGiaTriTien", batBuoGiaTri, context);
    }

    /**
     * Works from the display string, not the stored one. It returns 10 both when no expiry is
     * stored and when parsing fails, so a missing date reads as ten days left.
     */
    public static int getDaysUntilExpiry(Context context) {
        String hsdString = getHsdDisplayDate(context);
        if (hsdString.isEmpty()) {
            return 10; 
        }

        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Calendar expiryCal = Calendar.getInstance();
            // The parsed expiry is midnight at the start of its day, while today keeps the current
            // time of day. The division truncates toward zero: at noon the day before expiry the
            // difference is +12 h, giving 0; at noon on the expiry day it is -12 h, also 0; a day
            // later it is -36 h, giving -1.
            expiryCal.setTime(dateFormat.parse(hsdString));

            Calendar today = Calendar.getInstance();
            long diff = expiryCal.getTimeInMillis() - today.getTimeInMillis();
            // 1000*60*60*24 = 86,400,000 fits in an int, so the product does not overflow before
            // the long division.
            return (int) (diff / (1000 * 60 * 60 * 24));
        } catch (Exception e) {
            e.printStackTrace();
            return 10; 
        }
    }

    /**
     * "+84" is turned into "0" before the non-digits are stripped; the reverse order would leave a
     * leading "84". For example, "+84 12-34" becomes "0 12-34" and then "01234". replace acts on
     * every occurrence, not only a prefix.
     */
    public static String normalizePhone(String input) {
        if (input == null) return "";
        return input.replace("+84", "0").replaceAll("\\D", "").trim();
    }

    /**
     * Keeps only ASCII 0-9. A null argument throws NullPointerException from toString.
     */
    public static String digitsOnly(CharSequence s) {
        return s.toString().replaceAll("[^0-9]", "");
    }

    /**
     * Builds the result from the rightmost character leftward and inserts "." after every third
     * character. For example, "1234567" becomes "1.234.567" and "123" stays "123". It groups any
     * characters, not only digits.
     */
    public static String formatThousands(CharSequence s) {
        if (s == null) return "";
        String result = "";
        int count = 0;

        try {
            for (int i = s.length() - 1; i >= 0; i--) {
                result = s.charAt(i) + result;
                count++;
                // The i > 0 test stops a separator before the first character, so "123456" gives
                // "123.456" and not ".123.456".
                if (count == 3 && i > 0) {
                    result = "." + result;
                    count = 0;
                }
            }
        } catch (Exception e) {
            return s.toString();
        }
        return result;
    }

    /**
     * The rightmost group has two characters and is split off with ","; after that the groups have
     * three characters and use ".". Trace for "1234567": after "67", i=5 gives ",67" and switches
     * to size 3; after "345", i=2 gives ".345,67"; finally "12.345,67".
     */
    public static String formatGroupedDigits(CharSequence s) {
        if (s == null) return "";
        String result = "";
        int count = 0;
        int groupSize = 2;
        String separator = ",";

        try {
            for (int i = s.length() - 1; i >= 0; i--) {
                result = s.charAt(i) + result;
                count++;
                if (count == groupSize && i > 0) {
                    result = separator + result;
                    count = 0;
                    groupSize = 3;
                    separator = ".";
                }
            }
        } catch (Exception e) {
            return s.toString();
        }
        return result;
    }

    /**
     * Empty input gives the suffix alone. Otherwise the non-digits are stripped before grouping,
     * so any old separators are removed and text that was already formatted is regrouped cleanly
     * on each pass.
     */
    public static String formatWithSuffix(String s, String suffix) {
        if (s == null || s.isEmpty()) return suffix;
        return formatThousands(digitsOnly(s)) + suffix;
    }

    public static String formatVnd(String s) {
        if (s == null || s.isEmpty()) return " đ";
        return formatThousands(digitsOnly(s)) + " ₫";
    }

    /**
     * Uses the two-then-three grouping of formatGroupedDigits rather than plain thousands.
     */
    public static String formatTimes(String s) {
        if (s == null || s.isEmpty()) return " lần";
        return formatGroupedDigits(digitsOnly(s)) + " lần";
    }

    public static String formatPercent(String s) {
        if (s == null || s.isEmpty()) return " %";
        return formatGroupedDigits(digitsOnly(s)) + " %";
    }

    /**
     * Unlike the other wrappers, empty input returns "", so a cleared field stays empty instead of
     * showing a suffix.
     */
    public static String formatCount(String s) {
        if (s == null || s.isEmpty()) return "";
        return formatThousands(digitsOnly(s)) + " n";
    }

    /**
     * The returned watcher reformats the whole field after every edit with formatWithSuffix,
     * keeping the caret in the same place relative to the end of the text.
     */
    public static TextWatcher createPriceWatcher(final EditText editText, final String suffix) {
        return new TextWatcher() {
            private int lastFromEndPosition = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The caret's distance from the end is saved before the edit. Separators are only
                // added to the left of the suffix, so this distance keeps the caret at the same
                // spot. For example, "1.000 ₫" has length 7; with the caret before " ₫" (position
                // 5) the distance is 2. Typing "0" gives "10.000 ₫" of length 8, and the caret
                // goes to 6, again just before " ₫".
                lastFromEndPosition = editText.getText().toString().length() - editText.getSelectionEnd();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // setText fires the registered watchers again. Removing this watcher first
                    // stops afterTextChanged from calling itself without end, and the watcher is
                    // added back right after the rewrite.
                    editText.removeTextChangedListener(this);
                    String result = formatWithSuffix(s.toString(), suffix);
                    editText.setText(result);
                    editText.addTextChangedListener(this);

                    int newPos = result.length() - lastFromEndPosition;
                    // The distance can exceed the new length when formatting shrinks the text, so
                    // the position is clamped at 0. Any exception from setSelection is swallowed
                    // by the catch.
                    if (newPos < 0) newPos = 0;
                    editText.setSelection(newPos);
                } catch (Exception ignored) {}
            }
        };
    }

    /**
     * Same caret-preserving rewrite as createPriceWatcher, but uses formatTimes with its fixed "
     * lần" suffix.
     */
    public static TextWatcher createTimesWatcher(final EditText editText) {
        return new TextWatcher() {
            private int lastFromEndPosition = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastFromEndPosition = editText.getText().toString().length() - editText.getSelectionEnd();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    editText.removeTextChangedListener(this);
                    String result = formatTimes(s.toString());
                    editText.setText(result);
                    editText.addTextChangedListener(this);

                    int newPos = result.length() - lastFromEndPosition;
                    if (newPos < 0) newPos = 0;
                    editText.setSelection(newPos);
                } catch (Exception ignored) {}
            }
        };
    }

    /**
     * ThemKhachHangActivity.priceType is read on every edit. A change of type therefore switches
     * between percent and currency formatting on the next keystroke.
     */
    public static TextWatcher createTypeAwareWatcher(final EditText editText) {
        return new TextWatcher() {
            private int lastFromEndPosition = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastFromEndPosition = editText.getText().toString().length() - editText.getSelectionEnd();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    editText.removeTextChangedListener(this);
                    String result = ThemKhachHangActivity.priceType.equals("TYPE_PHANTRAM")
                            ? formatPercent(s.toString())
                            : formatVnd(s.toString());
                    editText.setText(result);
                    editText.addTextChangedListener(this);

                    int newPos = result.length() - lastFromEndPosition;
                    if (newPos < 0) newPos = 0;
                    editText.setSelection(newPos);
                } catch (Exception ignored) {}
            }
        };
    }

    /**
     * Because formatCount returns "" for empty input, deleting every digit leaves the field empty
     * rather than showing " n".
     */
    public static TextWatcher createCountWatcher(final EditText editText) {
        return new TextWatcher() {
            private int lastFromEndPosition = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastFromEndPosition = editText.getText().toString().length() - editText.getSelectionEnd();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    editText.removeTextChangedListener(this);
                    String result = formatCount(s.toString());
                    editText.setText(result);
                    editText.addTextChangedListener(this);

                    int newPos = result.length() - lastFromEndPosition;
                    if (newPos < 0) newPos = 0;
                    editText.setSelection(newPos);
                } catch (Exception ignored) {}
            }
        };
    }

    /**
     * Returns element 0 as text, or "" if the array is empty or the string is not a JSON array.
     * optString converts non-string elements to their text form.
     */
    public static String getFirstJsonElement(String jsonString) {
        try {
            // Bước 1: Chuyển chuỗi JSON thành mảng JSON
            JSONArray jsonArray = new JSONArray(jsonString);

            // Bước 2: Lấy phần tử đầu tiên (index = 0)
            return jsonArray.optString(0, "");
        } catch (Exception e) {
            e.printStackTrace();
            return ""; // Lỗi, trả về ""
        }
    }

    /**
     * Joins the elements with separator between them, for example ["a","b"] with ", " gives "a,
     * b". On a JSONException the input string is returned unchanged.
     */
    public static String joinJsonArray(String jsonString, String separator) {
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            String result = "";
            for (int i = 0; i < jsonArray.length(); i++) {
                if (i == 0) {
                    result += jsonArray.getString(i);
                } else {
                    result += separator + jsonArray.getString(i);
                }
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return jsonString; // Trả về chuỗi gốc nếu lỗi
        }
    }

    // Đọc toàn bộ file trong assets thành chuỗi UTF-8, trả về null nếu lỗi
    public static String readAssetFile(Context context, String fileName) {
        // Returns the asset decoded as UTF-8, or null on any IOException, so callers must check
        // for null.
        try {
            InputStream stream = context.getAssets().open(fileName);
            byte[] buffer = new byte[stream.available()];
            stream.read(buffer);
            stream.close();
            return new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Splits on commas and keeps only the digits of each piece, for example "10k, 20k" gives
     * "10,20". A comma is added only after a non-empty result: "x,5" gives "5", but "5,x" gives
     * "5,". Null input throws.
     */
    public static String formatPriceList(String input) {
        String[] parts = input.split(",");
        String result = "";

        for (int i = 0; i < parts.length; i++) {
            if (result.isEmpty() == false) {
                result += ",";
            }

            String numericOnly = parts[i].replaceAll("[\\D]", "").trim();
            result += numericOnly;
        }

        Log.d("getPrice", input + "-> " + result);
        return result;
    }

    /**
     * For example, "x12" gives "12" and "abc" gives defaultValue. Null input throws
     * NullPointerException.
     */
    public static String digitsOrDefault(String input, String defaultValue) {
        String digits = input.replaceAll("[\\D]", "").trim();
        return digits.isEmpty() ? defaultValue : digits;
    }

    public static void setDcDauDuoi(Context context, boolean dcDauDuoi) {
        PrefStore.put("dcIsDauDuoi", dcDauDuoi, context);
    }

    public static void setBDuoi(Context context, boolean bDuoi) {
        PrefStore.put("bIsDuoi", bDuoi, context);
    }

    public static void setCDuoi(Context context, boolean cDuoi) {
        PrefStore.put("cIsDuoi", cDuoi, context);
    }

    /**
     * The dcIsDauDuoi, bIsDuoi and cIsDuoi flags each read false until their setters are called.
     */
    public static boolean isDcDauDuoi(Context context) {
        return PrefStore.getBoolean("dcIsDauDuoi", context, false);
    }

    public static boolean isBDuoi(Context context) {
        return PrefStore.getBoolean("bIsDuoi", context, false);
    }

    public static boolean isCDuoi(Context context) {
        return PrefStore.getBoolean("cIsDuoi", context, false);
    }

    /**
     * Only records whose "nguon" is NGUON_SMS are limited. TYPE_CATSMS 1, 2 and 3 allow 160, 320
     * and 480 chars; an unset value counts as 2, and any other value means no limit. Length is
     * counted in Java chars.
     */
    public static boolean isOverSmsLimit(Context context, String requester, SmsRecord smsRecord) {
        String source = smsRecord.getString("nguon", "");
        if (!source.equals("NGUON_SMS")) {
           return false;
        }

        switch (AppSettings.getTypeCatSms(context)) {
            case 1: return requester.length() > 160;
            case 2: return requester.length() > 320;
            case 3: return requester.length() > 480;
        }

        return false;
    }

    /**
     * The nine listed "keo" variants map to "Kéo", "den" maps to "Đến", and anything else maps to
     * "". Like every switch on a String here, a null type throws NullPointerException.
     */
    public static String getKeoName(String type) {
        switch (type) {
            case "keole":
            case "keolele":
            case "keochan":
            case "keolechan":
            case "keochanle":
            case "keochanchan":
            case "keokep":
            case "keogiap":
            case "keokhonggiap":
                return "Kéo";
            case "den":
                return "Đến";
            default:
                return "";
        }
    }

    /**
     * A base code shares one label with its "dao" and digit-count variants, for example baolo,
     * baolodao3 and baolo4 all give "Bao". Unknown codes give "".
     */
    public static String getBetLabel(String type) {
        switch (type) {
            case "dauduoi":
            case "dauduoidao":
                return "Đầu Đuôi";
            case "dau":
            case "daudao":
                return "Đầu";
            case "duoi":
            case "duoidao":
            case "duoi4":
            case "duoidao4":
                return "Đuôi";
            case "xiuchu":
            case "xiuchudao":
                return "Xỉu Chủ";
            case "xiuchuduoi":
            case "xiuchuduoidao":
                return "XC Đuôi";
            case "xiuchudau":
            case "xiuchudaudao":
                return "XC Đầu";
            case "baolo":
            case "baolodao":
            case "baolo4":
            case "baolo3":
            case "baolodao3":
            case "baolodao4":
                return "Bao";
            case "baylo":
            case "baylodao":
            case "baylo3":
            case "baylo3dao":
                return "7 Lô";
            case "tamlo":
            case "tamlodao":
                return "8 Lô";
            case "daxien":
                return "Đá Xiên";
            case "dathang":
                return "Đá";
            default:
                return "";
        }
    }

    /**
     * Unlike the other lookups, an unknown code is returned unchanged, so "duoi4" gives "duoi4".
     * These codes differ from getCodeSlug, for example "dui" against "duoi" and "b7lo" against
     * "7l".
     */
    public static String getShortCode(String type) {
        switch (type) {
            case "dauduoi":
                return "dd";
            case "dau":
                return "dau";
            case "duoi":
                return "dui";
            case "xiuchu":
                return "xc";
            case "xiuchuduoi":
                return "xcdui";
            case "xiuchudau":
                return "xcdau";
            case "baolo":
            case "baolo3":
            case "baolo4":
                return "bao";
            case "baylo":
            case "baylo3":
                return "b7lo";
            case "daxien":
                return "dax";
            case "dathang":
                return "dat";
            default:
                return type;
        }
    }


    /**
     * Non-SMS records take the accented labels of getBetLabelSms. SMS records take plain ASCII
     * labels for the eight listed codes only, so a code such as "dau" gives "" for an SMS record.
     */
    public static String getSmsLabel(String shortCode, SmsRecord smsRecord) {
        String source = smsRecord.getString("nguon", "");
        if (!source.equals("NGUON_SMS")) {
            return getBetLabelSms(shortCode);
        }

        switch (shortCode) {
            case "dauduoi":
                return "Dau Duoi";
            case "duoi4":
                return "Duoi 4S";
            case "xiuchu":
                return "Xiu Chu";
            case "baolo":
                return "Bao 2S";
            case "baolo3":
                return "Bao 3S";
            case "baolo4":
                return "Bao 4S";
            case "daxien":
                return "Da Xien";
            case "dathang":
                return "Da Thang";
            default:
                return "";
        }
    }

    // Hàm phụ trợ để hiển thị nhãn đẹp hơn
    public static String getBetLabelSms(String shortCode) {
        switch (shortCode) {
            case "dauduoi": return "Đầu Đuôi";
            case "dau": return "Đầu";
            case "duoi": return "Đuôi";
            case "xiuchu": return "Xỉu Chủ";
            case "xiuchuduoi": return "Xỉu Chủ Đuôi";
            case "xiuchudau": return "Xỉu Chủ Đầu";
            case "baolo": return "Bao 2 Số";
            case "baolo3": return "Bao 3 Số";
            case "baolo4": return "Bao 4 Số";
            case "duoi4": return "Đuôi 4 Số";
            case "daxien": return "Đá Xiên";
            case "dathang": return "Đá Thẳng";
            default: return "";
        }
    }

    /**
     * Folds related types into one base: dau and duoi become dauduoi, the two xiuchu sides become
     * xiuchu, baylo3 becomes baolo3, and tamlo and baylo become baolo. Every other value,
     * including the "dao" variants, passes through unchanged.
     */
    public static String normalizeType(String type) {
        switch (type) {
            case "dau":
            case "duoi":
                return "dauduoi";
            case "xiuchudau":
            case "xiuchuduoi":
                return "xiuchu";
            case "baolo3":
            case "baylo3":
                return "baolo3";
            case "tamlo":
            case "baolo":
            case "baylo":
                return "baolo";
        }
        return type;
    }

    /**
     * Maps each base code and its "dao" and digit variants to one short slug. Unlike getShortCode,
     * unknown codes give "".
     */
    public static String getCodeSlug(String code) {
        switch (code) {
            case "duoi":
            case "duoidao":
            case "duoi4":
            case "duoidao4":
                return "duoi";
            case "dau":
            case "daudao":
                return "dau";
            case "dathang":
                return "dat";
            case "daxien":
                return "dax";
            case "baolo":
            case "baolodao":
            case "baolo3":
            case "baolodao3":
            case "baolo4":
            case "baolodao4":
                return "bao";
            case "baylo":
            case "baylodao":
            case "baylo3":
            case "baylo3dao":
                return "7l";
            case "tamlo":
            case "tamlodao":
                return "8l";
            case "xiuchu":
            case "xiuchudao":
                return "xc";
            case "xiuchuduoi":
            case "xiuchuduoidao":
                return "xcduoi";
            case "xiuchudau":
            case "xiuchudaudao":
                return "xcdau";
            case "dauduoi":
            case "dauduoidao":
                return "dd";
        }
        return "";
    }

    /**
     * Unlike getBetLabel, this keeps digit-count variants apart, for example "Bao 3S" and "7 Lô
     * 3S".
     */
    public static String getLongBetName(String code) {
        switch (code) {
            case "baolo": case "baolodao": return "Bao";
            case "dau": case "daudao": return "Đầu";
            case "duoi": case "duoidao": return "Đuôi";
            case "duoi4": case "duoidao4": return "Đuôi 4S";
            case "dauduoi": case "dauduoidao": return "Đầu Đuôi";
            case "xiuchu": case "xiuchudao": return "Xỉu Chủ";
            case "dathang": return "Đá";
            case "daxien": return "Đá Xiên";
            case "tamlo": case "tamlodao": return "8 Lô";
            case "baylo": case "baylodao": return "7 Lô";
            case "xiuchudau": case "xiuchudaudao": return "XC Đầu";
            case "xiuchuduoi": case "xiuchuduoidao": return "XC Đuôi";
            case "baylo3": case "baylo3dao": return "7 Lô 3S";
            case "baolo3": case "baolodao3":  return "Bao 3S";
            case "baolo4": case "baolodao4":  return "Bao 4S";
            default: return "";
        }
    }

    /**
     * Lấy ID thiết bị (IMEI hoặc Android ID).
     */
    public static String getDeviceId(Context context) {
        // Mặc định sử dụng Android ID
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // The result starts as the Android ID. An exception from ImeiProvider is logged at debug
        // level and swallowed, so any failure leaves that value in place.
        try {
            // Cố gắng lấy IMEI
            ImeiProvider.ImeiResult result = ImeiProvider.getResult(context);

            // Chỉ đổi deviceId nếu lấy được IMEI
            if (!result.isUnavailable()) {
                deviceId = result.getImei(); // deviceId được đổi thành IMEI
            }
        } catch (Exception e) {
            Log.d("HaiPd" , "getImeiException: " + e.getMessage());
        }

        // The chosen identifier is logged at debug level on every call.
        Log.d("HaiPd" , "getImei: " + deviceId );
        // Trả về Android ID nếu có lỗi hoặc không lấy được IMEI
        return deviceId;
    }

    /**
     * Lấy ID thiết bị bất đồng bộ, trả kết quả qua listener.
     */
    public static void fetchDeviceIdAsync(final Context context, final StringListener listener) {
        // getDeviceId runs in doInBackground and the listener receives its result in onPostExecute
        // on the main thread. As AsyncTask requires, execute must be called from the main thread.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... voids) {
                // Mã nguồn chạy trên luồng nền (Không thuộc Main Thread)
                return getDeviceId(context);
            }

            @Override
            protected void onPostExecute(String result) {
                // Mã nguồn chạy trên Main Thread (Cập nhật UI hoặc xử lý kết quả)
                listener.onStringResult(result);
            }
        }.execute();
    }

}
