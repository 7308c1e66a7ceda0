/*
 * Holds the weekly draw schedule as hard-coded switches on a day number from 1 to 7, where the
 * case labels mark 1 as Sunday and 7 as Saturday. It builds region lists and an HTML summary from
 * that schedule, and checks comma-separated code strings passed in by callers. Date-based methods
 * first turn a timestamp into that day number through DateUtils, then pick from the south list,
 * the central list or both. The northern code is handled apart from any day. The main and sub
 * region codes chosen per weekday live in PrefStore under keys such as daiChinh2 or daiPhu21, with
 * Sunday using the suffix 8, and each getter falls back to a fixed region's code when nothing is
 * stored. All members are static and the class has no fields, so it keeps no state of its own
 * between calls.
 */
package app.summary;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;

import app.south.DaiWordFiveA;
import app.south.DaiWordFiveB;
import app.south.DaiWordFiveC;
import app.south.DaiWordFourA;
import app.south.DaiWordFourB;
import app.south.DaiWordFourC;
import app.south.DaiWordOneA;
import app.south.DaiWordOneB;
import app.south.DaiWordOneC;
import app.south.DaiWordSevenB;
import app.south.DaiWordSevenC;
import app.south.DaiWordSixA;
import app.south.DaiWordSixB;
import app.south.DaiWordSixC;
import app.south.DaiWordThreeA;
import app.south.DaiWordThreeB;
import app.south.DaiWordThreeC;
import app.south.DaiWordTwoA;
import app.south.DaiWordTwoB;
import app.south.DaiWordTwoC;
import app.south.SouthRegionTwentyOne;
import app.central.CentralRegionEight;
import app.central.CentralRegionEleven;
import app.central.CentralRegionFive;
import app.central.CentralRegionFour;
import app.central.CentralRegionFourteen;
import app.central.CentralRegionOne;
import app.central.CentralRegionSeven;
import app.central.CentralRegionSix;
import app.central.CentralRegionTen;
import app.central.CentralRegionThirteen;
import app.central.CentralRegionThree;
import app.central.CentralRegionTwelve;
import app.central.CentralRegionTwo;
import app.central.CentralRegionNine;
import app.model.NorthernRegion;
import app.model.Region;
import app.prefs.PrefStore;

/**
 * Every list method builds a new ArrayList and new Region objects on each call, so a caller can
 * change a returned list without affecting any other caller.
 */
public class RegionSchedule {

    // Lấy tất cả đài trong ngày
    public static ArrayList<Region> getAllRegionsForDay(int dayOfWeek) {
        // The result is the south list for the day followed by the central list, in the same order
        // as getSouthRegions and getCentralRegions. A change to any day here must also be made
        // there, or validation and the summary will disagree.
        ArrayList<Region> regions = new ArrayList<>();
        // A day number outside 1 to 7 matches no case and yields an empty list;
        // isValidRegionSelection then accepts only the northern code.
        switch (dayOfWeek) {
            case 1: // Chủ Nhật
                regions.add(new DaiWordOneA());
                regions.add(new DaiWordOneB());
                regions.add(new DaiWordOneC());
                regions.add(new CentralRegionOne());
                regions.add(new CentralRegionTwo());
                regions.add(new CentralRegionThree());
                break;

            case 2: // Thứ Hai
                regions.add(new DaiWordTwoA());
                regions.add(new DaiWordTwoB());
                regions.add(new DaiWordTwoC());
                regions.add(new CentralRegionThree());
                regions.add(new CentralRegionSix());
                break;

            case 3: // Thứ Ba
                regions.add(new DaiWordThreeA());
                regions.add(new DaiWordThreeB());
                regions.add(new DaiWordThreeC());
                regions.add(new CentralRegionFour());
                regions.add(new CentralRegionFive());
                break;

            case 4: // Thứ Tư
                regions.add(new DaiWordFourA());
                regions.add(new DaiWordFourB());
                regions.add(new DaiWordFourC());
                regions.add(new CentralRegionSeven());
                regions.add(new CentralRegionTwo());
                break;

            case 5: // Thứ Năm
                regions.add(new DaiWordFiveA());
                regions.add(new DaiWordFiveB());
                regions.add(new DaiWordFiveC());
                regions.add(new CentralRegionEight());
                regions.add(new CentralRegionNine());
                regions.add(new CentralRegionTen());
                break;

            case 6: // Thứ Sáu
                regions.add(new DaiWordSixA());
                regions.add(new DaiWordSixB());
                regions.add(new DaiWordSixC());
                regions.add(new CentralRegionEleven());
                regions.add(new CentralRegionTwelve());
                break;

            case 7: // Thứ Bảy
                // Saturday reuses DaiWordTwoA, the first Monday entry, and is the only day with
                // four south regions; its central part also repeats CentralRegionSeven from
                // Wednesday.
                regions.add(new DaiWordTwoA());
                regions.add(new DaiWordSevenB());
                regions.add(new DaiWordSevenC());
                regions.add(new SouthRegionTwentyOne());
                regions.add(new CentralRegionSeven());
                regions.add(new CentralRegionThirteen());
                regions.add(new CentralRegionFourteen());
                break;
        }
        return regions;
    }

    // Tạo tóm tắt các đài xổ trong ngày
    public static String buildRegionSummary(long date, String prefix) {
        // Example: a date that maps to 3 gives the red day name from getDayName, then a south line
        // with the three DaiWordThree codes joined by ", ", then the two central codes, then a
        // fixed northern line. An out-of-range day number reads as Chủ Nhật with both lists empty.
        int dow = DateUtils.dayOfWeekFromMillis(date);

        // Miền Trung
        ArrayList<Region> central = getCentralRegions(dow);
        // The colours are inline HTML font tags, so the caller has to render the string as HTML or
        // the tags show up as plain text.
        String cen = "<br>+ Miền Trung: <font color='#3F51B5'>";
        for (int i = 0; i < central.size(); i++) {
            // The separator goes before every item but the first, so codes a and b become "a, b"
            // with no trailing comma; an empty list leaves only the opening and closing font tags.
            if (i > 0) cen += ", ";
            cen += central.get(i).getCode();
        }
        cen += "</font>";

        // Miền Nam
        ArrayList<Region> south = getSouthRegions(dow);
        String sou = "<br>+ Miền Nam: <font color='#3F51B5'>";
        for (int i = 0; i < south.size(); i++) {
            if (i > 0) sou += ", ";
            sou += south.get(i).getCode();
        }
        sou += "</font>";

        // South is placed before central even though central is computed first, and the northern
        // line is constant text rather than a code looked up from NorthernRegion.
        return prefix + ", những đài xổ vào <font color='#FF0000'>" + getDayName(dow) + "</font> gồm: " + sou + cen + "<br>+ Miền Bắc: <font color='#3F51B5'>MB</font>";
    }

    // Lấy phụ 1 cho ngày
    public static String getFirstDaiPhuForDay(long date, Context context) {
        // Day 1 reads keys with the suffix 8 (daiPhu81), while the other days use their own
        // number; any other day value gives an empty string.
        int dow = DateUtils.dayOfWeekFromMillis(date);
        switch (dow) {
            case 1: return getDaiPhu81(context);
            case 2: return getDaiPhu21(context);
            case 3: return getDaiPhu31(context);
            case 4: return getDaiPhu41(context);
            case 5: return getDaiPhu51(context);
            case 6: return getDaiPhu61(context);
            case 7: return getDaiPhu71(context);
            default: return "";
        }
    }

    // Lấy đài chính và hai đài phụ
    public static String getDaiPhuPairForDay(long date, Context context) {
        // Each case joins the stored main code and the first two sub codes with ", ". With nothing
        // stored for day 2, this gives the DaiWordTwoA, DaiWordTwoB and DaiWordTwoC codes in that
        // order.
        int dow = DateUtils.dayOfWeekFromMillis(date);
        switch (dow) {
            case 1: return getDaiChinh8(context) + ", " + getDaiPhu81(context) + ", " + getDaiPhu82(context);
            case 2: return getDaiChinh2(context) + ", " + getDaiPhu21(context) + ", " + getDaiPhu22(context);
            case 3: return getDaiChinh3(context) + ", " + getDaiPhu31(context) + ", " + getDaiPhu32(context);
            case 4: return getDaiChinh4(context) + ", " + getDaiPhu41(context) + ", " + getDaiPhu42(context);
            case 5: return getDaiChinh5(context) + ", " + getDaiPhu51(context) + ", " + getDaiPhu52(context);
            case 6: return getDaiChinh6(context) + ", " + getDaiPhu61(context) + ", " + getDaiPhu62(context);
            case 7: return getDaiChinh7(context) + ", " + getDaiPhu71(context) + ", " + getDaiPhu72(context);
            default: return "";
        }
    }

    // Lấy đài chính và ba đài phụ
    public static String getDaiPhuTripleForDay(long date, Context context) {
        // Same as the pair version with the third sub code appended. That third slot defaults to
        // an empty string on every day except 7, where it defaults to the SouthRegionTwentyOne
        // code.
        int dow = DateUtils.dayOfWeekFromMillis(date);
        switch (dow) {
            case 1: return getDaiChinh8(context) + ", " + getDaiPhu81(context) + ", " + getDaiPhu82(context) + ", " + getDaiPhu83(context);
            case 2: return getDaiChinh2(context) + ", " + getDaiPhu21(context) + ", " + getDaiPhu22(context) + ", " + getDaiPhu23(context);
            case 3: return getDaiChinh3(context) + ", " + getDaiPhu31(context) + ", " + getDaiPhu32(context) + ", " + getDaiPhu33(context);
            case 4: return getDaiChinh4(context) + ", " + getDaiPhu41(context) + ", " + getDaiPhu42(context) + ", " + getDaiPhu43(context);
            case 5: return getDaiChinh5(context) + ", " + getDaiPhu51(context) + ", " + getDaiPhu52(context) + ", " + getDaiPhu53(context);
            case 6: return getDaiChinh6(context) + ", " + getDaiPhu61(context) + ", " + getDaiPhu62(context) + ", " + getDaiPhu63(context);
            case 7: return getDaiChinh7(context) + ", " + getDaiPhu71(context) + ", " + getDaiPhu72(context) + ", " + getDaiPhu73(context);
            default: return "";
        }
    }

    // Chỉ lấy đài chính của ngày
    public static String getDaiChinhForDay(long date, Context context) {
        // Reads only the stored main code; getDisplayDaiChinhForDay wraps this method with the
        // northern override.
        int dow = DateUtils.dayOfWeekFromMillis(date);
        switch (dow) {
            case 1: return getDaiChinh8(context);
            case 2: return getDaiChinh2(context);
            case 3: return getDaiChinh3(context);
            case 4: return getDaiChinh4(context);
            case 5: return getDaiChinh5(context);
            case 6: return getDaiChinh6(context);
            case 7: return getDaiChinh7(context);
            default: return "";
        }
    }

    // Miền Nam
    public static ArrayList<Region> getSouthRegions(int dayOfWeek) {
        // Each weekday lists three south regions except day 7, which lists four; the same per-day
        // sets appear at the front of getAllRegionsForDay.
        ArrayList<Region> regions = new ArrayList<>();
        switch (dayOfWeek) {
            case 1: // Chủ Nhật
                regions.add(new DaiWordOneA());
                regions.add(new DaiWordOneB());
                regions.add(new DaiWordOneC());
                break;

            case 2: // Thứ Hai
                regions.add(new DaiWordTwoA());
                regions.add(new DaiWordTwoB());
                regions.add(new DaiWordTwoC());
                break;

            case 3: // Thứ Ba
                regions.add(new DaiWordThreeA());
                regions.add(new DaiWordThreeB());
                regions.add(new DaiWordThreeC());
                break;

            case 4: // Thứ Tư
                regions.add(new DaiWordFourA());
                regions.add(new DaiWordFourB());
                regions.add(new DaiWordFourC());
                break;

            case 5: // Thứ Năm
                regions.add(new DaiWordFiveA());
                regions.add(new DaiWordFiveB());
                regions.add(new DaiWordFiveC());
                break;

            case 6: // Thứ Sáu
                regions.add(new DaiWordSixA());
                regions.add(new DaiWordSixB());
                regions.add(new DaiWordSixC());
                break;

            case 7: // Thứ Bảy
                regions.add(new DaiWordTwoA());
                regions.add(new DaiWordSevenB());
                regions.add(new DaiWordSevenC());
                regions.add(new SouthRegionTwentyOne());
                break;
        }
        return regions;
    }

    // Miền Trung
    public static ArrayList<Region> getCentralRegions(int dayOfWeek) {
        // Days 2, 3, 4 and 6 have two central regions and the rest have three. CentralRegionThree,
        // CentralRegionTwo and CentralRegionSeven each appear on two different days, so a code can
        // be valid on more than one weekday.
        ArrayList<Region> regions = new ArrayList<>();
        switch (dayOfWeek) {
            case 1: // Chủ Nhật
                regions.add(new CentralRegionOne());
                regions.add(new CentralRegionTwo());
                regions.add(new CentralRegionThree());
                break;

            case 2: // Thứ Hai
                regions.add(new CentralRegionThree());
                regions.add(new CentralRegionSix());
                break;

            case 3: // Thứ Ba
                regions.add(new CentralRegionFour());
                regions.add(new CentralRegionFive());
                break;

            case 4: // Thứ Tư
                regions.add(new CentralRegionSeven());
                regions.add(new CentralRegionTwo());
                break;

            case 5: // Thứ Năm
                regions.add(new CentralRegionEight());
                regions.add(new CentralRegionNine());
                regions.add(new CentralRegionTen());
                break;

            case 6: // Thứ Sáu
                regions.add(new CentralRegionEleven());
                regions.add(new CentralRegionTwelve());
                break;

            case 7: // Thứ Bảy
                regions.add(new CentralRegionSeven());
                regions.add(new CentralRegionThirteen());
                regions.add(new CentralRegionFourteen());
                break;
        }
        return regions;
    }

    // Method kiểm tra các đài hợp lệ cho các ngày
    public static boolean isValidRegionSelection(String selectedRegions, long date) {
        // The raw input is logged before any check, so a null string reaches the log as "dai:
        // null" and then throws a NullPointerException at split.
        Log.d("checkDai", "dai: " + selectedRegions);
        int dow = DateUtils.dayOfWeekFromMillis(date);
        ArrayList<Region> allowed = getAllRegionsForDay(dow);

        // Allowed codes are packed as "#c1#c2#...#" so the lookup matches a whole code: searching
        // for "#a#" does not hit a longer code "ab" that merely contains "a".
        String allowedCodes = "#";
        for (int i = 0; i < allowed.size(); i++) {
            allowedCodes += allowed.get(i).getCode() + "#";
        }

        // Each token is trimmed before comparing, so spaces around commas are ignored. A trailing
        // comma adds no token, because String.split drops trailing empty strings.
        String[] codes = selectedRegions.split(",");
        for (int i = 0; i < codes.length; i++) {
            // The northern code is accepted on any day without being in the day's list; a new
            // NorthernRegion is built for each token only to read its code.
            if (codes[i].trim().equals(new NorthernRegion().getCode())) {
                continue;
            }
            // One token outside the day's set rejects the whole selection. Repeated codes are not
            // caught here; hasDuplicateRegion checks for those.
            if (!allowedCodes.contains("#" + codes[i].trim() + "#")) {
                return false;
            }
        }
        return true;
    }

    // Kiểm tra xem danh sách đài có chứa đài bắc
    public static boolean containsNorthRegion(String regions) {
        // Null input returns false instead of throwing, and blank tokens such as the gap in "a,,b"
        // are skipped.
        if (regions == null) return false;
        String[] list = regions.split(",");
        for (int i = 0; i < list.length; i++) {
            String r = list[i].trim();
            if (r.isEmpty()) continue;

            // Compares the code field exactly and case-sensitively with each trimmed token; the
            // first match ends the scan.
            if (new NorthernRegion().code.equals(r)) return true;
        }
        return false;
    }

    // Kiểm tra xem danh sách đài có chứa đài nam
    public static boolean containsSouthRegion(String regions) {
        // Checks all 21 south region types the schedule uses, regardless of day, so a code counts
        // as south even when it is not drawn on the caller's date.
        if (regions == null) return false;
        String[] list = regions.split(",");
        for (int i = 0; i < list.length; i++) {
            String r = list[i].trim();
            if (r.isEmpty()) continue;

            if (new DaiWordTwoA().code.equals(r)) return true;
            if (new DaiWordTwoB().code.equals(r)) return true;
            if (new DaiWordTwoC().code.equals(r)) return true;

            if (new DaiWordThreeA().code.equals(r)) return true;
            if (new DaiWordThreeB().code.equals(r)) return true;
            if (new DaiWordThreeC().code.equals(r)) return true;

            if (new DaiWordFourA().code.equals(r)) return true;
            if (new DaiWordFourB().code.equals(r)) return true;
            if (new DaiWordFourC().code.equals(r)) return true;

            if (new DaiWordFiveA().code.equals(r)) return true;
            if (new DaiWordFiveB().code.equals(r)) return true;
            if (new DaiWordFiveC().code.equals(r)) return true;

            if (new DaiWordSixA().code.equals(r)) return true;
            if (new DaiWordSixB().code.equals(r)) return true;
            if (new DaiWordSixC().code.equals(r)) return true;

            if (new DaiWordSevenB().code.equals(r)) return true;
            if (new DaiWordSevenC().code.equals(r)) return true;
            if (new SouthRegionTwentyOne().code.equals(r)) return true;
            if (new DaiWordOneA().code.equals(r)) return true;
            if (new DaiWordOneB().code.equals(r)) return true;
            if (new DaiWordOneC().code.equals(r)) return true;
        }
        return false;
    }

    // Kiểm tra xem danh sách đài có chứa đài trung
    public static boolean containsCentralRegion(String regions) {
        // Covers the 14 central region types from CentralRegionOne to CentralRegionFourteen,
        // independent of any date. As in the south check, null gives false and blank tokens are
        // skipped.
        if (regions == null) return false;
        String[] list = regions.split(",");
        for (int i = 0; i < list.length; i++) {
            String r = list[i].trim();
            if (r.isEmpty()) continue;

            if (new CentralRegionThree().code.equals(r)) return true;
            if (new CentralRegionSix().code.equals(r)) return true;

            if (new CentralRegionFour().code.equals(r)) return true;
            if (new CentralRegionFive().code.equals(r)) return true;

            if (new CentralRegionTwo().code.equals(r)) return true;
            if (new CentralRegionEight().code.equals(r)) return true;
            if (new CentralRegionNine().code.equals(r)) return true;
            if (new CentralRegionTen().code.equals(r)) return true;

            if (new CentralRegionEleven().code.equals(r)) return true;
            if (new CentralRegionTwelve().code.equals(r)) return true;

            if (new CentralRegionSeven().code.equals(r)) return true;
            if (new CentralRegionThirteen().code.equals(r)) return true;
            if (new CentralRegionFourteen().code.equals(r)) return true;

            if (new CentralRegionOne().code.equals(r)) return true;
        }
        return false;
    }

    // Trả về true nếu danh sách đài không chứa cùng lúc đài trung và đài nam
    public static boolean isNotMixedRegionSet(String regions) {
        // Example: a list with one central code and one south code makes both flags true and
        // returns false. A list of only northern codes, or null, returns true because neither
        // helper matches.
        boolean hasCentral = containsCentralRegion(regions);
        boolean hasSouth = containsSouthRegion(regions);
        return !(hasCentral && hasSouth);
    }

    // Kiểm tra xem danh sách đài chứa chọn
    public static boolean containsChon(String regions) {
        // Matches the placeholder "CHỌN" exactly after trimming, case-sensitively; there is no
        // null guard here, so a null string throws at split.
        String[] s = regions.split(",");
        for (int i = 0; i < s.length; i++) {
            if (s[i].trim().equals("CHỌN")) {
                return true;
            }
        }
        return false;
    }

    // Kiểm tra xem có đài trùng (bỏ qua "CHỌN")
    public static boolean hasDuplicateRegion(String regions) {
        String[] codes = regions.split(",");
        // seen collects codes as "#a##b#", doubling the marker between entries; a lookup of "#b#"
        // still finds b because each entry carries its own pair of markers.
        String seen = "";

        for (int i = 0; i < codes.length; i++) {
            // Example: "a, b, a" trims to a, b, a; seen becomes "#a#" and then "#a##b#", and the
            // third token finds "#a#" and returns true. Repeated "CHỌN" entries are skipped, so
            // several unchosen slots do not count as duplicates.
            String clean = codes[i].trim();

            if (clean.equals("CHỌN")) continue;

            if (seen.contains("#" + clean + "#")) {
                return true;
            }

            seen += "#" + clean + "#";
        }
        return false;
    }

    // Kiểm tra nếu đang chọn đài bl vào thứ ba
    public static boolean isBlOnTuesday(String regions, long date) {
        // Returns true only when the day is 3 and the whole trimmed string is exactly "bl"; "bl"
        // together with other codes, or "BL", gives false. Thanks to short-circuiting, regions is
        // read only on day 3, so a null string throws only on that day.
        int dow = DateUtils.dayOfWeekFromMillis(date);
        return dow == 3 &&
                regions.trim().equals("bl");
    }

    // Lấy tên thứ
    public static String getDayName(int dow) {
        // Any value other than 2 to 7, including 1 and out-of-range numbers, falls through to Chủ
        // Nhật.
        if (dow == 2) return "Thứ 2";
        if (dow == 3) return "Thứ 3";
        if (dow == 4) return "Thứ 4";
        if (dow == 5) return "Thứ 5";
        if (dow == 6) return "Thứ 6";
        if (dow == 7) return "Thứ 7";
        return "Chủ Nhật";
    }

    // Lấy tên đài từ mã đài (nếu không tìm thấy thì trả về chuỗi nhập vào)
    public static String findRegionName(String input, String dateTime) {
        // The northern code is matched before the date is parsed, so it resolves to its name on
        // any day.
        NorthernRegion mb = new NorthernRegion();
        if (mb.getCode().equals(input)) {
            return mb.getName();
        }

        // This method uses the string-based DateUtils.getDayOfWeek, while the other methods use
        // the millisecond version. Only regions drawn on that day are searched, so a valid code
        // from another weekday comes back unchanged, as if it were unknown.
        int dow = DateUtils.getDayOfWeek(dateTime);
        ArrayList<Region> all = getAllRegionsForDay(dow);
        for (int i = 0; i < all.size(); i++) {
            Region r = all.get(i);
            if (r.getCode().equals(input)) {
                return r.getName();
            }
        }

        return input; // trả về nguyên bản nếu không tìm thấy
    }

    // =================== Setter & Getter ===================
    // Miền Bắc
    public static void setDaiChinhMB(Context context, boolean isDaiChinhMB) {
        // One key covers all days; when it is true, getDisplayDaiChinhForDay returns the northern
        // code instead of any day's main region.
        PrefStore.putBoolean("isDaiChinhMB", isDaiChinhMB, context);
    }

    /**
     * Defaults to false, so the northern override stays off until setDaiChinhMB stores true.
     */
    public static boolean isDaiChinhMB(Context context) {
        return PrefStore.getBoolean("isDaiChinhMB", context, false);
    }

    // đài chính của thứ 2
    public static void setDaiChinh2(Context context, String daiChinh2) {
        // Setters store the value as given, without checking it against the schedule. The matching
        // getter returns it as stored, so a code that is not drawn on that weekday can still
        // become its main region.
        PrefStore.putString("daiChinh2", daiChinh2, context);
    }
    // đài chính của thứ 3
    public static void setDaiChinh3(Context context, String daiChinh3) {
        PrefStore.putString("daiChinh3", daiChinh3, context);
    }
    // đài chính của thứ 4
    public static void setDaiChinh4(Context context, String daiChinh4) {
        PrefStore.putString("daiChinh4", daiChinh4, context);
    }
    // đài chính của thứ 5
    public static void setDaiChinh5(Context context, String daiChinh5) {
        PrefStore.putString("daiChinh5", daiChinh5, context);
    }
    // đài chính của thứ 6
    public static void setDaiChinh6(Context context, String daiChinh6) {
        PrefStore.putString("daiChinh6", daiChinh6, context);
    }
    // đài chính của thứ 7
    public static void setDaiChinh7(Context context, String daiChinh7) {
        PrefStore.putString("daiChinh7", daiChinh7, context);
    }
    // đài chính của CN
    public static void setDaiChinh8(Context context, String daiChinh8) {
        // Sunday's key uses 8 rather than 1, matching the getters that the day-1 branches call.
        PrefStore.putString("daiChinh8", daiChinh8, context);
    }

    // đài phụ 21 của thứ 2
    public static void setDaiPhu21(Context context, String daiPhu21) {
        // Sub slots are numbered day then position: 21 to 23 for day 2, through 71 to 73 for day
        // 7, and 81 to 83 for Sunday.
        PrefStore.putString("daiPhu21", daiPhu21, context);
    }
    // đài phụ 22 của thứ 2
    public static void setDaiPhu22(Context context, String daiPhu22) {
        PrefStore.putString("daiPhu22", daiPhu22, context);
    }
    // đài phụ 23 của thứ 2
    public static void setDaiPhu23(Context context, String daiPhu23) {
        PrefStore.putString("daiPhu23", daiPhu23, context);
    }

    // đài phụ 31 của thứ 3
    public static void setDaiPhu31(Context context, String daiPhu31) {
        PrefStore.putString("daiPhu31", daiPhu31, context);
    }
    // đài phụ 32 của thứ 3
    public static void setDaiPhu32(Context context, String daiPhu32) {
        PrefStore.putString("daiPhu32", daiPhu32, context);
    }
    // đài phụ 33 của thứ 3
    public static void setDaiPhu33(Context context, String daiPhu33) {
        PrefStore.putString("daiPhu33", daiPhu33, context);
    }

    // đài phụ 41 của thứ 4
    public static void setDaiPhu41(Context context, String daiPhu41) {
        PrefStore.putString("daiPhu41", daiPhu41, context);
    }
    // đài phụ 42 của thứ 4
    public static void setDaiPhu42(Context context, String daiPhu42) {
        PrefStore.putString("daiPhu42", daiPhu42, context);
    }
    // đài phụ 43 của thứ 4
    public static void setDaiPhu43(Context context, String daiPhu43) {
        PrefStore.putString("daiPhu43", daiPhu43, context);
    }

    // đài phụ 51 của thứ 5
    public static void setDaiPhu51(Context context, String daiPhu51) {
        PrefStore.putString("daiPhu51", daiPhu51, context);
    }
    // đài phụ 52 của thứ 5
    public static void setDaiPhu52(Context context, String daiPhu52) {
        PrefStore.putString("daiPhu52", daiPhu52, context);
    }
    // đài phụ 53 của thứ 5
    public static void setDaiPhu53(Context context, String daiPhu53) {
        PrefStore.putString("daiPhu53", daiPhu53, context);
    }

    // đài phụ 61 của thứ 6
    public static void setDaiPhu61(Context context, String daiPhu61) {
        PrefStore.putString("daiPhu61", daiPhu61, context);
    }
    // đài phụ 62 của thứ 6
    public static void setDaiPhu62(Context context, String daiPhu62) {
        PrefStore.putString("daiPhu62", daiPhu62, context);
    }
    // đài phụ 63 của thứ 6
    public static void setDaiPhu63(Context context, String daiPhu63) {
        PrefStore.putString("daiPhu63", daiPhu63, context);
    }

    // đài phụ 71 của thứ 7
    public static void setDaiPhu71(Context context, String daiPhu71) {
        PrefStore.putString("daiPhu71", daiPhu71, context);
    }
    // đài phụ 72 của thứ 7
    public static void setDaiPhu72(Context context, String daiPhu72) {
        PrefStore.putString("daiPhu72", daiPhu72, context);
    }
    // đài phụ 73 của thứ 7
    public static void setDaiPhu73(Context context, String daiPhu73) {
        PrefStore.putString("daiPhu73", daiPhu73, context);
    }

    // đài phụ 81 của CN
    public static void setDaiPhu81(Context context, String daiPhu81) {
        PrefStore.putString("daiPhu81", daiPhu81, context);
    }
    // đài phụ 82 của CN
    public static void setDaiPhu82(Context context, String daiPhu82) {
        PrefStore.putString("daiPhu82", daiPhu82, context);
    }
    // đài phụ 83 của CN
    public static void setDaiPhu83(Context context, String daiPhu83) {
        PrefStore.putString("daiPhu83", daiPhu83, context);
    }

    // đài chính của thứ 2
    public static String getDaiChinh2(Context context) {
        // When the key is absent, each main getter defaults to the code of the day's A region, so
        // the first south region of the day is the main one until something is stored.
        return PrefStore.getString("daiChinh2", context, new DaiWordTwoA().code);
    }
    // đài chính của thứ 3
    public static String getDaiChinh3(Context context) {
        return PrefStore.getString("daiChinh3", context, new DaiWordThreeA().code);
    }
    // đài chính của thứ 4
    public static String getDaiChinh4(Context context) {
        return PrefStore.getString("daiChinh4", context, new DaiWordFourA().code);
    }
    // đài chính của thứ 5
    public static String getDaiChinh5(Context context) {
        return PrefStore.getString("daiChinh5", context, new DaiWordFiveA().code);
    }
    // đài chính của thứ 6
    public static String getDaiChinh6(Context context) {
        return PrefStore.getString("daiChinh6", context, new DaiWordSixA().code);
    }
    // đài chính của thứ 7
    public static String getDaiChinh7(Context context) {
        // Saturday's main default is the DaiWordTwoA code, which matches the first Saturday entry
        // in getSouthRegions.
        return PrefStore.getString("daiChinh7", context, new DaiWordTwoA().code);
    }
    // đài chính của CN
    public static String getDaiChinh8(Context context) {
        return PrefStore.getString("daiChinh8", context, new DaiWordOneA().code);
    }

    // đài phụ 21 của thứ 2
    public static String getDaiPhu21(Context context) {
        // The first and second sub getters default to the day's B and C regions; together with the
        // main default, they give the day's full three-region south set.
        return PrefStore.getString("daiPhu21", context, new DaiWordTwoB().code);
    }

    // đài phụ 22 của thứ 2
    public static String getDaiPhu22(Context context) {
        return PrefStore.getString("daiPhu22", context, new DaiWordTwoC().code);
    }
    // đài phụ 23 của thứ 2
    public static String getDaiPhu23(Context context) {
        // With no stored value this returns an empty string, so the fourth item of
        // getDaiPhuTripleForDay for day 2 is empty until set.
        return PrefStore.getString("daiPhu23", context, "");
    }

    // đài phụ 31 của thứ 3
    public static String getDaiPhu31(Context context) {
        return PrefStore.getString("daiPhu31", context, new DaiWordThreeB().code);
    }

    // đài phụ 32 của thứ 3
    public static String getDaiPhu32(Context context) {
        return PrefStore.getString("daiPhu32", context, new DaiWordThreeC().code);
    }
    // đài phụ 33 của thứ 3
    public static String getDaiPhu33(Context context) {
        return PrefStore.getString("daiPhu33", context, "");
    }

    // đài phụ 41 của thứ 4
    public static String getDaiPhu41(Context context) {
        return PrefStore.getString("daiPhu41", context, new DaiWordFourB().code);
    }

    // đài phụ 42 của thứ 4
    public static String getDaiPhu42(Context context) {
        return PrefStore.getString("daiPhu42", context, new DaiWordFourC().code);
    }
    // đài phụ 43 của thứ 4
    public static String getDaiPhu43(Context context) {
        return PrefStore.getString("daiPhu43", context, "");
    }

    // đài phụ 51 của thứ 5
    public static String getDaiPhu51(Context context) {
        return PrefStore.getString("daiPhu51", context, new DaiWordFiveB().code);
    }

    // đài phụ 52 của thứ 5
    public static String getDaiPhu52(Context context) {
        return PrefStore.getString("daiPhu52", context, new DaiWordFiveC().code);
    }
    // đài phụ 53 của thứ 5
    public static String getDaiPhu53(Context context) {
        return PrefStore.getString("daiPhu53", context, "");
    }

    // đài phụ 61 của thứ 6
    public static String getDaiPhu61(Context context) {
        return PrefStore.getString("daiPhu61", context, new DaiWordSixB().code);
    }

    // đài phụ 62 của thứ 6
    public static String getDaiPhu62(Context context) {
        return PrefStore.getString("daiPhu62", context, new DaiWordSixC().code);
    }

    // đài phụ 63 của thứ 6
    public static String getDaiPhu63(Context context) {
        return PrefStore.getString("daiPhu63", context, "");
    }

    // đài phụ 71 của thứ 7
    public static String getDaiPhu71(Context context) {
        // Saturday's subs default to the DaiWordSevenB, DaiWordSevenC and SouthRegionTwentyOne
        // codes, so its triple covers all four Saturday south regions with no settings stored.
        return PrefStore.getString("daiPhu71", context, new DaiWordSevenB().code);
    }

    // đài phụ 72 của thứ 7
    public static String getDaiPhu72(Context context) {
        return PrefStore.getString("daiPhu72", context, new DaiWordSevenC().code);
    }

    // đài phụ 73 của thứ 7
    public static String getDaiPhu73(Context context) {
        // This is the only third sub slot with a region default, which matches Saturday's fourth
        // south region.
        return PrefStore.getString("daiPhu73", context, new SouthRegionTwentyOne().code);
    }

    // đài phụ 81 của CN
    public static String getDaiPhu81(Context context) {
        // Sunday's defaults come from the DaiWordOne types even though its keys end in 8.
        return PrefStore.getString("daiPhu81", context, new DaiWordOneB().code);
    }

    // đài phụ 82 của CN
    public static String getDaiPhu82(Context context) {
        return PrefStore.getString("daiPhu82", context, new DaiWordOneC().code);
    }

    // đài phụ 83 của CN
    public static String getDaiPhu83(Context context) {
        return PrefStore.getString("daiPhu83", context, "");
    }

    // Trả về đài bắc nếu isDaiChinhMB được bật, nếu không trả về đài chính bình thường
    public static String getDisplayDaiChinhForDay(long date, Context context) {
        // Kiểm tra isDaiChinhMB trước tiên
        if (isDaiChinhMB(context)) {
            // The flag outranks the date: when it is set, the date is never read, and the northern
            // code is returned even for a timestamp whose day number falls outside 1 to 7.
            return new NorthernRegion().getCode();
        }

        // Lấy đài chính bình thường
        return getDaiChinhForDay(date, context);
    }

    /**
     * Uses the same key mapping as the other day switches, including the suffix 8 for day 1. Day
     * values outside 1 to 7 give an empty string, and this method does not consult the northern
     * flag.
     */
    public static String getDaiChinhAndFirstDaiPhu(long date, Context context) {
        int dow = DateUtils.dayOfWeekFromMillis(date);
        switch (dow) {
            case 1: return getDaiChinh8(context) + ", " + getDaiPhu81(context);
            case 2: return getDaiChinh2(context) + ", " + getDaiPhu21(context);
            case 3: return getDaiChinh3(context) + ", " + getDaiPhu31(context);
            case 4: return getDaiChinh4(context) + ", " + getDaiPhu41(context);
            case 5: return getDaiChinh5(context) + ", " + getDaiPhu51(context);
            case 6: return getDaiChinh6(context) + ", " + getDaiPhu61(context);
            case 7: return getDaiChinh7(context) + ", " + getDaiPhu71(context);
            default: return "";
        }
    }
}
