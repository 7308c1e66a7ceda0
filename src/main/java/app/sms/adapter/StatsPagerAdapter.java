package app.sms.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.sms.ui.CanChuyenPageFragment;
import app.sms.ui.SmsTabsFragment;
import app.sms.ui.SummaryPageFragment;

/**
 * The main screen's four pages: 0 process messages, 1 manage messages, 2 the day's summary,
 * 3 cân chuyển.
 */
public class StatsPagerAdapter extends FragmentPagerAdapter {

    public StatsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Positions 0 and 1 use the same fragment class, and the position picks its tab set.
        // Position 3 and above get the cân chuyển page.
        if (position < 2)
            return SmsTabsFragment.newInstance(position);
        else if (position == 2)
            return new SummaryPageFragment();
        else
            return new CanChuyenPageFragment();
    }

    @Override
    public int getCount() {
        return 4;
    }
}
