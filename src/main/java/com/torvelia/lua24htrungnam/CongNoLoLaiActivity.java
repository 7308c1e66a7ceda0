/*
 * Hosts the debt and profit/loss screen as tabbed pages. A DebtPagerAdapter on the support
 * fragment manager supplies the pages, and the TabLayout is linked to the ViewPager only after the
 * adapter is set. The last step of onCreate calls CongNoSupport.refreshAll with the application
 * context.
 */
package com.torvelia.lua24htrungnam;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.sms.adapter.DebtPagerAdapter;
import app.summary.CongNoSupport;
import com.torvelia.lua24htrungnam.base.SwipeBackBaseActivity;

public class CongNoLoLaiActivity extends SwipeBackBaseActivity {

    TabLayout tabLayout;
    DebtPagerAdapter pagerAdapter;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_congno_lolai);
        this.tabLayout = findViewById(R.id.tabs);
        this.viewPager = findViewById(R.id.viewpager);
        this.pagerAdapter = new DebtPagerAdapter(getSupportFragmentManager());
        // Keeps up to two pages on each side of the current one alive, so switching between nearby
        // tabs does not recreate their fragments.
        this.viewPager.setOffscreenPageLimit(2);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
        setTitle("Công nợ và thống kê lỗ lãi");
        this.viewPager.setAdapter(this.pagerAdapter);
        // This must follow setAdapter so the tabs are built from the adapter's pages.
        this.tabLayout.setupWithViewPager(this.viewPager);
        // This runs only after the pager and tabs are wired up.
        CongNoSupport.refreshAll(getApplicationContext());
    }
}
