/*
 * Supplies a two-page pager. Position 0 builds a CustomerSmsFragment and every other position a
 * HomeFragment, each created anew whenever FragmentPagerAdapter needs one.
 */
package app.sms.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.sms.ui.CustomerSmsFragment;
import app.sms.ui.HomeFragment;

public class SmsPagerAdapter extends FragmentPagerAdapter {


    public SmsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0)
            return new CustomerSmsFragment();
        else
            return new HomeFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

}
