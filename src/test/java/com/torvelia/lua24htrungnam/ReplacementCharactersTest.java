package com.torvelia.lua24htrungnam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.fragment.BasicSubstitutionFragment;
import app.fragment.CustomSubstitutionFragment;
import app.model.SmsRecord;
import app.summary.DateUtils;
import app.summary.SmsProcessor;

/**
 * J18: replacement characters, from the drawer. On the basic tab a phrase gets a replacement
 * picked from the menu (none picked is refused); on the custom tab one typed in (a repeat is
 * refused), and deleted again. A message processed afterwards reads the table.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplacementCharactersTest {

    @Test
    public void replacementsReachTheParser() throws Exception {
        MainActivity main = AppFlow.firstRunToMain("1234", "9999");
        AppFlow.awaitReplies();
        ((NavigationView) main.findViewById(R.id.navViewBottomLeft)).getMenu().performIdentifierAction(R.id.left_kytu_thaythe, 0);
        Activity screen = AppFlow.next(main);

        // Saving with a phrase typed but no replacement picked is refused; once "Bao" is picked,
        // the save goes through as row 1.
        View basic = page(screen, BasicSubstitutionFragment.class);
        ((EditText) basic.findViewById(R.id.edtValue)).setText("bx");
        basic.findViewById(R.id.btnSave).performClick();
        AppFlow.idle();
        assertTrue(warning().contains("Cụm từ được muốn thay thế không được bỏ trống"));
        AppFlow.pick("Bao");
        basic.findViewById(R.id.btnSave).performClick();
        AppFlow.idle();
        assertEquals("[1, bx, Bao, Xóa]", AppFlow.texts(basic.findViewById(R.id.layoutRoot)).toString());
        // The parser reads the table at once: "bx" now stands for Bao, so the first bet's type is
        // baolo.
        assertEquals("baolo", firstBet("tp 12 34 bx 10n").getString("type"));

        ((TabLayout) screen.findViewById(R.id.tabLoai)).getTabAt(1).select();
        AppFlow.idle();
        View custom = page(screen, CustomSubstitutionFragment.class);
        // The same pair is saved twice. The first save adds it, and the second is refused because
        // dq already means dau.
        for (int i = 0; i < 2; i++) {
            ((EditText) custom.findViewById(R.id.edtValue)).setText("dq");
            ((EditText) custom.findViewById(R.id.edtValueThayThe)).setText("dau");
            custom.findViewById(R.id.btnSave).performClick();
            AppFlow.idle();
        }
        assertTrue(warning().contains("dq hiện được mặc định hiểu là dau nên không thể thay thế từ này!"));
        // the page scrolls into view as it is drawn, which the test doesn't do: its rows are read
        assertEquals("dq=dau", text(custom, R.id.tvValue) + "=" + text(custom, R.id.tvValueThayThe));
        assertEquals("dau", firstBet("tp 12 dq 10n").getString("type"));

        // Deleting the row removes its views, and "dq" is no longer understood, so the message's
        // first part is an error.
        custom.findViewById(R.id.btnXoa).performClick();
        AppFlow.idle();
        assertEquals(null, custom.findViewById(R.id.tvValue));
        assertTrue(parts("tp 12 dq 10n").get(0).getBoolean("isError"));
    }

    /**
     * Returns the view of the first attached fragment of the given type, and fails naming the type
     * when none is attached.
     */
    private static View page(Activity screen, Class<? extends Fragment> type) {
        for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Texts of the latest dialog, where refusals are shown.
     */
    private static String warning() {
        return AppFlow.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }

    /**
     * Processes the message as if received on 13-12-2025, the way incoming messages are.
     */
    private static List<SmsRecord> parts(String sms) throws Exception {
        return SmsProcessor.processSmsData(sms, DateUtils.toMillis("13-12-2025"), true, RuntimeEnvironment.getApplication());
    }

    /**
     * "ketQua" holds the bets as a JSON array string; this returns the first bet.
     */
    private static JSONObject firstBet(String sms) throws Exception {
        return new JSONArray(parts(sms).get(0).getString("ketQua")).getJSONObject(0);
    }
}
