package com.torvelia.lua24htrungnam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import org.drinkless.tdlib.Client;
import org.drinkless.tdlib.TdApi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.summary.TelegramSender;

/**
 * J23: Telegram login and logout from the drawer item: the phone number, then the code (a wrong
 * code is refused); the item then offers logout, which asks first and turns it back.
 */
@RunWith(RobolectricTestRunner.class)
public class TelegramTest {

    @Test
    public void loginThenLogout() {
        // Logs out first, so the drawer starts at login whatever state the client was left in.
        TelegramSender.getClient(RuntimeEnvironment.getApplication()).send(new TdApi.LogOut(), null);
        MainActivity main = AppFlow.firstRunToMain("1234", "9999");
        Menu drawer = ((NavigationView) main.findViewById(R.id.navViewBottomLeft)).getMenu();
        assertEquals("Đăng nhập Telegram", drawer.findItem(R.id.left_telegram).getTitle().toString());

        drawer.performIdentifierAction(R.id.left_telegram, 0);
        // The login screen is started for a result; its intent is kept so the result can be handed
        // back to main.
        Intent intent = shadowOf(main).getNextStartedActivity();
        Activity login = AppFlow.start(intent);
        AppFlow.type(login, R.id.edtPhone, "+84912345678");
        login.findViewById(R.id.btnSendPhone).performClick();
        AppFlow.idle();
        assertEquals(View.VISIBLE, login.findViewById(R.id.layoutCode).getVisibility());
        // A wrong code is refused with the server's error, and the screen stays open.
        AppFlow.type(login, R.id.edtCode, "00000");
        login.findViewById(R.id.btnLogin).performClick();
        AppFlow.idle();
        assertEquals("PHONE_CODE_INVALID", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // Client.sentCodes holds the code sent to each number.
        AppFlow.type(login, R.id.edtCode, Client.sentCodes.get("+84912345678"));
        login.findViewById(R.id.btnLogin).performClick();
        AppFlow.idle();
        assertTrue(login.isFinishing());
        // Robolectric does not hand the result back by itself. Main only relabels the item once it
        // receives the result.
        shadowOf(main).receiveResult(intent, shadowOf(login).getResultCode(), null);
        AppFlow.idle();
        assertEquals("Đăng xuất Telegram", drawer.findItem(R.id.left_telegram).getTitle().toString());

        drawer.performIdentifierAction(R.id.left_telegram, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        assertEquals("Đăng nhập Telegram", drawer.findItem(R.id.left_telegram).getTitle().toString());
        assertFalse(TelegramSender.isLoggedIn(main));
    }
}
