/*
 * Turns standings entries into table rows for a list, reusing recycled rows. Every column is set
 * on each call, and Glide loads the team logo in the background with a placeholder, so a row is
 * readable before its image arrives. Rows appear in the list's own order; nothing here sorts by
 * points.
 */
package app.roster;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.prirenia.kgl_2020.R;

import java.util.List;

import models.StandingsItem;

/**
 * Points table rows: team logo and name, played, won, lost, no result, net difference, points.
 */
public class StandingsAdapter extends RowAdapter<StandingsItem> {

    public StandingsAdapter(Activity activity, List items) {
        super(activity, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated only when there is no recycled row to reuse.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.row_standing, parent, false);

        StandingsItem item = getItem(position);
        ((TextView) convertView.findViewById(R.id.standing_team)).setText(item.getTeam());
        ((TextView) convertView.findViewById(R.id.standing_played)).setText(item.getPlayed());
        ((TextView) convertView.findViewById(R.id.standing_won)).setText(item.getWon());
        ((TextView) convertView.findViewById(R.id.standing_lost)).setText(item.getLost());
        ((TextView) convertView.findViewById(R.id.standing_noresult)).setText(item.getNoResult());
        ((TextView) convertView.findViewById(R.id.standing_net)).setText(item.getNetDifference());
        ((TextView) convertView.findViewById(R.id.standing_points)).setText(item.getPoints());
        // The logo load is tied to context's lifecycle, and Glide replaces any load still pending
        // for this image view when the row is recycled.
        Glide.with(context).load(item.getTeamImageUrl()).placeholder(R.drawable.ic_logo)
                .into((ImageView) convertView.findViewById(R.id.standing_image));
        return convertView;
    }
}
