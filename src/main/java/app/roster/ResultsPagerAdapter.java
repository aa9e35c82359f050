package app.roster;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of fragments; tab i is titled titles[i].
 */
public class ResultsPagerAdapter extends FragmentPagerAdapter {

    List<? extends Fragment> fragments;
    ArrayList titles;

    public ResultsPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, ArrayList titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // One id per fragment object, so a reload with new fragments does not get the old
        // pages back from the fragment manager.
        return fragments.get(position).hashCode();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) titles.get(position);
    }
}
