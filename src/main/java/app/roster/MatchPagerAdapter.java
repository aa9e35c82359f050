/*
 * Builds one card view per live match for a ViewPager, filling all its text and starting two logo
 * loads. The pager keeps only nearby pages, destroying and rebuilding cards as the user swipes.
 * The card view itself is the key object, which is what isViewFromObject compares against.
 */
package app.roster;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.prirenia.kgl_2020.R;

import java.util.List;

import model.MatchItem;

/**
 * Live-score cards of the current matches: status, both teams with their logos, the live score,
 * the result text and the date and time.
 */
public class MatchPagerAdapter extends PagerAdapter {

    Activity activity;
    List<MatchItem> items;

    public MatchPagerAdapter(Activity activity, List<MatchItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the card view itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated fresh each time: a pager page is never recycled, so there is no convertView to
        // reuse.
        View card = LayoutInflater.from(activity).inflate(R.layout.page_match_card, container, false);
        MatchItem item = items.get(position);

        ((TextView) card.findViewById(R.id.card_status)).setText(item.getMatchStatusText());
        ((TextView) card.findViewById(R.id.card_team1)).setText(item.getTeam1());
        ((TextView) card.findViewById(R.id.card_team2)).setText(item.getTeam2());
        ((TextView) card.findViewById(R.id.card_score)).setText(item.getLiveScoreText());
        ((TextView) card.findViewById(R.id.card_result)).setText(item.getResults());
        ((TextView) card.findViewById(R.id.card_date)).setText(item.getDate() + "  " + item.getTime());
        // The placeholder shows while the logo loads.
        Glide.with(activity).load(item.getTeam1ImageUrl()).placeholder(R.drawable.ic_logo)
                .into((ImageView) card.findViewById(R.id.card_team1_image));
        Glide.with(activity).load(item.getTeam2ImageUrl()).placeholder(R.drawable.ic_logo)
                .into((ImageView) card.findViewById(R.id.card_team2_image));

        // The card must be added to the container before it is returned, or the pager would hold a
        // key with nothing on screen.
        container.addView(card);
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView in instantiateItem when the page leaves the pager's kept range.
        container.removeView((View) object);
    }
}
