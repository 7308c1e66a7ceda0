package com.torvelia.lua24htrungnam;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * J2: the day picked with the toolbar's date button becomes MainActivity.selectedDate, and the
 * pages hear of it: the customer page reloads for that day and offers the way back to today.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkingDayTest {

    @Test
    public void pickedDayReachesThePages() {
        MainActivity main = AppFlow.firstRunToMain("1234", "9999");
        // Before any day is picked, the button back to today stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.btnSuccess).getVisibility());

        Calendar yesterday = Calendar.getInstance();
        // Yesterday rather than today, so the pick differs from the default day; Calendar.add
        // rolls over month and year ends.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        main.findViewById(R.id.btnDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate only moves the dialog's fields; the date listener fires on the positive
        // button click.
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();

        String day = new SimpleDateFormat("dd-MM-yyyy").format(yesterday.getTime());
        assertEquals(day, MainActivity.selectedDate);
        assertEquals(day, ((TextView) main.findViewById(R.id.btnDate)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnSuccess).getVisibility());
    }
}
