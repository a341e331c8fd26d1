/*
 * Pager adapter that serves a fixed list of fragments, one page per entry in list order. The list
 * is kept by reference, so the page count and pages follow that same list object.
 */
package eu.zentetix.trova_la_mia_medicina.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class InfoFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> medicines;

    public InfoFragmentAdapter(FragmentManager fm, List<Fragment> medicines) {
        super(fm);
        this.medicines = medicines;
    }

    @Override
    public Fragment getItem(int position) {
        return medicines.get(position);
    }

    @Override
    public int getCount() {
        return medicines.size();
    }
}
