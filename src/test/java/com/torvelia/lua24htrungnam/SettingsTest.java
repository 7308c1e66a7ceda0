package com.torvelia.lua24htrungnam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Checkable;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.summary.AppSettings;
import app.summary.RegionSchedule;

/**
 * J19: settings, from the drawer. An unpicked Monday main station is refused; a Monday station
 * picked from the menu is refused while it repeats the main station, then saved; options and switches are kept on reopening; the
 * sub-screens keep the SMS length and đảo trùng, and change the passwords (a wrong current
 * password is refused).
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void settingsAreKept() {
        MainActivity main = AppFlow.firstRunToMain("1234", "9999");
        // Clears the Monday main station so that the first save is refused.
        RegionSchedule.setDaiChinh2(main, "");
        Activity settings = open(main);
        settings.findViewById(R.id.btnSave).performClick();
        assertEquals("Thứ 2 chưa chọn đài chính!", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.btnDaiChinh2).performClick();
        AppFlow.pick("TP-TP. Hồ Chí Minh");
        // The main station picked again as a Monday sub-station makes the save refused.
        settings.findViewById(R.id.btnDaiPhu23).performClick();
        AppFlow.pick("TP-TP. Hồ Chí Minh");
        settings.findViewById(R.id.btnSave).performClick();
        assertEquals("Đài chính và các đài phụ thứ 2 không được trùng nhau!", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.btnDaiPhu23).performClick();
        AppFlow.pick("TTH-Thừa Thiên Huế");
        // Options changed here are checked after reopening.
        settings.findViewById(R.id.radioDaiMB).performClick();
        settings.findViewById(R.id.swTinNhanTrung).performClick();
        settings.findViewById(R.id.btnSave).performClick();
        assertEquals("Thành công!", ShadowToast.getTextOfLatestToast());

        // A fresh settings screen has to read the saved values back.
        settings = open(main);
        assertEquals("TTH", ((TextView) settings.findViewById(R.id.btnDaiPhu23)).getText().toString());
        assertTrue(checked(settings, R.id.radioDaiMB));
        assertTrue(checked(settings, R.id.swTinNhanTrung));

        // The SMS-length and đảo trùng screens have no save button: a click is stored at once, as
        // reopening the screen shows.
        Activity length = sub(settings, R.id.btnCaiDatDoDaiSms);
        length.findViewById(R.id.radio320).performClick();
        assertTrue(checked(sub(settings, R.id.btnCaiDatDoDaiSms), R.id.radio320));
        Activity daoTrung = sub(settings, R.id.btnCaiDatTrung);
        assertFalse(checked(daoTrung, R.id.swDaoTrung));
        daoTrung.findViewById(R.id.swDaoTrung).performClick();
        assertTrue(checked(sub(settings, R.id.btnCaiDatTrung), R.id.swDaoTrung));

        Activity passwords = sub(settings, R.id.btnCaiDatMatKhau);
        // New level-1 and level-2 passwords, each typed twice.
        AppFlow.type(passwords, R.id.edtPassword, "5678");
        AppFlow.type(passwords, R.id.edtRePassword, "5678");
        AppFlow.type(passwords, R.id.edtPassword2, "8888");
        AppFlow.type(passwords, R.id.edtRePassword2, "8888");
        // 4321 is not the current password and is refused. The 1234 set at first run is accepted,
        // which closes the screen and stores both new passwords.
        AppFlow.type(passwords, R.id.edtPasswordCu, "4321");
        passwords.findViewById(R.id.btnSave).performClick();
        assertEquals("Mật khẩu hiện tại không đúng", ShadowToast.getTextOfLatestToast());
        AppFlow.type(passwords, R.id.edtPasswordCu, "1234");
        passwords.findViewById(R.id.btnSave).performClick();
        assertTrue(passwords.isFinishing());
        assertEquals("5678", AppSettings.getPassCap1(passwords));
        assertEquals("8888", AppSettings.getPassCap2(passwords));
    }

    /**
     * Opens settings from the drawer and returns the screen it started.
     */
    private static Activity open(MainActivity main) {
        ((NavigationView) main.findViewById(R.id.navViewBottomLeft)).getMenu().performIdentifierAction(R.id.left_setting, 0);
        return AppFlow.next(main);
    }

    /**
     * Clicks a settings button and returns the sub-screen it started.
     */
    private static Activity sub(Activity settings, int button) {
        settings.findViewById(button).performClick();
        return AppFlow.next(settings);
    }

    private static boolean checked(Activity activity, int id) {
        return ((Checkable) activity.findViewById(id)).isChecked();
    }
}
