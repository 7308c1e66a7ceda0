package com.torvelia.lua24htrungnam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.summary.AppSettings;

/**
 * J21: registration, from the drawer. The screen shows the device id; "Cập nhật" asks the
 * server, which refuses the licence, so the lock stays on the gated drawer items.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    @Test
    public void refusedLicenceKeepsTheLock() throws Exception {
        // Registration is reached from the main screen, so the test first goes through first
        // launch and sets both passwords.
        MainActivity main = AppFlow.firstRunToMain("1234", "9999");
        NavigationView drawer = main.findViewById(R.id.navViewBottomLeft);
        drawer.getMenu().performIdentifierAction(R.id.left_dangky, 0);
        Activity registration = AppFlow.next(main);
        // The device id is filled in only once the screen's request is answered.
        AppFlow.awaitReplies();
        assertEquals("3M1E3A4068", ((TextView) registration.findViewById(R.id.tvImei)).getText().toString());

        registration.findViewById(R.id.btnUpdateHsd).performClick();
        // The latest dialog right after the click is the progress dialog; it has to close when the
        // server's refusal arrives.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        AppFlow.awaitReplies();
        assertFalse(progress.isShowing());
        // A refused licence leaves the enable setting at -1 and no expiry date shown.
        assertEquals(-1, AppSettings.getEnableSetting(registration));
        assertEquals("", ((TextView) registration.findViewById(R.id.tvHsd)).getText().toString());

        // A gated item then opens no screen and shows the lock dialog instead.
        drawer.getMenu().performIdentifierAction(R.id.left_congno, 0);
        AppFlow.idle();
        assertNull(AppFlow.next(main));
        assertTrue(AppFlow.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Phần mềm chưa đăng kí"));
    }
}
