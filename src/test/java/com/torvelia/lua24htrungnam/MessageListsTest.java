package com.torvelia.lua24htrungnam;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.content.Intent;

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

import app.sms.fragments.HandledSmsFragment;
import app.sms.fragments.BlankSmsFragment;

/**
 * J8: the handled and blank tabs of page 0 list what tab 0 processed and marked blank, with the
 * message's text; a handled message is reprocessed (XuLyActivity) and deleted from its row's menu.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListsTest {

    @Test
    public void handledAndBlankTabsListReprocessAndDelete() throws Exception {
        // Two inbox messages at the same time: a bet and a plain text.
        AppFlow.inbox(System.currentTimeMillis(), "tp 12 34 bao 10n", "chao anh");
        // The customer's messages are processed as they load; the second stays pending.
        MainActivity main = AppFlow.firstRunToMain("1234", "9999");
        AppFlow.awaitReplies();
        // Marks the pending "chao anh" as blank after the confirm.
        main.findViewById(R.id.btnTinTrong).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();

        ViewPager tabs = main.findViewById(R.id.viewPagerTabs);
        // Tab 2 lists the blank messages, tab 1 the handled ones.
        tabs.setCurrentItem(2);
        AppFlow.idle();
        assertEquals(Arrays.asList("chao anh"), AppFlow.rows(list(main, BlankSmsFragment.class), R.id.tvSms));
        tabs.setCurrentItem(1);
        AppFlow.idle();
        RecyclerView handled = list(main, HandledSmsFragment.class);
        assertEquals(Arrays.asList("tp 12 34 bao 10n"), AppFlow.rows(handled, R.id.tvSms));

        // The row's menu holds both reprocess and delete.
        handled.getChildAt(0).performClick();
        AppFlow.pick("Xử lý lại tin này");
        XuLyActivity xuLy = (XuLyActivity) AppFlow.next(main);
        AppFlow.type(xuLy, R.id.edtInput, "tp 12 34 56 bao 10n");
        xuLy.findViewById(R.id.btnProcess).performClick();
        AppFlow.awaitReplies();
        // A successful reprocess closes XuLyActivity, and the handled row then shows the new text
        // instead of the old.
        assertEquals(true, xuLy.isFinishing());
        assertEquals(Arrays.asList("tp 12 34 56 bao 10n"), AppFlow.rows(handled, R.id.tvSms));

        handled.getChildAt(0).performClick();
        AppFlow.pick("Xóa tin này");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        assertEquals(new ArrayList<String>(), AppFlow.rows(handled, R.id.tvSms));

        // Turning the phone rebuilds the screen; the old tabs hear no later broadcasts.
        main.recreate();
        AppFlow.idle();
        // No assertion follows, so the test fails here only if a broadcast handler throws.
        main.getApplication().sendBroadcast(new Intent("change_tin_da_xuly"));
        main.getApplication().sendBroadcast(new Intent("change_tin_trong"));
        AppFlow.idle();
    }

    /**
     * Tabs are children of the page fragments, so the search goes through each page's child
     * manager. A matching tab must already have its view.
     */
    static RecyclerView list(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : page.getChildFragmentManager().getFragments()) {
                if (type.isInstance(tab)) return tab.getView().findViewById(R.id.list);
            }
        }
        throw new AssertionError(type);
    }
}
