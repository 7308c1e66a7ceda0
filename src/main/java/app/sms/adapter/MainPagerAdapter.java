/*
 * Supplies the fragments for a three-page pager, building a new fragment each time
 * FragmentPagerAdapter asks for a position it hasn't created yet.
 */
package app.sms.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.sms.fragments.PendingSmsFragment;
import app.sms.fragments.HandledSmsFragment;
import app.sms.fragments.BlankSmsFragment;

/**
 * Three tabs: 0 pending, 1 handled, any other position the blank ("tin trống") list.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {


    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0)
            return new PendingSmsFragment();
        else if (position == 1)
            return new HandledSmsFragment();
        else
            return new BlankSmsFragment();
    }

    @Override
    public int getCount() {
        // Must agree with the branches in getItem: with 3 pages, position 2 is the only one that
        // reaches the last branch.
        return 3;
    }

}
