package com.torvelia.lua24htrungnam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * J17: customers, from the drawer: add one (a blank name and a phone number already listed are
 * refused), edit it from its row's menu, delete it after the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomersTest {

    @Test
    public void addEditDelete() {
        MainActivity main = AppFlow.firstRunToMain("1234", "9999");
        ((NavigationView) main.findViewById(R.id.navViewBottomLeft)).getMenu().performIdentifierAction(R.id.left_danhba, 0);
        // The drawer item opens the customer list as a new screen; with no customers yet, the
        // empty view shows.
        Activity list = AppFlow.next(main);
        assertEquals(View.VISIBLE, list.findViewById(R.id.viewNodata).getVisibility());

        // A blank name is refused. The add screen stays open and shows the name toast.
        Activity add = add(list, "", "0912345678");
        assertEquals("Tên khách hàng không được bỏ trống", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        add = add(list, "Anh Ba", "0912345678");
        assertTrue(add.isFinishing());
        // Spaces are dropped before the duplicate check, so "0912 345 678" matches the stored
        // 0912345678. The toast names the number without spaces.
        add = add(list, "Chị Tư", "0912 345 678");
        assertEquals("0912345678 đã có trong danh sách khách hàng", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // Texts of the first row: its position (1), the name, the labelled phone digits and the
        // menu mark.
        assertEquals("[1, Anh Ba, Số điện thoại: 0912345678, ⋮]", rows(list).toString());

        row(list).performClick();
        AppFlow.pick("Sửa");
        Activity edit = AppFlow.next(list);
        assertEquals("Sửa khách hàng", ((AppCompatActivity) edit).getTitle().toString());
        AppFlow.type(edit, R.id.edtName, "Anh Ba Lớn");
        edit.findViewById(R.id.btnSave).performClick();
        AppFlow.idle();
        assertEquals("[1, Anh Ba Lớn, Số điện thoại: 0912345678, ⋮]", rows(list).toString());

        row(list).performClick();
        // Delete asks first, and the deletion is on the dialog's negative button.
        AppFlow.pick("Xóa");
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppFlow.idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.viewNodata).getVisibility());
        // The empty view and an adapter with no items both show the last customer is gone.
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.list)).getAdapter().getItemCount());
    }

    /**
     * Opens a fresh add screen on each call and returns it, so the caller can check whether saving
     * closed it.
     */
    private static Activity add(Activity list, String name, String phone) {
        list.findViewById(R.id.btnAdd).performClick();
        Activity add = AppFlow.next(list);
        AppFlow.type(add, R.id.edtName, name);
        AppFlow.type(add, R.id.edtPhone, phone);
        add.findViewById(R.id.btnSave).performClick();
        AppFlow.idle();
        return add;
    }

    /**
     * The first row on screen. Of the three adds, only one is saved, so the test has at most one
     * customer listed.
     */
    private static View row(Activity list) {
        return ((RecyclerView) list.findViewById(R.id.list)).getChildAt(0);
    }

    private static List<String> rows(Activity list) {
        View row = row(list);
        return AppFlow.texts(row);
    }
}
