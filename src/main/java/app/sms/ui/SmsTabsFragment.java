package app.sms.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.torvelia.lua24htrungnam.R;

import app.sms.adapter.MainPagerAdapter;
import app.sms.adapter.SmsPagerAdapter;
import app.ui.BaseFragment;

/**
 * Main-screen page holding tabs: page 0 (process messages) the pending, handled and blank lists
 * of MainPagerAdapter (the handled and blank lists told to reload when their tab is shown), page 1 (manage messages) the customer and walk-in lists of SmsPagerAdapter.
 */
public class SmsTabsFragment extends BaseFragment {

    /**
     * page 0 gives the process-messages tabs. Any other value gives the manage-messages tabs.
     */
    public static SmsTabsFragment newInstance(int page) {
        SmsTabsFragment fragment = new SmsTabsFragment();
        Bundle args = new Bundle();
        args.putInt("page", page);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        anchorView = inflater.inflate(R.layout.fragment_sms_tabs, container, false);
        TabLayout tabLayout = anchorView.findViewById(R.id.tabLayout);
        ViewPager viewPager = anchorView.findViewById(R.id.viewPagerTabs);
        PagerAdapter adapter;
        int[] titles;
        // Needs a fragment made by newInstance, because getArguments() is null otherwise.
        if (getArguments().getInt("page") == 0) {
            adapter = new MainPagerAdapter(getChildFragmentManager());
            titles = new int[]{R.string.tab_chua_xuly, R.string.tab_da_xuly, R.string.tab_tin_trong};
            // The handled and blank lists reload when their tab is shown.
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    if (position == 1) sendBroadcastAction("change_tin_da_xuly");
                    if (position == 2) sendBroadcastAction("change_tin_trong");
                }
            });
        } else {
            adapter = new SmsPagerAdapter(getChildFragmentManager());
            titles = new int[]{R.string.tab_khach_hang, R.string.tab_vang_lai};
        }
        // A limit equal to the tab count keeps every tab's fragment alive, so switching tabs
        // doesn't recreate the lists.
        viewPager.setOffscreenPageLimit(titles.length);
        viewPager.setAdapter(adapter);
        // The loop below overwrites the tab text. titles must not be longer than the adapter's
        // page count, or getTabAt returns null.
        tabLayout.setupWithViewPager(viewPager);
        for (int i = 0; i < titles.length; i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }
        return anchorView;
    }
}
