/*
 * Adds tab titles to ScorePagerAdapter's fragment pages; titles and fragments are matched by
 * index.
 */
package app.roster;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of fragments; tab i is titled titles[i].
 */
public class ResultsPagerAdapter extends ScorePagerAdapter {

    ArrayList titles;

    public ResultsPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, ArrayList titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Entries must be CharSequence, and titles needs an entry for every page, or this throws.
        return (CharSequence) titles.get(position);
    }
}
