/*
 * Serves a fixed list of fragments as pager pages, keyed by each fragment object's hash so that a
 * new list of fragments gives new pages.
 */
package app.roster;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the given fragments, in list order.
 */
public class ScorePagerAdapter extends FragmentPagerAdapter {

    List fragments;

    public ScorePagerAdapter(FragmentManager fm, List fragments) {
        // Only the page on screen is resumed and its neighbours stay started, so work done in
        // onResume runs for the visible page alone.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the fragment manager has no fragment stored for this page's id.
        return (Fragment) fragments.get(position);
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
}
