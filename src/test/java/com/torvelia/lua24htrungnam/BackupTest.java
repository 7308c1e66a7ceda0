package com.torvelia.lua24htrungnam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import app.db.DbSupport;
import app.model.SmsRecord;
import app.summary.DateUtils;

/**
 * J22: backup, restore and wipe, from the drawer. Customers and debts go to the server; a
 * customer changed since comes back as backed up; the wipe with a wrong wipe password wipes
 * nothing, with the right one only what is ticked.
 */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {

    @Test
    public void backupRestoreWipe() throws Exception {
        // 1234 is the login password and 9999 the wipe password. The wipe below relies on which is
        // which.
        MainActivity main = AppFlow.firstRunToMain("1234", "9999");
        SmsRecord customer = new SmsRecord();
        customer.putString("id", "1");
        customer.putString("name", "Anh Ba");
        customer.putString("phoneNumber", "[\"0912345678\"]");
        DbSupport.saveContact(main, customer);
        SmsRecord debt = new SmsRecord();
        debt.putString("id", "1" + MainActivity.selectedDate);
        debt.putString("uid", "1");
        debt.putString("conlai", "50000");
        debt.putLong("time", DateUtils.toMillis(MainActivity.selectedDate));
        // The customer and the debt are both saved before the backup, so both are in it.
        DbSupport.saveDebts(main, new ArrayList<>(Collections.singletonList(debt)));
        ((NavigationView) main.findViewById(R.id.navViewBottomLeft)).getMenu().performIdentifierAction(R.id.left_saoluu, 0);
        Activity screen = AppFlow.next(main);
        // Granted after the screen opens and before any backup or restore runs.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.SEND_SMS);
        // Nothing backed up yet: the restore fails and keeps what is here.
        confirm(screen, R.id.btnPhucHoi);
        assertEquals(1, DbSupport.getAllContacts().size());

        confirm(screen, R.id.btnSaoLuu);
        assertEquals("Sao lưu dữ liệu thành công!", ShadowToast.getTextOfLatestToast());

        customer.putString("name", "Anh Ba Sửa");
        DbSupport.updateContact(customer);
        // Restoring replaces the rename with the backed-up name and keeps the debt.
        confirm(screen, R.id.btnPhucHoi);
        assertEquals("Phục hồi dữ liệu thành công!", ShadowToast.getTextOfLatestToast());
        assertEquals("Anh Ba", DbSupport.getAllContacts().get(0).getString("name"));
        assertEquals("50000", DbSupport.getLatestDebt("1", MainActivity.selectedDate).getString("conlai"));

        // The login password is tried first as the wipe password and must be refused.
        for (String password : new String[] {"1234", "9999"}) {
            confirm(screen, R.id.btnXoa);
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.edtPassword)).setText(password);
            ((CheckBox) dialog.findViewById(R.id.cbKhachHang)).setChecked(true);
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppFlow.idle();
            if (password.equals("1234")) {
                assertEquals("Mật khẩu không đúng", ShadowToast.getTextOfLatestToast());
                assertEquals(1, DbSupport.getAllContacts().size());
            }
        }
        assertEquals("Xóa dữ liệu thành công!", ShadowToast.getTextOfLatestToast());
        // Only customers were ticked, so the debt survives the wipe.
        assertEquals(0, DbSupport.getAllContacts().size());
        assertEquals("50000", DbSupport.getLatestDebt("1", MainActivity.selectedDate).getString("conlai"));
    }

    /** Clicks the button and takes the first dialog's action (its negative button). */
    private static void confirm(Activity screen, int button) throws Exception {
        // The dialog must be a framework AlertDialog, or the cast below fails.
        screen.findViewById(button).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Waits for the server's reply before the caller reads the toast.
        AppFlow.awaitReplies();
    }
}
