package com.torvelia.lua24htrungnam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J3: the update check. A newer version on the server is offered at start and from the drawer's
 * check-update item; with none newer, the drawer's check says so.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @After
    public void noNewVersion() {
        // Cleared so later tests see no newer version.
        System.clearProperty("stub.update.version");
    }

    @Test
    public void newerVersionIsOffered() throws Exception {
        // The version the server reports: 157 counts as newer and 156 does not.
        System.setProperty("stub.update.version", "157");
        MainActivity main = AppFlow.firstRunToMain("1234", "9999");
        AppFlow.awaitReplies();
        assertTrue(offered());

        NavigationView drawer = main.findViewById(R.id.navViewBottomLeft);
        System.setProperty("stub.update.version", "156");
        drawer.getMenu().performIdentifierAction(R.id.left_check_update, 0);
        AppFlow.awaitReplies();
        assertEquals("Không có bản cập nhật mới nào", ShadowToast.getTextOfLatestToast());

        // Closes every dialog, including the offer made at start, so only a dialog from the next
        // check can pass offered().
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        System.setProperty("stub.update.version", "157");
        drawer.getMenu().performIdentifierAction(R.id.left_check_update, 0);
        AppFlow.awaitReplies();
        assertTrue(offered());
    }

    /**
     * Whether any showing dialog offers the update.
     */
    private static boolean offered() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && AppFlow.texts(dialog.getWindow().getDecorView()).contains("Cập nhật ứng dụng")) {
                return true;
            }
        }
        return false;
    }
}
