package app.summary;

import java.util.ArrayList;

import app.model.ResultColumns;
import app.model.SmsRecord;

/**
 * Checks a bet number against one station's lottery result (a KetQuaXoSo record whose prize
 * fields are DB, G11 .. G81 as in ResultColumns) and returns how many times it hit. region is 2
 * for the north (MB) and 0 or 1 for the south (MN) and central (MT) draws. A number matches a
 * prize when the prize ends with it, so a 2-digit number is checked against the last two digits
 * ("bao lô"), a 3-digit one against the last three, and so on.
 */
public class BonusCalculator {

    // South/central "bảy lô": G8, G7, the three G6, G5 and the special prize
    private static final String[] SOUTH_BAY_LO = {"G81", "G71", "G61", "G62", "G63", "G51", "DB"};
    // North "tám lô": the four G7, the three G6 and the special prize
    private static final String[] NORTH_TAM_LO = {"G71", "G72", "G73", "G74", "G61", "G62", "G63", "DB"};
    // 3-digit "bảy lô": G8 has only two digits, so the next prize row takes its place
    private static final String[] SOUTH_BAY_LO_3 = {"G71", "G61", "G62", "G63", "G51", "G41", "DB"};
    /**
     * North 3-digit bảy lô: the three G6, the three G5 and the special prize.
     */
    private static final String[] NORTH_BAY_LO_3 = {"G61", "G62", "G63", "G51", "G52", "G53", "DB"};
    // "đầu": the first prize row drawn (G8 in the south/central draws, the four G7 in the north)
    private static final String[] SOUTH_DAU = {"G81"};
    private static final String[] NORTH_DAU = {"G71", "G72", "G73", "G74"};
    // "xỉu chủ đầu": the 3-digit first row (G7 in the south/central draws, the three G6 in the north)
    private static final String[] SOUTH_XIU_CHU_DAU = {"G71"};
    private static final String[] NORTH_XIU_CHU_DAU = {"G61", "G62", "G63"};
    private static final String[] DB = {"DB"};

    /**
     * Đá xiên: the numbers of soDanh ("12-34") against the prizes of two stations together. The
     * pair hits as many times as its least frequent number comes out over both stations. The
     * result holds diemThuong (the hit count) and daiThuong: the given daiThuong with each
     * station where a number of a winning pair came out appended as "station#".
     */
    public static SmsRecord buildXienResult(String daiThuong, String dai1, String dai2, SmsRecord rs1, SmsRecord rs2,
                                            String soDanh, SmsRecord contact) {
        ArrayList<String> numbers = splitNumbers(soDanh);
        // Fewer than two numbers never hit. Otherwise it starts at the maximum, so the first min
        // sets the real count.
        long hits = numbers.size() < 2 ? 0 : Long.MAX_VALUE;
        boolean hitDai1 = false;
        boolean hitDai2 = false;
        for (int i = 0; i < numbers.size(); i++) {
            int count1 = countIn(rs1, prizeColumns(), numbers.get(i));
            int count2 = countIn(rs2, prizeColumns(), numbers.get(i));
            // The two stations are pooled. If 12 comes out once in each and 34 once in the first,
            // that gives 2 and 1, so 1 hit.
            hits = Math.min(hits, count1 + count2);
            hitDai1 |= count1 > 0;
            hitDai2 |= count2 > 0;
        }
        String result = daiThuong;
        if (hits > 0) {
            if (hitDai1) result = addStation(result, dai1);
            if (hitDai2) result = addStation(result, dai2);
        }
        SmsRecord record = new SmsRecord();
        record.putLong("diemThuong", hits);
        record.putString("daiThuong", result);
        return record;
    }

    /** Bao lô (2, 3 or 4 digits): every prize whose last digits equal soDanh counts once. */
    public static double countBaoLo(SmsRecord rs, String soDanh) {
        return countIn(rs, prizeColumns(), soDanh);
    }

    /** Bảy lô (south/central) or tám lô (north) on 2 digits. */
    public static int countBayLo(int region, SmsRecord rs, String soDanh) {
        // Any region other than 2 uses the south/central rows.
        return countIn(rs, region == 2 ? NORTH_TAM_LO : SOUTH_BAY_LO, soDanh);
    }

    /** Bảy lô on 3 digits. */
    public static int countBayLo3(int region, SmsRecord rs, String soDanh) {
        return countIn(rs, region == 2 ? NORTH_BAY_LO_3 : SOUTH_BAY_LO_3, soDanh);
    }

    /** Xỉu chủ đầu: 3 digits against the 3-digit first row. */
    public static int countXiuChuDau(int region, SmsRecord rs, String soDanh) {
        return countIn(rs, region == 2 ? NORTH_XIU_CHU_DAU : SOUTH_XIU_CHU_DAU, soDanh);
    }

    /** Đầu: 2 digits against the first row. */
    public static int countDau(int region, SmsRecord rs, String soDanh) {
        return countIn(rs, region == 2 ? NORTH_DAU : SOUTH_DAU, soDanh);
    }

    /** Xỉu chủ: the head row (as xỉu chủ đầu) and the last three digits of the special prize. */
    public static int countXiuChu(int region, SmsRecord rs, String soDanh) {
        return countXiuChuDau(region, rs, soDanh) + countXiuChuDuoi(rs, soDanh);
    }

    /** Đuôi (2 digits) and đuôi 4 số: the last digits of the special prize. */
    public static int countDuoi(SmsRecord rs, String soDanh) {
        return countIn(rs, DB, soDanh);
    }

    /** Xỉu chủ đuôi: the last three digits of the special prize. */
    public static int countXiuChuDuoi(SmsRecord rs, String soDanh) {
        // Shorter numbers cannot hit. Longer ones are cut to their last three digits, so 1234
        // checks 234.
        if (soDanh.length() < 3) return 0;
        return countIn(rs, DB, soDanh.substring(soDanh.length() - 3));
    }

    /**
     * Đá thẳng: every number of soDanh ("12-34") must be among the station's prizes (last two
     * digits); the pair hits as many times as its least frequent number comes out.
     */
    public static int countDaThang(SmsRecord rs, String soDanh, SmsRecord contact) {
        ArrayList<String> numbers = splitNumbers(soDanh);
        if (numbers.size() < 2) return 0;
        // Starts at MAX_VALUE so the first number's count sets it. Past the size check, the result
        // is always a real count.
        int hits = Integer.MAX_VALUE;
        for (int i = 0; i < numbers.size(); i++) {
            hits = Math.min(hits, countIn(rs, prizeColumns(), numbers.get(i)));
        }
        return hits;
    }

    // The prize fields of a result record: DB and G11 .. G81 (the other columns are key, type,
    // date, Code, Name and Status).
    private static ArrayList<String> prizeColumns() {
        ArrayList<String> columns = new ArrayList<>();
        for (String column : ResultColumns.allColumns) {
            // Only G followed by digits, so the Code, Name and Status columns never count as
            // prizes.
            if (column.equals("DB") || column.matches("G\\d+")) columns.add(column);
        }
        return columns;
    }

    private static int countIn(SmsRecord rs, String[] columns, String soDanh) {
        ArrayList<String> list = new ArrayList<>();
        for (String column : columns) list.add(column);
        return countIn(rs, list, soDanh);
    }

    private static int countIn(SmsRecord rs, ArrayList<String> columns, String soDanh) {
        String number = soDanh.trim();
        // An empty number would match every prize through endsWith, so it counts as no hit.
        if (number.isEmpty()) return 0;
        int count = 0;
        for (int i = 0; i < columns.size(); i++) {
            // A missing prize field reads as empty and never matches.
            String prize = rs.getString(columns.get(i), "").trim();
            // Suffix match: 45 hits a prize of 12345 or any other prize ending in 45.
            if (prize.endsWith(number)) count++;
        }
        return count;
    }

    // The numbers of a "đá" bet are joined by "-" (as "12-34").
    private static ArrayList<String> splitNumbers(String soDanh) {
        ArrayList<String> numbers = new ArrayList<>();
        // Any run of non-digits separates numbers, so "12-34", "12 34" and "12.34" all give 12 and
        // 34.
        for (String part : soDanh.split("[^0-9]+")) {
            if (!part.isEmpty()) numbers.add(part);
        }
        return numbers;
    }

    private static String addStation(String daiThuong, String dai) {
        // daiThuong is a "#"-terminated list such as "TP#DT#". The leading "#" lets the first
        // entry match too, so a station is never added twice.
        if (("#" + daiThuong).contains("#" + dai + "#")) return daiThuong;
        return daiThuong + dai + "#";
    }
}
