/*
 * Turns doubles into money text with "." between thousands groups and "," before decimals, after
 * rounding toward positive infinity at two places; formatMoneyWithSuffix appends a unit to that
 * text.
 */
package app.summary;

import android.util.Log;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Money formatting helpers.
 */
public class MoneyFormatter {

    /**
     * Rounds up to two decimals, groups thousands with "." and uses "," for decimals, dropping
     * trailing zeros, e.g. 1234567.5 gives "1.234.567,5" and 1.05 gives "1,05".
     */
    public static String formatMoney(double amount) {
        // The sign is taken from the input before rounding, and the digits are formatted without
        // it; for example, -1.234 rounds to -1.23 and returns "-1,23".
        String sign = "";
        Log.d("formatTien", "full: " + amount);
        if (amount < 0.0d) {
            sign = "-";
        }
        double rounded = roundUp(amount);
        Log.d("formatTien", "lamTronLen: " + rounded);
        try {
            String text = String.format(Locale.US, "%.2f", rounded).replaceAll("-", "");
            String[] parts = text.split("\\.");
            String chan = parts[0];
            // Appending "0" guarantees at least two fraction characters for the substrings below;
            // %.2f already yields exactly two.
            String le = parts[1] + "0";
            Log.d("formatTien", "full: " + rounded);
            Log.d("formatTien", "chan: " + chan);
            Log.d("formatTien", "le: " + le);
            Log.d("formatTien", "\n...................................");
            String sLe1 = le.substring(0, 1);
            String sLe2 = le.substring(1, 2);
            String result = "";
            int count = 0;
            // group the integer digits by thousands with '.'
            for (int i = chan.length() - 1; i >= 0; i--) {
                result = chan.charAt(i) + result;
                count++;
                // The i > 0 check stops a leading dot when the digit count is a multiple of three,
                // e.g. "123456" gives "123.456", not ".123.456".
                if (count == 3 && i > 0) {
                    count = 0;
                    result = "." + result;
                }
            }
            if (sLe1.equals("0") && sLe2.equals("0")) {
                return sign + result;
            }
            if (sLe2.equals("0")) {
                return sign + result + "," + sLe1;
            }
            // This is string concatenation, not addition: fraction digits 0 and 5 give ",05".
            return sign + result + "," + Integer.valueOf(sLe1) + Integer.valueOf(sLe2);
        } catch (Exception exception) {
            // On any failure the rounded double is returned in its plain Java form, e.g. 1.5 as
            // "1.5".
            return String.valueOf(rounded);
        }
    }

    public static String formatMoneyWithSuffix(double amount, String suffix) {
        return formatMoney(amount) + suffix;
    }

    /**
     * BigDecimal.valueOf uses the double's shortest decimal text, so 2.001 becomes 2.01 and 2.0
     * stays 2.0; CEILING moves negatives toward zero, so -2.009 gives -2.0.
     */
    public static double roundUp(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.CEILING).doubleValue();
    }
}
