/*
 * Helpers for percentage controls. roundToStep snaps a value to a multiple of five, and
 * updateProgress shows the result on a SeekBar and a label. createRadioButton inflates
 * RadioButtons through a single cached LayoutInflater.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torvelia.lua24htrungnam.R;

public class RadioSupport {

    /**
     * Cached from the first context passed in; later calls reuse it even with another context, so
     * every inflated button is tied to that first context.
     */
    private static LayoutInflater inflater;

    private static LayoutInflater getInflater(Context context) {
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        return inflater;
    }

    // Rounds up to the next multiple of five; anything below 3 becomes 0
    public static int roundToStep(int value) {
        // Examples: 2 gives 0, 3 gives 5, 7 gives 10 and 95 gives 95; negative values give 0, and
        // anything above 95, including values over 100, gives 100.
        if (value < 3) return 0;
        else if (value >= 3 && value <= 5) return 5;
        else if (value > 5 && value <= 10) return 10;
        else if (value > 10 && value <= 15) return 15;
        else if (value > 15 && value <= 20) return 20;
        else if (value > 20 && value <= 25) return 25;
        else if (value > 25 && value <= 30) return 30;
        else if (value > 30 && value <= 35) return 35;
        else if (value > 35 && value <= 40) return 40;
        else if (value > 40 && value <= 45) return 45;
        else if (value > 45 && value <= 50) return 50;
        else if (value > 50 && value <= 55) return 55;
        else if (value > 55 && value <= 60) return 60;
        else if (value > 60 && value <= 65) return 65;
        else if (value > 65 && value <= 70) return 70;
        else if (value > 70 && value <= 75) return 75;
        else if  (value > 75 && value <= 80) return 80;
        else if (value > 80 && value <= 85) return 85;
        else if  (value > 85 && value <= 90) return 90;
        else if  (value > 90 && value <= 95) return 95;
        else return 100;
    }

    /**
     * Inflating with a null parent leaves the layout's root parameters unapplied until the button
     * is added to a parent, and the cast throws ClassCastException unless the layout root is a
     * RadioButton.
     */
    public static RadioButton createRadioButton(Context context) {
        return (RadioButton) getInflater(context).inflate(R.layout.item_radio, null);
    }

    /**
     * Bar and label always show the same snapped value: a progress of 42 sets the bar to 45 and
     * the label to "45%".
     */
    public static void updateProgress(int progress, TextView label, SeekBar progressBar) {
        int parsed = roundToStep(progress);

        progressBar.setProgress(parsed);

        label.setText(parsed + "%");
    }
}
