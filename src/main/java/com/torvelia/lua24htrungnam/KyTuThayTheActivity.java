package com.torvelia.lua24htrungnam;

import android.os.Bundle;
import android.util.Log;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.sms.adapter.HistoryPagerAdapter;
import com.torvelia.lua24htrungnam.base.SwipeBackBaseActivity;

/**
 * Screen for replacement-character settings, shown as tabs over a ViewPager backed by
 * HistoryPagerAdapter.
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
        tabLayout.b(new TabLayout.e() {
            @Override
            public void a(TabLayout.h tab) {

            }

            @Override
            public void b(TabLayout.h tab) {
                // Logs the selected tab's value under the "KyTuThayThe" tag before it is passed to
                // the pager.
                Log.d("KyTuThayThe", "onTabSelected: " + tab.f());
                pager.N(tab.f(), true);
            }

            @Override
            public void c(TabLayout.h tab) {

            }
        });
        pager.c(new ViewPager.j() {
            @Override
            public void a(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void b(int position) {

            }

            @Override
            public void c(int position) {
                tabLayout.v(position).k();
            }
        });
        // Keeps two pages on each side of the current one alive, so nearby pages are not rebuilt
        // while swiping.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(new HistoryPagerAdapter(s()));
    }
}
