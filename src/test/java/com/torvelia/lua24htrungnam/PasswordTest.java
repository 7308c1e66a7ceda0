package com.torvelia.lua24htrungnam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.summary.AppSettings;

/**
 * J20: the first run asks for the login and wipe passwords; a later start asks for the login
 * password, refuses a wrong one and lets the right one in.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Test
    public void passwordsSetThenOnlyTheLoginPasswordLetsIn() {
        // With no passwords stored, the first start goes to DoiMatKhauActivity.
        Activity passwords = AppFlow.next(AppFlow.launch());
        assertTrue(passwords instanceof DoiMatKhauActivity);
        AppFlow.setPasswords(passwords, "1234", "9999");
        assertEquals("1234", AppSettings.getPassCap1(passwords));
        assertEquals("9999", AppSettings.getPassCap2(passwords));
        MainActivity main = (MainActivity) AppFlow.next(passwords);
        // Two back presses leave the main screen.
        main.onBackPressed();
        main.onBackPressed();

        LoginActivity login = (LoginActivity) AppFlow.next(AppFlow.launch());
        // The wipe password does not log in: it is refused with a toast and no screen starts.
        AppFlow.logIn(login, "9999");
        assertEquals("Mật khẩu không đúng", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        AppFlow.logIn(login, "1234");
        assertTrue(AppFlow.next(login) instanceof MainActivity);
    }
}
