package com.torvelia.lua24htrungnam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * J1: from the launcher to the main screen, with its four pages and, while the app is not
 * registered, the licence lock dialog, which keeps the pages shut.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void mainScreenShowsFourPagesBehindTheLockDialog() {
        MainActivity main = AppFlow.firstRunToMain("1234", "9999");

        ViewPager pager = main.findViewById(R.id.viewPager);
        // The pager holds the four main pages.
        assertEquals(4, pager.getAdapter().getCount());
        assertNotNull(main.findViewById(R.id.btnXuLy));
        assertNotNull(main.findViewById(R.id.btnAdd));
        assertNotNull(main.findViewById(R.id.layoutTongHop));
        assertNotNull(main.findViewById(R.id.btnCanChuyenMax));

        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(lock.isShowing());
        assertTrue(AppFlow.texts(lock.getWindow().getDecorView()).contains("Phần mềm chưa đăng kí"));

        BottomNavigationView bottomBar = main.findViewById(R.id.navViewBottom);
        // While the lock dialog is up, picking a bottom item leaves the pager on page 0.
        bottomBar.setSelectedItemId(R.id.bottom_tonghop);
        assertEquals(0, pager.getCurrentItem());
    }
}
