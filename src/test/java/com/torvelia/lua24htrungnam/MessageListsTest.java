package com.torvelia.lua24htrungnam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.sms.fragments.HandledSmsFragment;
import app.sms.fragments.PendingSmsFragment2;

/**
 * J8: the handled and blank tabs of page 0 list what tab 0 processed and marked blank, with the
 * message's text; a handled message is reprocessed (XuLyActivity) and deleted from its row's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListsTest {

    @Test
    public void handledAndBlankTabsListReprocessAndDelete() {
        AppFlow.inbox(System.currentTimeMillis(), "tp 12 34 bao 10n", "chao anh");
        // The customer's messages are processed as they load; the second stays pending.
        MainActivity main = AppFlow.firstRunToMain("1234", "9999");
        AppFlow.settle();
        main.findViewById(R.id.btnTinTrong).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();

        ViewPager tabs = main.findViewById(R.id.viewPagerTabs);
        tabs.setCurrentItem(2);
        AppFlow.idle();
        assertEquals(Arrays.asList("chao anh"), rows(list(main, PendingSmsFragment2.class)));
        tabs.setCurrentItem(1);
        AppFlow.idle();
        RecyclerView handled = list(main, HandledSmsFragment.class);
        assertEquals(Arrays.asList("tp 12 34 bao 10n"), rows(handled));

        handled.getChildAt(0).performClick();
        AppFlow.pickMenuItem("Xử lý lại tin này");
        XuLyActivity xuLy = (XuLyActivity) AppFlow.next(main);
        AppFlow.type(xuLy, R.id.edtInput, "tp 12 34 56 bao 10n");
        xuLy.findViewById(R.id.btnProcess).performClick();
        AppFlow.settle();
        assertEquals(true, xuLy.isFinishing());
        assertEquals(Arrays.asList("tp 12 34 56 bao 10n"), rows(handled));

        handled.getChildAt(0).performClick();
        AppFlow.pickMenuItem("Xóa tin này");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        assertEquals(new ArrayList<String>(), rows(handled));
    }

    static RecyclerView list(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : page.getChildFragmentManager().getFragments()) {
                if (type.isInstance(tab)) return tab.getView().findViewById(R.id.list);
            }
        }
        throw new AssertionError(type);
    }

    /** The message texts of the list's rows, laid out as on a phone's screen. */
    static List<String> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tvSms)).getText().toString());
        }
        return out;
    }
}
