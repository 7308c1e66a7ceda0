package app.summary;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.json.JsonListParser;
import app.model.SmsRecord;

/**
 * Reads a bet message. MessageParser cuts it into segments; in each segment NameTypeStore finds
 * the stations (dai), the bet type (kieu) and, between them, the numbers, and the first number
 * after the type is the stake (in thousands, "n"). A segment without stations or numbers takes
 * those of the segment before it, as in "dc 12 34 bao 10n dd 5n". Each returned record is a
 * segment: value, valueGoc, values (its tokens, the stake flagged isTien, all flagged isError on
 * an error), isError with errorSms, and ketQua: the bets read, each {type, dai, soDanh, tien, cap,
 * diem, smsProcess, ketQuaProcess}, the form stored as a message's dataProcessed. A "dao" type (for
 * example "baolodao") bets every ordering of each number's digits; a "da" type (dathang, daxien)
 * bets every pair of the numbers, written "12-34".
 */
public class SmsProcessor {

    /**
     * time (ms) is the message's time, which decides the stations that group words ("2 dai") name.
     * isNew (a message typed in the app rather than received) does not change the reading.
     */
    public static ArrayList<SmsRecord> processSmsData(String sms, long time, boolean isNew, Context context) throws JSONException {
        ArrayList<SmsRecord> segments = MessageParser.parseMessages(sms, context);
        String lastDai = "";
        ArrayList<String> lastNumbers = new ArrayList<>();
        for (SmsRecord segment : segments) {
            // Every segment gets ketQua, even one skipped for an error, so readers can always
            // parse it.
            segment.putString("ketQua", "[]");
            // A segment already in error leaves lastDai and lastNumbers as they were for the next
            // segment.
            if (segment.getBoolean("isError", false)) continue;
            JSONArray values = new JSONArray(segment.getString("values", "[]"));
            ArrayList<SmsRecord> tokens = JsonListParser.parse(values);
            NameTypeStore store = NameTypeStore.getInstance();
            int[][] daiIndexes = store.getDaiIndexes(tokens, context);
            // The index of the last station token. Numbers are looked for only after it, and -1
            // (no station) scans from the start.
            int daiEnd = daiIndexes.length == 0 ? -1 : daiIndexes[daiIndexes.length - 1][1];
            int[] kieuRange = store.getKieuIndexRange(tokens, daiIndexes, context);
            String kieu = store.getKieu(tokens, daiIndexes, context);
            String dai = store.getDaiText(tokens, time, false, context);
            // A segment naming no station reuses the previous segment's stations, as in "dd 5n".
            if (dai.isEmpty()) dai = lastDai;

            ArrayList<String> numbers = new ArrayList<>();
            String tien = "";
            for (int i = daiEnd + 1; i < tokens.size(); i++) {
                SmsRecord token = tokens.get(i);
                String value = token.getString("value", "");
                if (token.getBoolean("isBoQua", false) || value.isEmpty() || !MessageParser.isNumeric(value)) continue;
                // Numeric tokens before the type are bet numbers. With no type (kieuRange[0] < 0),
                // every numeric token is. Tokens inside the type range are skipped.
                if (kieuRange[0] < 0 || i < kieuRange[0]) {
                    // numbers have two digits or more
                    if (MessageParser.isNumericWord(value)) numbers.add(value);
                } else if (i > kieuRange[1]) {
                    // Only the first number after the type is the stake. The rest of the segment
                    // is not read.
                    tien = value;
                    token.putBoolean("isTien", true);
                    break;
                }
            }
            // Reuses the previous list itself, not a copy. It is only read from here on.
            if (numbers.isEmpty()) numbers = lastNumbers;
            double amount = tien.isEmpty() ? 0 : MoneyUtil.parseAmount(tien, context);

            String error = "";
            // The checks run in this order, so only the first missing piece is reported.
            if (dai.isEmpty() || dai.contains("DAI_SAI")) error = "Không xác định được đài";
            else if (kieu.isEmpty()) error = "Không xác định được kiểu đánh";
            else if (numbers.isEmpty()) error = "Chưa có số đánh";
            else if (amount <= 0) error = "Chưa có số tiền";

            JSONArray ketQua = new JSONArray();
            if (error.isEmpty()) error = readBets(kieu, dai, numbers, amount, ketQua);
            if (!error.isEmpty()) {
                // On an error every token is flagged, so the whole segment shows as wrong.
                for (SmsRecord token : tokens) token.putBoolean("isError", true);
                segment.putBoolean("isError", true);
                segment.putString("errorSms", error + ": " + segment.getString("valueGoc", "").trim());
            } else {
                segment.putString("ketQua", ketQua.toString());
            }
            segment.putString("values", values.toString());
            // Carried forward even when this segment failed the checks above, unlike a segment
            // already in error.
            lastDai = dai;
            lastNumbers = numbers;
        }
        return segments;
    }

    // Adds one bet per resulting type to ketQua; returns an error text, or "" when all is read.
    private static String readBets(String kieu, String dai, ArrayList<String> numbers, double amount, JSONArray ketQua) throws JSONException {
        boolean dao = kieu.contains("dao");
        // Strips "dao" and digits, so "baolodao" gives "baolo" and "baylo3" gives "baylo". dao is
        // read from the original.
        String base = kieu.replace("dao", "").replaceAll("\\d", "");
        boolean da = base.equals("dathang") || base.equals("daxien");
        // Stations are comma-separated, so đá xiên needs at least one comma.
        if (base.equals("daxien") && dai.split(",").length < 2) return "Đá xiên cần ít nhất 2 đài";
        if (da && numbers.size() < 2) return "Đá cần ít nhất 2 số";

        ArrayList<String> types = new ArrayList<>();
        ArrayList<JSONArray> soDanhs = new ArrayList<>();
        for (int i = 0; i < numbers.size(); i++) {
            // Types are grouped by digit count, so "baolo 12 345" gives two bets: baolo and
            // baolo3.
            String type = typeFor(base, numbers.get(i).length());
            if (type.isEmpty()) return "Số " + numbers.get(i) + " không hợp với kiểu " + AppSettings.getLongBetName(kieu);
            if (!types.contains(type)) {
                types.add(type);
                soDanhs.add(new JSONArray());
            }
            JSONArray soDanh = soDanhs.get(types.indexOf(type));
            if (da) {
                // Each pair comes once in list order: 12 34 56 gives 12-34, 12-56 and 34-56.
                for (int j = i + 1; j < numbers.size(); j++) soDanh.put(numbers.get(i) + "-" + numbers.get(j));
            } else {
                for (String number : dao ? permutations(numbers.get(i)) : singleton(numbers.get(i))) {
                    // Duplicates are dropped, so 12 34 21 with dao yields 12, 21, 34 and 43.
                    if (!contains(soDanh, number)) soDanh.put(number);
                }
            }
        }
        String tien = MoneyFormatter.formatMoneyWithSuffix(amount, "n");
        for (int t = 0; t < types.size(); t++) {
            JSONArray soDanh = soDanhs.get(t);
            // The display form for smsProcess: quotes are dropped and pairs are written "12.34".
            String list = soDanh.join(" ").replace("\"", "").replace("-", ".");
            JSONObject bet = new JSONObject();
            bet.put("type", types.get(t));
            bet.put("dai", dai);
            bet.put("soDanh", soDanh);
            bet.put("tien", amount);
            // cap: the numbers bet; diem: the gross stake ("xác"), the rate's stake on each station
            // (a đá xiên on each pair of stations) for each number.
            String[] dais = dai.split(",");
            double diem = 0;
            for (String station : dais) {
                station = station.trim();
                // A station that is neither south nor central is rated as north (2).
                int region = RegionSchedule.containsSouthRegion(station) ? 0 : RegionSchedule.containsCentralRegion(station) ? 1 : 2;
                diem += ReportUtils.applyPayoutRate(region, types.get(t), amount);
            }
            // Đá xiên is rated once per pair of stations and replaces the per-station sum: 3
            // stations give 3 pairs, and 4 give 6.
            if (types.get(t).equals("daxien")) diem = ReportUtils.applyPayoutRate(-1, "daxien", amount) * dais.length * (dais.length - 1) / 2;
            bet.put("cap", soDanh.length());
            // diem above is per number. A per-number 18 over 3 numbers gives 54.
            bet.put("diem", diem * soDanh.length());
            bet.put("smsProcess", dai + " " + list + " " + AppSettings.getShortCode(types.get(t)) + " " + tien);
            bet.put("ketQuaProcess", "Đài " + dai + ": " + AppSettings.getLongBetName(types.get(t)) + " " + soDanh.length() + " số x " + tien);
            ketQua.put(bet);
        }
        return "";
    }

    // The stored type for a base type and a number of the given digit count, "" when they do not go
    // together.
    private static String typeFor(String base, int digits) {
        switch (base) {
            case "baolo":
                return digits == 2 ? "baolo" : digits == 3 ? "baolo3" : digits == 4 ? "baolo4" : "";
            case "baylo":
                return digits == 2 ? "baylo" : digits == 3 ? "baylo3" : "";
            case "duoi":
                return digits == 2 ? "duoi" : digits == 4 ? "duoi4" : "";
            case "xiuchu":
            case "xiuchudau":
            case "xiuchuduoi":
                return digits == 3 ? base : "";
            case "dau":
            case "dauduoi":
            case "tamlo":
            case "dathang":
            case "daxien":
                return digits == 2 ? base : "";
            default:
                return "";
        }
    }

    /**
     * Gives distinct orderings only. "112" gives 112, 121 and 211, and n distinct digits give n!
     * entries.
     */
    private static ArrayList<String> permutations(String digits) {
        ArrayList<String> out = new ArrayList<>();
        if (digits.length() <= 1) {
            out.add(digits);
            return out;
        }
        for (int i = 0; i < digits.length(); i++) {
            for (String rest : permutations(digits.substring(0, i) + digits.substring(i + 1))) {
                if (!out.contains(digits.charAt(i) + rest)) out.add(digits.charAt(i) + rest);
            }
        }
        return out;
    }

    private static ArrayList<String> singleton(String number) {
        ArrayList<String> out = new ArrayList<>();
        out.add(number);
        return out;
    }

    private static boolean contains(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optString(i).equals(value)) return true;
        }
        return false;
    }
}
