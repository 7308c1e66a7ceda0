/*
 * Parses typed amounts and numbers and does small rounding and percentage sums; parseNumber and
 * parseAmount return 0.0 on failure instead of throwing.
 */
package app.summary;

import android.content.Context;

/**
 * Number parsing and rounding helpers.
 */
public class MoneyUtil {

    /**
     * Commas become dots before parsing, so "1,5" gives 1.5; text with two separators, such as
     * "1,234,5", or null text fails and yields 0.0.
     */
    public static double parseNumber(String text) {
        try {
            return Double.parseDouble(text.replaceAll(",", "."));
        } catch (Exception exception) {
            return 0.0;
        }
    }

    /**
     * Negative values are negated, so an amount is shown without its sign, e.g. -3 becomes 3 and
     * 0.5 stays 0.5.
     */
    public static double absValue(double amount) {
        return amount < 0.0 ? amount * -1.0 : amount;
    }

    /**
     * Dots become commas; the first piece is the whole part, and all later pieces are joined as
     * the fraction, so "1.234.5" gives "1,2345". The comma is written only when the fraction holds
     * a digit: "12." gives "12", and "12,k" gives "12k".
     */
    public static String formatDecimalComma(String text) {
        String normalized = text.replaceAll("\\.", ",");
        String[] parts = normalized.split(",");
        String fraction = "";
        String whole = "";
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            if (i == 0) {
                whole = part;
            } else {
                fraction = fraction + part;
            }
        }
        StringBuilder result = new StringBuilder();
        if (fraction.replaceAll("[\\D]", "").isEmpty()) {
            result.append(whole);
        } else {
            result.append(whole).append(",");
        }
        result.append(fraction);
        return result.toString();
    }

    /**
     * compact holds the digits before the first separator; when text has both kinds, the dot split
     * runs last and wins. It drives two early returns: "05" gives 0.5 when the setting is on, and
     * any other leading zero, such as "007", gives 0.0. A lone "0" passes on and parses as 0.
     */
    public static double parseAmount(String text, Context context) {
        String compact = text.replaceAll("[\\D]", "");
        if (text.contains(",")) {
            compact = text.split(",")[0].replaceAll("[\\D]", "");
        }
        if (text.contains(".")) {
            compact = text.split("\\.")[0].replaceAll("[\\D]", "");
        }
        if (AppSettings.isEnable05(context) && compact.equals("05")) {
            return 0.5;
        }
        if (compact.startsWith("0") && compact.length() > 1) {
            return 0.0;
        }
        try {
            String value = text;
            if (value.contains(",")) {
                // Keeps at most one character after the separator, then drops non-digits, so "12,5"
                // parses as 125, "3.75" as 37 and "12," as 12.
                value = value.substring(0, Math.min(value.length(), value.indexOf(",") + 2));
            }
            if (value.contains(".")) {
                value = value.substring(0, Math.min(value.length(), value.indexOf(".") + 2));
            }
            // Empty text, or text with no digits left, makes parseDouble throw, which returns 0.0.
            return Double.parseDouble(value.replaceAll("[\\D]", ""));
        } catch (Exception exception) {
            return 0.0;
        }
    }

    public static double absRounded(double amount) {
        return Math.abs(roundSafe(amount));
    }

    /**
     * Math.round gives the nearest whole value with ties toward positive infinity: 2.5 gives 3 and
     * -2.5 gives -2, so absRounded(-2.5) is 2.
     */
    public static double roundSafe(double amount) {
        try {
            return Math.round(amount);
        } catch (Exception exception) {
            return amount;
        }
    }

    /**
     * The cast truncates toward zero; for example, 1999 at 5 percent is 99.95 and returns 99.
     */
    public static int percentOf(double amount, int percent) {
        return (int) (amount * percent / 100.0);
    }
}
