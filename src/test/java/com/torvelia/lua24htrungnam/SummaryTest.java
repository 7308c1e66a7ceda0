package com.torvelia.lua24htrungnam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


/**
 * J11: page 2 breaks the day's processed messages down per bet type and per number for the picked
 * region, narrows it to the type picked in its filter, and says so when there is nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SummaryTest {

    @Test
    public void pageBreaksDownByRegionTypeAndNumber() throws Exception {
        // Inbox messages dated now, put there before the main screen starts so they count as
        // today's.
        AppFlow.inbox(System.currentTimeMillis(), "tp 12 34 bao 10n la 56 dau 20n", "mb 78 dau 20n");
        MainActivity main = AppFlow.firstRunToMain("1234", "9999");
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(2);
        AppFlow.idle();
        ViewGroup breakdown = main.findViewById(R.id.layoutLoc);
        List<String> south = texts(breakdown);
        // The southern view holds the TP and LA bets but not 78, which was bet in the north.
        assertTrue(south.containsAll(Arrays.asList("Bao", "360", "Đầu", "20", "12", "34", "56", "TP", "LA")));
        assertTrue(!south.contains("78"));

        main.findViewById(R.id.btnLoaiDanh).performClick();
        // Filtering to Bao 2 Số keeps 12 and 34 and drops 56, which is a Đầu bet.
        AppFlow.pick("Bao 2 Số");
        List<String> bao = texts(breakdown);
        assertTrue(bao.containsAll(Arrays.asList("12", "34")));
        assertTrue(!bao.contains("56"));

        main.findViewById(R.id.btnType).performClick();
        AppFlow.pick("MIỀN BẮC");
        List<String> north = texts(breakdown);
        assertTrue(north.containsAll(Arrays.asList("Đầu", "80", "78", "MB")));

        main.findViewById(R.id.btnLoc).performClick();
        // Nothing was sent on today, so the page shows only its empty message.
        AppFlow.pick("CHUYỂN ĐI");
        assertEquals(Arrays.asList("Hiện chưa có dữ liệu chuyển đi của ngày hôm nay!"), texts(breakdown));
    }

    /**
     * Texts of non-empty TextViews in depth-first view order. Buttons count too, since they are
     * TextViews.
     */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }
}
