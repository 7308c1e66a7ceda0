package app.sms.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.fragment.BasicSubstitutionFragment;
import app.fragment.CustomSubstitutionFragment;

/**
 * Pages of the replacement-character screen: page 0 the basic substitutions (group 1), page 1
 * the custom ones (group 2). The screen's own tab row switches the pages.
 */
public class SubstitutionPagerAdapter extends FragmentPagerAdapter {

    public SubstitutionPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Every position except 1 gets the basic page. With getCount at 2, only 0 and 1 occur.
        if (position == 1) {
            return new CustomSubstitutionFragment();
        }
        return new BasicSubstitutionFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
