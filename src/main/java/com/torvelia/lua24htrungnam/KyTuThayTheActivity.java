/*
 * Keeps a TabLayout and a ViewPager in step: choosing a tab scrolls the pager to the same index
 * with animation, and settling on a page selects the tab at that index.
 */
package com.torvelia.lua24htrungnam;

import android.os.Bundle;
import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.sms.adapter.SubstitutionPagerAdapter;
import com.torvelia.lua24htrungnam.base.SwipeBackBaseActivity;

/**
 * Screen for replacement-character settings, shown as tabs over a ViewPager backed by
 * SubstitutionPagerAdapter.
 */
public class KyTuThayTheActivity extends SwipeBackBaseActivity {
    ViewPager pager;
    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kytuthaythe);
        setTitle("Cài đặt ký tự thay thế");
        tabLayout = findViewById(R.id.tabLoai);
        pager = findViewById(R.id.viewPager);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d("KyTuThayThe", "onTabSelected: " + tab.getPosition());
                // No tabs are generated from the adapter here, so tab i and page i must refer to
                // the same item for the two listeners to agree.
                pager.setCurrentItem(tab.getPosition(), true);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.getTabAt(position).select();
            }
        });
        // Keeps up to two pages on each side of the current one alive, so nearby pages are not
        // rebuilt when switching tabs.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new SubstitutionPagerAdapter(getSupportFragmentManager()));
    }
}
