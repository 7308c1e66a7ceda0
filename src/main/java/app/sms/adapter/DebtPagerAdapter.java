package app.sms.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.debt.DebtFragment;
import app.debt.RevenueFragment;

/**
 * Pages of the debt screen: page 0 the debts per customer, page 1 the profit and loss per
 * customer; the titles label the tabs.
 */
public class DebtPagerAdapter extends FragmentPagerAdapter {

    public DebtPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        // Every position except 1 gets the debt page. getCount keeps positions to 0 and 1.
        if (position == 1) {
            return new RevenueFragment();
        }
        return new DebtFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles must follow the same order as getItem.
        if (position == 1) {
            return "Lãi lỗ";
        }
        return "Công nợ";
    }
}
