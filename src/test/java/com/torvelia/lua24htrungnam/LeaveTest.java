package com.torvelia.lua24htrungnam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J4: leaving the main screen, by pressing back twice or by the drawer's exit item; the next start
 * asks for the login password.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest {

    @Test
    public void doubleBackLeaves() {
        MainActivity main = AppFlow.firstRunToMain("1234", "9999");

        // The first back press only warns with a toast. The second one finishes the screen.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("Bấm lại lần nữa để thoát", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // The passwords stay set, so a fresh start goes to the login screen, not to password
        // setup.
        assertTrue(AppFlow.next(AppFlow.launch()) instanceof LoginActivity);
    }

    @Test
    public void exitItemLeaves() {
        MainActivity main = AppFlow.firstRunToMain("1234", "9999");

        NavigationView drawer = main.findViewById(R.id.navViewBottomLeft);
        drawer.getMenu().performIdentifierAction(R.id.left_logout, 0);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button confirms leaving.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        assertTrue(main.isFinishing());
        assertTrue(AppFlow.next(AppFlow.launch()) instanceof LoginActivity);
    }
}
