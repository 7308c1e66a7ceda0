/*
 * Splits a message into segments. removeNoiseWords first strips message counters. tokenize then
 * cuts the text into tokens: words and numbers, skip tokens flagged isBoQua, and break characters
 * flagged isCatXien. parseMessages walks those tokens and groups them into segments using
 * NameTypeStore tests, emitting each segment as a record holding its normalised text, original
 * text and a JSON array of its tokens. Before each new segment, isBatchValid checks the tokens
 * that remain; a failed check ends the output with an error record from buildErrorResult. Every
 * member is static, and no state is kept between calls.
 */
package app.summary;

import android.content.Context;
import android.util.Log;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.regex.Pattern;

import app.model.SmsRecord;
import org.json.JSONArray;
import org.json.JSONException;

public class MessageParser {
    /**
     * Closes a segment when the token tests say a new one begins, and flushes whatever text
     * remains at the end. The result is never empty: a bad start gives a single error record.
     */
    public static ArrayList<SmsRecord> parseMessages(String message, Context context) {
        ArrayList<SmsRecord> items = tokenize(removeNoiseWords(message));
        ArrayList<SmsRecord> out = new ArrayList<>();
        JSONArray values = new JSONArray();
        // If the whole token list fails the check, no segment is produced and every token is
        // marked as an error.
        if (!isBatchValid(0, items, context)) {
            out.add(buildErrorResult(0, items));
            return out;
        }
        // chuoi is the segment's search-key text with single spaces, chuoiGoc joins the original
        // characters, and values holds each token's JSON. daCoKieuDanh mirrors hasKieuIndex on
        // values, and daCoSoTien is set by a numeric token seen while daCoKieuDanh holds.
        String chuoi = "";
        String chuoiGoc = "";
        boolean daCoSoTien = false;
        boolean daCoKieuDanh = false;
        // set when a separator "," or "." was taken into the current segment
        boolean daCoChuoiCat = false;
        int i = 0;
        // Every branch below advances i by exactly one, so the loop runs items.size() times unless
        // a failed batch check returns early.
        while (i < items.size()) {
            SmsRecord node = items.get(i);
            String value = node.getString("value", "");
            String valueGoc = node.getString("valueGoc", "");
            // Collapses spaces around "," and ".", e.g. "12 ," becomes "12,", so later endsWith
            // and contains tests see one form.
            chuoi = chuoi.replaceAll(", ", ",").replaceAll(" ,", ",").replaceAll("\\. ", ".").replaceAll(" \\.", ".");
            Log.d("catChuoiLan2", "--------------------------------");
            Log.d("catChuoiLan2", "chuoiGoc: " + chuoiGoc);
            Log.d("catChuoiLan2", "chuoi: " + chuoi);
            Log.d("catChuoiLan2", "daCoSoTien: " + daCoSoTien);
            Log.d("catChuoiLan2", "daCoKieuDanh: " + daCoKieuDanh);
            Log.d("catChuoiLan2", "value: " + value);
            Log.d("catChuoiLan2", "valueGoc: " + valueGoc);
            // When the next meaningful token is "lo" or "l" and the text ends with one of these
            // pairs, clearing both flags keeps that token out of the segment-closing branch, so it
            // is appended to the current segment.
            if (nextIsLo(items, i) && (chuoi.toLowerCase().trim().endsWith("bao 7") || chuoi.toLowerCase().trim().endsWith("bao 8") || chuoi.toLowerCase().trim().endsWith("bao 16") || chuoi.toLowerCase().trim().endsWith("b 7") || chuoi.toLowerCase().trim().endsWith("b 8") || chuoi.toLowerCase().trim().endsWith("b 16"))) {
                daCoSoTien = false;
                daCoKieuDanh = false;
            }
            if (node.getBoolean("isBoQua", false)) {
                // A skip token that follows a taken separator clears the flag; in "12, 5" the
                // space does this before "5" arrives, while in "12,5" the "5" still sees the flag.
                if (daCoChuoiCat) {
                    values.put(node.toJson());
                    chuoiGoc = chuoiGoc + valueGoc;
                    daCoChuoiCat = false;
                } else {
                    Log.d("catChuoiLan2", "contains,: " + valueGoc.equals(","));
                    Log.d("catChuoiLan2", "equals,: " + valueGoc.equals(","));
                    Log.d("catChuoiLan2", "contains.: " + valueGoc.equals("."));
                    Log.d("catChuoiLan2", "equals.: " + valueGoc.equals("."));
                    // Only once a kieu index is present is a "," or "." promoted into the segment
                    // text, and only if the text lacks that character; the second test checks the
                    // flag, so one token adds at most one.
                    if (daCoKieuDanh) {
                        if (!daCoChuoiCat && valueGoc.equals(",") && !chuoi.contains(",")) {
                            node.putBoolean("isBoQua", false);
                            node.putString("value", ",");
                            chuoi = chuoi + ",";
                            daCoChuoiCat = true;
                        }
                        if (!daCoChuoiCat && valueGoc.equals(".") && !chuoi.contains(".")) {
                            node.putBoolean("isBoQua", false);
                            node.putString("value", ".");
                            chuoi = chuoi + ".";
                            daCoChuoiCat = true;
                        }
                    }
                    values.put(node.toJson());
                    chuoiGoc = chuoiGoc + valueGoc;
                }
                i++;
            } else {
                // Both flags set means the segment already has its index and amount, so the next
                // meaningful token may close it.
                if (daCoSoTien && daCoKieuDanh) {
                    if (!NameTypeStore.getInstance().isKieuTien(value) || daCoChuoiCat) {
                        if (daCoChuoiCat) {
                            // After a taken separator, a number or an isKieuTien value continues the
                            // same segment; any other value starts a new one.
                            if (isNumeric(value) || NameTypeStore.getInstance().isKieuTien(value)) {
                                values.put(node.toJson());
                                chuoi = chuoi + value;
                                chuoiGoc = chuoiGoc + valueGoc;
                                daCoChuoiCat = false;
                                i++;
                            } else {
                                // Emits the segment built so far and seeds a new one with this
                                // token; the batch check then runs from this token onward.
                                SmsRecord result = new SmsRecord();
                                result.putString("value", chuoi);
                                result.putString("valueGoc", chuoiGoc);
                                result.putString("values", values.toString());
                                out.add(result);
                                values = new JSONArray();
                                values.put(node.toJson());
                                chuoi = (value + " ").replaceAll("\\s+", " ");
                                if (!isBatchValid(i, items, context)) {
                                    out.add(buildErrorResult(i, items));
                                    return out;
                                }
                                chuoiGoc = valueGoc;
                                i++;
                                daCoSoTien = false;
                                daCoKieuDanh = false;
                                daCoChuoiCat = false;
                            }
                        } else if (isNumeric(value) || NameTypeStore.getInstance().hasKieuIndex(values, context)) {
                            SmsRecord result = new SmsRecord();
                            result.putString("value", chuoi);
                            result.putString("valueGoc", chuoiGoc);
                            result.putString("values", values.toString());
                            out.add(result);
                            values = new JSONArray();
                            values.put(node.toJson());
                            chuoi = (value + " ").replaceAll("\\s+", " ");
                            if (!isBatchValid(i, items, context)) {
                                out.add(buildErrorResult(i, items));
                                return out;
                            }
                            chuoiGoc = valueGoc;
                            i++;
                            daCoSoTien = false;
                            daCoKieuDanh = false;
                            daCoChuoiCat = false;
                        } else {
                            // hasKieuIndex sees values before this token is added, so the token's
                            // own effect shows up only when the next token is tested.
                            daCoKieuDanh = NameTypeStore.getInstance().hasKieuIndex(values, context);
                            if (!daCoSoTien && daCoKieuDanh) {
                                daCoSoTien = isNumeric(value);
                            }
                            chuoi = (chuoi + value + " ").replaceAll("\\s+", " ");
                            values.put(node.toJson());
                            chuoiGoc = chuoiGoc + valueGoc;
                            i++;
                        }
                    } else {
                        // An isKieuTien value with no pending separator ends the segment and is
                        // included in it, so the next segment starts empty.
                        values.put(node.toJson());
                        SmsRecord result = new SmsRecord();
                        result.putString("value", chuoi + " " + value);
                        result.putString("valueGoc", chuoiGoc + valueGoc);
                        result.putString("values", values.toString());
                        out.add(result);
                        values = new JSONArray();
                        // The error range starts after this token, because the token was already
                        // emitted in the closed segment.
                        if (!isBatchValid(i, items, context)) {
                            out.add(buildErrorResult(i + 1, items));
                            return out;
                        }
                        chuoiGoc = "";
                        i++;
                        chuoi = "";
                        daCoSoTien = false;
                        daCoKieuDanh = false;
                        daCoChuoiCat = false;
                    }
                } else {
                    // daCoSoTien can only become true after a kieu index exists, so a number seen
                    // before any index is plain text.
                    daCoKieuDanh = NameTypeStore.getInstance().hasKieuIndex(values, context);
                    if (!daCoSoTien && daCoKieuDanh) {
                        daCoSoTien = isNumeric(value);
                    }
                    chuoi = (chuoi + value + " ").replaceAll("\\s+", " ");
                    values.put(node.toJson());
                    chuoiGoc = chuoiGoc + valueGoc;
                    i++;
                }
            }

        }
        // Only non-empty text is flushed; skip tokens left after a segment closed by an isKieuTien
        // value are dropped.
        if (!chuoi.isEmpty()) {
            SmsRecord last = new SmsRecord();
            last.putString("value", chuoi);
            last.putString("valueGoc", chuoiGoc);
            last.putString("values", values.toString());
            out.add(last);
        }
        // Logging only; each values string is parsed back to JSON just to print it, and a parse
        // error is printed, not thrown.
        for (int idx = 0; idx < out.size(); idx++) {
            Log.d("catChuoiLan2", (idx + 1) + ": " + out.get(idx).toJson());
            try {
                JSONArray check = new JSONArray(out.get(idx).toJson().optString("values"));
                Log.d("catChuoiLan2", "values: " + check);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return out;
    }

    /**
     * Compares the kind of sourceChar's last character with compareChar: both without digits or
     * both with digits gives true. e.g. ("ab12","3") gives "2" and "3", so true; ("ab","3") gives
     * "" and "3", so false. sourceChar must not be empty, or substring throws.
     */
    public static boolean matchesTrailingNumber(String sourceChar, String compareChar) {
        String numA = sourceChar.substring(sourceChar.length() - 1).replaceAll("[\\D]", "").trim();
        String numB = compareChar.replaceAll("[\\D]", "").trim();
        if (numA.isEmpty() && numB.isEmpty()) {
            return true;
        }
        return !numA.isEmpty() && !numB.isEmpty();
    }

    /**
     * Decides whether tokenize cuts between first and second. first must pass isKieuTien; certain
     * pairs starting with "n" or "k" are kept together, and the listed initial letters of second
     * cause a cut.
     */
    public static boolean isAllowedPair(String first, String second) {
        if (!NameTypeStore.getInstance().isKieuTien(first.trim())) {
            return false;
        }
        // These compare the whole lowercased first token, so only a current token of exactly "n"
        // or "k" is kept together with these letters.
        if (first.equals("n") && second.equals("g")) {
            return false;
        }
        if (first.equals("n") && second.equals("a")) {
            return false;
        }
        if (first.equals("n") && second.equals("h")) {
            return false;
        }
        if (first.equals("n") && second.equals("t")) {
            return false;
        }
        if (first.equals("k") && second.equals("g")) {
            return false;
        }
        if (first.equals("k") && second.equals("h")) {
            return false;
        }
        if (first.equals("k") && second.equals("t")) {
            return false;
        }
        // second is normalised first, so an accented letter such as "đ" counts as "d"; "j" turns
        // into "i", which is not listed, so it never causes a cut.
        if (toSearchKey(second).equals("d")) {
            return true;
        }
        if (toSearchKey(second).equals("b")) {
            return true;
        }
        if (toSearchKey(second).equals("t")) {
            return true;
        }
        if (toSearchKey(second).equals("x")) {
            return true;
        }
        if (toSearchKey(second).equals("l")) {
            return true;
        }
        if (toSearchKey(second).equals("h")) {
            return true;
        }
        if (toSearchKey(second).equals("c")) {
            return true;
        }
        if (toSearchKey(second).equals("b")) {
            return true;
        }
        if (toSearchKey(second).equals("v")) {
            return true;
        }
        if (toSearchKey(second).equals("s")) {
            return true;
        }
        if (toSearchKey(second).equals("a")) {
            return true;
        }
        if (toSearchKey(second).equals("k")) {
            return true;
        }
        if (toSearchKey(second).equals("p")) {
            return true;
        }
        if (toSearchKey(second).equals("q")) {
            return true;
        }
        if (toSearchKey(second).equals("g")) {
            return true;
        }
        return false;
    }

    /**
     * Finds the first token at or after currentIndex that is not a skip token and reports whether
     * its value is "lo" or "l"; false if no such token exists.
     */
    private static boolean nextIsLo(ArrayList<SmsRecord> items, int currentIndex) {
        boolean out = false;
        for (int i = 0; i < items.size(); i++) {
            if (i >= currentIndex) {
                SmsRecord next = items.get(i);
                if (!next.getBoolean("isBoQua", false)) {
                    if (next.getString("value", "").equals("lo") || next.getString("value", "").equals("l")) {
                        out = true;
                    }
                    break;
                }
            }
        }
        return out;
    }

    public static String removeDiacritics(String str) {
        String value = Normalizer.normalize(str, Normalizer.Form.NFD);
        value = Pattern.compile("\\p{InCombiningDiacriticalMarks}+").matcher(value).replaceAll("");
        value = value.replaceAll("\u0110", "D");
        value = value.replaceAll("\u0111", "d");
        value = value.replaceAll("\u20ab", "d");
        return value;
    }

    /**
     * Marks every token from start to the end as isError on the caller's list itself, and puts
     * their JSON in values with a fixed error text and an empty value.
     */
    public static SmsRecord buildErrorResult(int start, ArrayList<SmsRecord> items) {
        JSONArray out = new JSONArray();
        for (int i = start; i < items.size(); i++) {
            SmsRecord node = items.get(i);
            node.putBoolean("isError", true);
            out.put(node.toJson());
        }
        SmsRecord result = new SmsRecord();
        result.putBoolean("isError", true);
        result.putString("errorSms", "C\u00f3 l\u1ed7i khi x\u1eed l\u00fd d\u1eef li\u1ec7u. Vui l\u00f2ng ki\u1ec3m tra l\u1ea1i!");
        result.putString("value", "");
        result.putString("values", out.toString());
        return result;
    }

    /**
     * Upper bound on the meaningful tokens that isBatchValid passes to NameTypeStore.
     */
    public static int getMaxItems() {
        return 200;
    }

    /**
     * Builds the lookup form: lowercase, no diacritics, "j" as "i", e.g. "Jầy" gives "iay".
     */
    public static String toSearchKey(String str) {
        return removeDiacritics(str.toLowerCase()).replaceAll("j", "i");
    }

    /**
     * Works one character at a time with a running token, current, that is flushed as a meaningful
     * token at separators, break characters and kind changes. Each flushed token keeps valueGoc as
     * typed and value as its search key.
     */
    public static ArrayList<SmsRecord> tokenize(String s) {
        ArrayList<SmsRecord> out = new ArrayList<>();
        Log.d("initChuoi", "message: " + s);
        String normalized = s.replace("\u200c", "").replace("\u200c", "");
        Log.d("initChuoi", "message: " + normalized);
        String current = "";
        for (int i = 0; i < normalized.length(); i++) {
            String current1 = "";
            String value = String.valueOf(normalized.charAt(i));
            // Each separator becomes its own skip token that keeps the original character, so
            // parseMessages can rebuild the original text.
            if (isSeparator(value)) {
                if (!current.isEmpty()) {
                    SmsRecord node = new SmsRecord();
                    node.putString("value", toSearchKey(current));
                    node.putString("valueGoc", current);
                    node.putBoolean("isBoQua", false);
                    out.add(node);
                    current = current1;
                }
                SmsRecord node2 = new SmsRecord();
                node2.putString("value", "");
                node2.putString("valueGoc", value);
                node2.putBoolean("isBoQua", true);
                out.add(node2);
            } else if (isBreakChar(value)) {
                if (!current.isEmpty()) {
                    SmsRecord node3 = new SmsRecord();
                    node3.putString("value", toSearchKey(current));
                    node3.putString("valueGoc", current);
                    node3.putBoolean("isBoQua", false);
                    out.add(node3);
                    current = current1;
                }
                SmsRecord node4 = new SmsRecord();
                node4.putString("value", value.trim());
                node4.putString("valueGoc", value);
                node4.putBoolean("isCatXien", true);
                out.add(node4);
            } else {
                // split between digits and letters, and before a letter that starts a new token
                if (current.length() <= 0 || matchesTrailingNumber(current, value)) {
                    // With current empty, isAllowedPair gets an empty first and returns false
                    // unless isKieuTien accepts "".
                    if (!isAllowedPair(current.toLowerCase(), value.toLowerCase())) {
                        current = current + value;
                    } else {
                        SmsRecord node5 = new SmsRecord();
                        node5.putString("value", toSearchKey(current));
                        node5.putString("valueGoc", current);
                        node5.putBoolean("isBoQua", false);
                        out.add(node5);
                        SmsRecord node6 = new SmsRecord();
                        node6.putString("value", current1);
                        node6.putString("valueGoc", current1);
                        node6.putBoolean("isBoQua", true);
                        out.add(node6);
                        current = value;
                    }
                } else {
                    SmsRecord node7 = new SmsRecord();
                    node7.putString("value", toSearchKey(current));
                    node7.putString("valueGoc", current);
                    node7.putBoolean("isBoQua", false);
                    out.add(node7);
                    SmsRecord node8 = new SmsRecord();
                    node8.putString("value", current1);
                    node8.putString("valueGoc", current1);
                    node8.putBoolean("isBoQua", true);
                    out.add(node8);
                    current = value;
                }
            }
        }
        // Flushes the last token, which no separator follows.
        if (!current.isEmpty()) {
            SmsRecord node9 = new SmsRecord();
            node9.putString("value", toSearchKey(current));
            node9.putString("valueGoc", current);
            node9.putBoolean("isBoQua", false);
            out.add(node9);
        }
        for (int k = 0; k < out.size(); k++) {
            Log.d("initChuoi", (k + 1) + ": " + out.get(k).getString("valueGoc", ""));
        }
        return out;
    }

    public static boolean isSeparator(String s) {
        String trimmed = s.trim();
        if (trimmed.isEmpty()) {
            return true;
        }
        if (trimmed.equals(".")) {
            return true;
        }
        if (trimmed.equals("\u0323")) {
            return true;
        }
        if (trimmed.equals(",")) {
            return true;
        }
        if (trimmed.equals("-")) {
            return true;
        }
        if (trimmed.equals("+")) {
            return true;
        }
        if (trimmed.equals("_")) {
            return true;
        }
        if (trimmed.equals(":")) {
            return true;
        }
        if (trimmed.equals("'")) {
            return true;
        }
        if (trimmed.equals("\u00a0")) {
            return true;
        }
        if (trimmed.equals("\u200c")) {
            return true;
        }
        return false;
    }

    /**
     * Accepts everything isSeparator accepts plus ";", "|", "/" and "\\".
     */
    public static boolean isPunctuation(String s) {
        String trimmed = s.trim();
        if (trimmed.isEmpty()) {
            return true;
        }
        if (trimmed.equals(".")) {
            return true;
        }
        if (trimmed.equals("\u0323")) {
            return true;
        }
        if (trimmed.equals(",")) {
            return true;
        }
        if (trimmed.equals("-")) {
            return true;
        }
        if (trimmed.equals("+")) {
            return true;
        }
        if (trimmed.equals("_")) {
            return true;
        }
        if (trimmed.equals(":")) {
            return true;
        }
        if (trimmed.equals(";")) {
            return true;
        }
        if (trimmed.equals("'")) {
            return true;
        }
        if (trimmed.equals("|")) {
            return true;
        }
        if (trimmed.equals("/")) {
            return true;
        }
        if (trimmed.equals("\\")) {
            return true;
        }
        if (trimmed.equals("\u00a0")) {
            return true;
        }
        if (trimmed.equals("\u200c")) {
            return true;
        }
        return false;
    }

    public static boolean isBreakChar(String value) {
        // Exact comparison with no trim, since tokenize passes one character at a time.
        if (value.equals(";")) {
            return true;
        }
        if (value.equals("|")) {
            return true;
        }
        if (value.equals("/")) {
            return true;
        }
        if (value.equals("\\")) {
            return true;
        }
        return false;
    }

    // checks the next batch of meaningful tokens; short remainders always pass
    public static boolean isBatchValid(int start, ArrayList<SmsRecord> items, Context context) {
        // A tail of about ten tokens or fewer passes without any lookup, e.g. size 25 passes at
        // start 15 but is checked at 14; with fewer than 10 tokens every start passes.
        if (start >= items.size() - 10) {
            return true;
        }
        int maxItems = getMaxItems();
        JSONArray values = new JSONArray();
        int count = 0;
        // Skip tokens are not counted, so up to 200 meaningful tokens are sent to
        // hasKieuIndexEmpty.
        for (int i = start; i < items.size(); i++) {
            SmsRecord node = items.get(i);
            if (!node.getBoolean("isBoQua", false)) {
                values.put(node.toJson());
                count++;
                if (count >= maxItems) {
                    break;
                }
            }
        }
        return NameTypeStore.getInstance().hasKieuIndexEmpty(values, context);
    }

    /**
     * True when the trimmed value equals its digits alone, e.g. "12" and " 12" are true, "1a" is
     * false, and "" is true.
     */
    public static boolean isNumeric(String value) {
        String trimmed = value.trim();
        boolean out = trimmed.equals(value.replaceAll("[\\D]", ""));
        Log.d("isNumber", value + " : " + out);
        return out;
    }

    /**
     * Same test as isNumeric, but a single digit such as "5" is rejected while "15" passes.
     */
    public static boolean isNumericWord(String message) {
        String s = message.trim();
        boolean out = s.equals(message.replaceAll("[\\D]", ""));
        Log.d("isNumber", message + " : " + out);
        return out && message.trim().length() > 1;
    }

    // strips message counters such as "t12", "tin 12", "T(3)" from the text
    public static String removeNoiseWords(String s) {
        Log.d("removeString", "sms: " + s);
        // The padding lets the space-delimited patterns match a counter at the very start or end
        // of the text.
        String out = " " + s + " ";
        // Splits ".t" so that a counter glued after a period, as in "x.t5 y", is seen as " t5 "
        // and removed.
        out = out.replace(".t", ". t");
        out = out.replace(".T", ". T");
        // Counters 1 to 200 are removed; 0 and numbers above 200 remain.
        int k = 200;
        while (k > 0) {
            out = out.replace(" t" + k + " ", " ");
            out = out.replace(" t." + k + " ", " ");
            out = out.replace(" t " + k + " ", " ");
            out = out.replace(" t-" + k + " ", " ");
            // Repeating the " t" + k + " " replacement handles adjacent counters that share one
            // space: " t5 t5 " leaves " t5 " after the first pass and " " after this one.
            out = out.replace(" t" + k + " ", " ");
            out = out.replace(" t," + k + " ", " ");
            out = out.replace(" t;" + k + " ", " ");
            out = out.replace(" t:" + k + " ", " ");
            // Forms that end in ")", ":" or "." are replaced with nothing, taking their leading
            // space with them, e.g. " a t3: b " becomes " a b ".
            out = out.replace(" t(" + k + ")", "");
            out = out.replace(" tin" + k + " ", " ");
            out = out.replace(" tin." + k + " ", " ");
            out = out.replace(" tin " + k + " ", " ");
            out = out.replace(" tin-" + k + " ", " ");
            out = out.replace(" tin_" + k + " ", " ");
            out = out.replace(" tin," + k + " ", " ");
            out = out.replace(" tin;" + k + " ", " ");
            out = out.replace(" tin:" + k + " ", " ");
            out = out.replace(" tin(" + k + ")", "");
            out = out.replace(" t" + k + ":", "");
            out = out.replace(" t " + k + ":", "");
            out = out.replace(" t" + k + ".", "");
            out = out.replace(" t " + k + ".", "");
            out = out.replace(" tin" + k + ":", "");
            out = out.replace(" tin " + k + ":", "");
            out = out.replace(" tin" + k + ".", "");
            out = out.replace(" tin " + k + ".", "");
            out = out.replace(" T" + k + " ", " ");
            out = out.replace(" T." + k + " ", " ");
            out = out.replace(" T " + k + " ", " ");
            out = out.replace(" T-" + k + " ", " ");
            out = out.replace(" T" + k + " ", " ");
            out = out.replace(" T," + k + " ", " ");
            out = out.replace(" T;" + k + " ", " ");
            out = out.replace(" T:" + k + " ", " ");
            out = out.replace(" T(" + k + ")", "");
            out = out.replace(" Tin" + k + " ", " ");
            out = out.replace(" Tin." + k + " ", " ");
            out = out.replace(" Tin " + k + " ", " ");
            out = out.replace(" Tin-" + k + " ", " ");
            out = out.replace(" Tin_" + k + " ", " ");
            out = out.replace(" Tin," + k + " ", " ");
            out = out.replace(" Tin;" + k + " ", " ");
            out = out.replace(" Tin:" + k + " ", " ");
            out = out.replace(" Tin(" + k + ")", "");
            out = out.replace(" T" + k + ":", "");
            out = out.replace(" T " + k + ":", "");
            out = out.replace(" T" + k + ".", "");
            out = out.replace(" T " + k + ".", "");
            out = out.replace(" Tin" + k + ":", "");
            out = out.replace(" Tin " + k + ":", "");
            out = out.replace(" Tin" + k + ".", "");
            out = out.replace(" Tin " + k + ".", "");
            out = out.replace(" TIN" + k + ":", "");
            out = out.replace(" TIN " + k + ":", "");
            out = out.replace(" TIN" + k + ".", "");
            out = out.replace(" TIN " + k + ".", "");
            out = out.replace(" TIN" + k + " ", " ");
            out = out.replace(" TIN." + k + " ", " ");
            out = out.replace(" TIN " + k + " ", " ");
            out = out.replace(" TIN-" + k + " ", " ");
            out = out.replace(" TIN_" + k + " ", " ");
            out = out.replace(" TIN," + k + " ", " ");
            out = out.replace(" TIN;" + k + " ", " ");
            out = out.replace(" TIN:" + k + " ", " ");
            out = out.replace(" TIN(" + k + ")", "");
            k--;
        }
        String s2 = out.trim();
        Log.d("removeString", "trim: " + s2);
        // Only one trailing ".", "," or ";" is removed, so "ab.," keeps "ab.".
        if (s2.endsWith(".") || s2.endsWith(",") || s2.endsWith(";")) {
            s2 = s2.substring(0, s2.length() - 1);
        }
        Log.d("removeString", "substring: " + s2);
        return s2;
    }
}
